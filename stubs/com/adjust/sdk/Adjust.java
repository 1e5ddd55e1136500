/*
 * All recorded state sits in static fields guarded by the class lock and has no reset, so config,
 * events and test ids carry from one test to the next in the same process.
 */
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust 4.x SDK (Adjust): sends nothing; it keeps the config given to onCreate, the
 * events tracked and whether the app is resumed, for a test to read. The Adjust id and the Google
 * advertising id are only what a test set with setTestAdid / setTestGoogleAdId, else null.
 */
public final class Adjust {
    private static AdjustConfig sConfig;
    private static final List<AdjustEvent> sEvents = new ArrayList<AdjustEvent>();
    private static boolean sResumed;
    private static String sAdid;
    private static String sGoogleAdId;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        sConfig = adjustConfig;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        sEvents.add(event);
    }

    public static synchronized void onResume() {
        sResumed = true;
    }

    public static synchronized void onPause() {
        sResumed = false;
    }

    public static synchronized String getAdid() {
        return sAdid;
    }

    /** Calls back at once with the Google advertising id a test set, or null. */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdRead) {
        String googleAdId;
        synchronized (Adjust.class) {
            googleAdId = sGoogleAdId;
        }
        onDeviceIdRead.onGoogleAdIdRead(googleAdId);
    }

    /** Test hook: the Adjust id that getAdid answers. */
    public static synchronized void setTestAdid(String adid) {
        sAdid = adid;
    }

    /** Test hook: the Google advertising id that getGoogleAdId answers. */
    public static synchronized void setTestGoogleAdId(String googleAdId) {
        sGoogleAdId = googleAdId;
    }

    /** The config given to onCreate, or null. */
    public static synchronized AdjustConfig getKeptConfig() {
        return sConfig;
    }

    /** The events tracked, in order (a copy). */
    public static synchronized List<AdjustEvent> getKeptEvents() {
        return new ArrayList<AdjustEvent>(sEvents);
    }

    public static synchronized boolean isKeptResumed() {
        return sResumed;
    }
}
