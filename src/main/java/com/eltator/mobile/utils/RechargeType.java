/*
 * Reads the payment mode as a number from a string resource of the host app, falling back to 0
 * whenever the value cannot be read.
 */
package com.eltator.mobile.utils;

import android.content.Context;

/**
 * How the app takes payments, set for each build in the string resource tw_recharge_type:
 * "1" (THIRD_TYPE) for a build sold outside Google Play, which pays only on the web pay pages and
 * hides Google Play billing; anything else (the default "0") for the Google Play build, where the
 * platform's channel flag chooses between Google Play and the web page.
 */
public class RechargeType {
    public static final int THIRD_TYPE = 1;

    public static int getType() {
        // Until setInfo has given a context there is no resource to read, so mode 0 is assumed.
        if (UtilCom.getInfo() == null || UtilCom.getInfo().getCtx() == null) {
            return 0;
        }
        Context context = UtilCom.getInfo().getCtx();
        int id = UtilCom.getIdByName(context, "string", "tw_recharge_type");
        if (id == 0) {
            return 0;
        }
        try {
            // Blanks around the text are trimmed: " 1 " gives THIRD_TYPE, while "pay" gives 0.
            return Integer.parseInt(context.getString(id).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
