/*
 * Wraps FirebaseAnalytics in one lazily created instance. initFireBase must be called first; until
 * then every user and event call is silently ignored, because the analytics handle is still null.
 */
package com.eltator.mobile.haiwai;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseControl {
    private static FirebaseControl instance;

    public static FirebaseControl getInstance() {
        if (instance == null) {
            instance = new FirebaseControl();
        }
        return instance;
    }

    /**
     * Null until initFireBase runs; each method checks it before use.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public void initFireBase(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void setUserId(String unique_id) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserId(unique_id);
        }
    }

    public void setUserProperty(String name, String value) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty(name, value);
        }
    }

    /**
     * bundle 为空时不上报
     */
    public void setLogEvent(String eventName, Bundle bundle) {
        if (mFirebaseAnalytics != null) {
            if (bundle != null) {
                mFirebaseAnalytics.logEvent(eventName, bundle);
            }
        }
    }


}
