/*
 * Lazily created singleton that forwards register and activate events to Adjust. The event tokens
 * sit in static fields that the app must fill in before tracking, and the pay event does nothing.
 */
package com.eltator.mobile.haiwai;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class AdjustControl {
    private static final String TAG = "AdjustControl";

    public static String ADJUST_APPID = "";//adjust 每个app 独有
    public static String ADJUST_SENDBOX = "s0";
    public static String adid="";//google  adid
    public static String gps_adid="";//google  gps_adid

    private static AdjustControl mInstance;

    /**
     * Both tokens start empty, and each AdjustEvent is built from whatever value the field holds
     * at call time.
     */
    public static String E_REGISTER = "";//app需要配置，配置打点事件code
    public static String E_ACTIVATE = "";

    public static AdjustControl getInstance(){
        if (mInstance==null){
            mInstance=new AdjustControl();
        }
        return mInstance;
    }

    /**
     * 注册 ,
     */
    public void onTrackRegisterEvent(){
        AdjustEvent adjustEvent = new AdjustEvent(E_REGISTER);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * The body is empty, so a call records nothing with Adjust.
     */
    public void onTrackPayMoneyEvent(Double money){
        //todo 具体付费时间
    }

    /**
     * 激活事件上报
     */
    public void onTrackActivateEvent(){
        AdjustEvent adjustEvent = new AdjustEvent(E_ACTIVATE);
        Adjust.trackEvent(adjustEvent);
    }



}
