package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook Android SDK 4.x FacebookSdk: only remembers that it was initialised.
 */
public final class FacebookSdk {
    private static boolean sInitialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        sInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }
}
