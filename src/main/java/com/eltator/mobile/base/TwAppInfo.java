/*
 * Plain holder of five start-up values, with paired getters and setters and no checks or defaults.
 * Each getter returns null until its setter has been called, and a later setter call simply
 * replaces the value.
 */
package com.eltator.mobile.base;

import android.app.Activity;
import android.content.Context;

/**
 * What the game hands the SDK at start-up (TwPlatform.twInitSDK): its activity and context, the
 * app id and key from the manifest meta-data and the SDK version. UtilCom keeps it for the rest of
 * the SDK.
 */
public class TwAppInfo {
    /**
     * Held as a strong reference for as long as this holder is kept.
     */
    private Activity activity;
    private Context ctx;
    private String appId;
    private String appKey;
    private String sdkVersion;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
