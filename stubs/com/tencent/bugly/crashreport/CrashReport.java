package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly's CrashReport: reports nothing; it keeps the app id given to
 * initCrashReport and the user id, for a test to read.
 */
public final class CrashReport {
    private static String sAppId;
    private static String sUserId;

    private CrashReport() {
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
    }

    public static synchronized void setUserId(String userId) {
        sUserId = userId;
    }

    /** The app id given to initCrashReport, or null when it was not initialised. */
    public static synchronized String getAppID() {
        return sAppId;
    }

    public static synchronized String getUserId() {
        return sUserId;
    }
}
