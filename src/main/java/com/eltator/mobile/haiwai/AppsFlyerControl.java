/*
 * Lazily created singleton that reports a login to AppsFlyer as the af_login event, with one fixed
 * login entry in its value map.
 */
package com.eltator.mobile.haiwai;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer 登录事件上报
 */
public class AppsFlyerControl {
    private static AppsFlyerControl mInstance;
    public static AppsFlyerControl getInstance(){
        if(mInstance==null){
            mInstance=new AppsFlyerControl();
        }
        return mInstance;
    }

    public void onTrackLoginEvent(Context ctx){
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("login","login");
        AppsFlyerLib.getInstance().trackEvent(ctx,"af_login",map);
    }

}
