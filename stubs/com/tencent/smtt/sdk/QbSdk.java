package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for Tencent X5's QbSdk. This X5 stand-in renders with the system WebView
 * (android.webkit), so there is no X5 core to load: preInit marks the core ready and tells the
 * callback at once that the view is not an X5 core.
 */
public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean sCoreInited;

    public static synchronized boolean isTbsCoreInited() {
        return sCoreInited;
    }

    public static void preInit(Context context, PreInitCallback callback) {
        synchronized (QbSdk.class) {
            sCoreInited = true;
        }
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
