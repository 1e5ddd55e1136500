/*
 * Thin wrappers over UtilCom.getIdByName that only reorder the arguments, plus the app's label.
 */
package com.eltator.mobile.utils;

import android.content.Context;

/**
 * Resource ids by name for the dialogs and adapters, and the app's name. Mind the argument
 * orders: getStaticId(context, name, type) but getStaticId(type, name).
 */
public class AppInfoUtils {

    public static int getStaticId(Context context, String name, String type) {
        // The arguments are reordered into UtilCom's type-then-name order.
        return UtilCom.getIdByName(context, type, name);
    }

    /** Looks the resource up in the package of the context given at start-up (UtilCom). */
    public static int getStaticId(String type, String name) {
        return UtilCom.getIdByName(type, name);
    }

    public static String getAppName(Context context) {
        // The label is read through the package manager from the application info, so a label
        // given as a string resource comes out in the device language.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
