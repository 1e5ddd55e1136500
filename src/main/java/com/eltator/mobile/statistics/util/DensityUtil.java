/*
 * Both methods read the context's display metrics on each call and return the width or the height
 * in pixels for the current orientation.
 */
package com.eltator.mobile.statistics.util;

import android.content.Context;

/**
 * The screen's size in pixels, for placing the float view.
 */
public class DensityUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeiht(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
