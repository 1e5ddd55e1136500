/*
 * Builds the log prefix on each call from the static start-up info and the current user, so it
 * names the player logged in at that moment.
 */
package com.eltator.mobile.utils;

import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;

/**
 * The common part that starts each log line sent to the server (TwControlCenter.uploadLog): the
 * app, the SDK version, the player, the device and the OS.
 */
public class CommomUploadData {

    public static String getCommomLogDataS() {
        String device = "";
        // Before the SDK has a context, the device part stays empty instead of failing.
        if (TwBaseInfo.gContext != null) {
            device = UtilCom.getOnlyDevice(TwBaseInfo.gContext);
        }
        // Space-separated key=value pairs ending in ' | ', after which the caller's log text
        // follows.
        return "appid=" + TwBaseInfo.gAppId
                + " sdk=" + TwBaseInfo.gsdkVersion
                + " uid=" + TwUserInfo.getInstance().getUid()
                + " device=" + device
                + " model=" + UtilCom.getPhoneModel()
                + " android=" + UtilCom.getOSVersion()
                + " | ";
    }
}
