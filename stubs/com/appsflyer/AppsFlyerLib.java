package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer 4.x SDK (AppsFlyerLib): sends nothing; it keeps the uninstall-tracking
 * sender id, the dev key given to startTracking and the events tracked, for a test to read.
 */
public class AppsFlyerLib {
    /** One tracked event: its name and values. */
    public static final class TrackedEvent {
        public final String name;
        public final Map<String, Object> values;

        TrackedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private static AppsFlyerLib sInstance;

    private static String sSenderId;
    private static String sDevKey;
    private static final List<TrackedEvent> sEvents = new ArrayList<TrackedEvent>();

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    /**
     * The real SDK registers this sender for uninstall measurement; the stub only keeps the id.
     */
    public void enableUninstallTracking(String senderId) {
        synchronized (AppsFlyerLib.class) {
            sSenderId = senderId;
        }
    }

    /**
     * The real SDK starts reporting to AppsFlyer; the stub only keeps the key.
     */
    public void startTracking(Application application, String devKey) {
        synchronized (AppsFlyerLib.class) {
            sDevKey = devKey;
        }
    }

    /**
     * Kept in memory with a copy of the values, never sent.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        synchronized (AppsFlyerLib.class) {
            sEvents.add(new TrackedEvent(eventName,
                    eventValues == null ? null : new HashMap<String, Object>(eventValues)));
        }
    }

    /** The sender id given to enableUninstallTracking, or null. */
    public static synchronized String getKeptSenderId() {
        return sSenderId;
    }

    /** The dev key given to startTracking, or null when tracking was not started. */
    public static synchronized String getKeptDevKey() {
        return sDevKey;
    }

    /** The events tracked, in order (a copy). */
    public static synchronized List<TrackedEvent> getKeptEvents() {
        return new ArrayList<TrackedEvent>(sEvents);
    }
}
