package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics (FirebaseAnalytics): sends nothing; it keeps the user id, the user
 * properties and the logged events it is given, which a test reads with the static getters.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private static String sUserId;
    private static final Map<String, String> sUserProperties = new LinkedHashMap<String, String>();
    private static final List<Pair<String, Bundle>> sEvents = new ArrayList<Pair<String, Bundle>>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setUserId(String id) {
        synchronized (FirebaseAnalytics.class) {
            sUserId = id;
        }
    }

    public void setUserProperty(String name, String value) {
        synchronized (FirebaseAnalytics.class) {
            sUserProperties.put(name, value);
        }
    }

    public void logEvent(String name, Bundle params) {
        synchronized (FirebaseAnalytics.class) {
            sEvents.add(new Pair<String, Bundle>(name, params));
        }
    }

    /** The last user id given. */
    public static synchronized String getKeptUserId() {
        return sUserId;
    }

    /** The user properties given, by name (a copy). */
    public static synchronized Map<String, String> getKeptUserProperties() {
        return new LinkedHashMap<String, String>(sUserProperties);
    }

    /** The events logged, in order, as (name, params) (a copy). */
    public static synchronized List<Pair<String, Bundle>> getKeptEvents() {
        return new ArrayList<Pair<String, Bundle>>(sEvents);
    }
}
