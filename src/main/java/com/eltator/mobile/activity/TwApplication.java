/*
 * Sets up the SDK once when the app process starts: networking, Firebase, AppsFlyer, the Google
 * Play key, Adjust and optional Bugly crash reporting. Most settings come from string resources
 * found by name through UtilCom.getIdByName. Several results go into static fields that other code
 * reads later, such as GooglePlay.mBase64PublicKey, the AdjustControl event tokens and gps_adid,
 * and TwBaseInfo.gAppId. Adjust is started only after all its listeners are attached, and
 * AdjustLifecycleCallbacks then passes every activity resume and pause to it.
 */
package com.eltator.mobile.activity;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.appsflyer.AppsFlyerLib;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.googlebase.GooglePlay;
import com.eltator.mobile.haiwai.AdjustControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.okhttpbuild.OkhttpSetData;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.UtilCom;
import com.tencent.bugly.crashreport.CrashReport;

public class TwApplication extends Application {
    String TAG = "TwApplication";
    @Override
    public void onCreate() {
        super.onCreate();

        // The HTTP client is set up first, before any later step in this method can send a
        // request.
        OkhttpSetData.getDefault().initOkHttp(this);
        String appsFlyerKey=this.getString(UtilCom.getIdByName(this, "string", "appsflyer_dev_key"));
        FirebaseControl.getInstance().initFireBase(this);
        String sender_id=this.getString(UtilCom.getIdByName(this, "string", "firebase_sender_id"));
        // AppsFlyer uninstall tracking is turned on only when a Firebase sender id is set.
        if(!TextUtils.isEmpty(sender_id)){
            AppsFlyerLib.getInstance().enableUninstallTracking(sender_id);
        }
        Log.v(TAG, "1apps_flyer_key=****");
        // An empty dev key skips AppsFlyer tracking entirely.
        if (!TextUtils.isEmpty(appsFlyerKey)){
            AppsFlyerLib.getInstance().startTracking(this, appsFlyerKey);
        }
        // GooglePlay reads this key later during billing, so it must be set here, before any
        // purchase starts.
        GooglePlay.getInstance().mBase64PublicKey=this.getString(UtilCom.getIdByName(this, "string", "base64publickey"));

        // These static values are filled before Adjust starts so that other code can send the
        // register and activate events by token.
        AdjustControl.ADJUST_APPID = this.getString(UtilCom.getIdByName(this, "string", "adjust_appid"));
        AdjustControl.E_REGISTER=  this.getString(UtilCom.getIdByName(this, "string", "e_register"));
        AdjustControl.E_ACTIVATE=this.getString(UtilCom.getIdByName(this, "string", "e_activate"));
        // The config is built for the "production" environment, and the settings below must be
        // applied before Adjust.onCreate uses it.
        AdjustConfig config = new AdjustConfig(this, AdjustControl.ADJUST_APPID, "production");

        // The advertising id arrives later through this callback, so AdjustControl.gps_adid can
        // still be unset when PayActivity first reads it.
        Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String gps_adid) {
                AdjustControl.gps_adid=gps_adid;
            }
        });

        String adjust_secret_1 = this.getString(UtilCom.getIdByName(this, "string", "adjust_secret_1"));
        String adjust_secret_2 = this.getString(UtilCom.getIdByName(this, "string", "adjust_secret_2"));
        String adjust_secret_3 = this.getString(UtilCom.getIdByName(this, "string", "adjust_secret_3"));
        String adjust_secret_4 = this.getString(UtilCom.getIdByName(this, "string", "adjust_secret_4"));
        String adjust_secret_5 = this.getString(UtilCom.getIdByName(this, "string", "adjust_secret_5"));
        // The app secret is set only when all five parts are present, and each part is parsed with
        // Long.valueOf, so a non-numeric value throws during startup.
        if (!TextUtils.isEmpty(adjust_secret_1) &&
                !TextUtils.isEmpty(adjust_secret_2) &&
                !TextUtils.isEmpty(adjust_secret_3) &&
                !TextUtils.isEmpty(adjust_secret_4) &&
                !TextUtils.isEmpty(adjust_secret_5)
                ){
            config.setAppSecret(Long.valueOf(adjust_secret_1), Long.valueOf(adjust_secret_2),
                    Long.valueOf(adjust_secret_3), Long.valueOf(adjust_secret_4),
                    Long.valueOf(adjust_secret_5));
        }else {
            // The message says the signing parameters are empty.
            Log.v(TAG,"签名参数为空");
        }
        // Adjust's logging is set to verbose.
        config.setLogLevel(LogLevel.VERBOSE);
        // This listener and the tracking listeners below only write the callback data to the log.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d("example", "Attribution callback called!");
                Log.d("example", "Attribution: " + attribution.toString());
            }
        });

        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.d("example", "Event success callback called!");
                Log.d("example", "Event success data: " + eventSuccessResponseData.toString());
            }
        });

        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.d("example", "Event failure callback called!");
                Log.d("example", "Event failure data: " + eventFailureResponseData.toString());
            }
        });

        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Log.d("example", "Session success callback called!");
                Log.d("example", "Session success data: " + sessionSuccessResponseData.toString());
            }
        });

        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.d("example", "Session failure callback called!");
                Log.d("example", "Session failure data: " + sessionFailureResponseData.toString());
            }
        });
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Log.d("example", "Deferred deep link callback called!");
                Log.d("example", "Deep link URL: " + deeplink);
                // Returning true lets Adjust go on to open the deferred deep link.
                return true;
            }
        });

        // This lets Adjust keep sending while the app is in the background.
        config.setSendInBackground(true);

        // Adjust starts here, after every listener and the secret have been set on the config.
        Adjust.onCreate(config);
        // Adjust needs resume and pause events from every activity, and the callbacks below supply
        // them.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        String buglyEnabled= this.getString(UtilCom.getIdByName(this, "string", "isopen_bugly"));
        String buglyAppId= this.getString(UtilCom.getIdByName(this, "string", "bugly_appid"));
        Log.v(TAG,"*b*u*gly*"+buglyEnabled+"****"+buglyAppId);

        // Bugly starts only when the flag resource is exactly "1".
        if ("1".equals(buglyEnabled)){
            CrashReport.initCrashReport(getApplicationContext(), buglyAppId, false);
        }
        // PayActivity's order request needs this app id, which comes from manifest metadata.
        TwBaseInfo.gAppId = Util.getStringFromMetaData(this,"TPLAY_APP_ID");
        // The "install" event is sent last, after the trackers above have been set up.
        TwControlCenter.getInstance().eventTrack(this, "install");
    }

    /**
     * Passes only activity resume and pause to Adjust; the other lifecycle events do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each activity resume counts as the app returning to the foreground for Adjust.
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Adjust pauses tracking whenever any activity pauses, until the next resume.
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
