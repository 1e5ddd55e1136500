/*
 * setInfo must run before the calls that read mInfo. Until then, getIdByName without a context
 * returns 0 and showMessage without an activity does nothing, and getAppName reads the context it
 * sets. The rest stands alone: build and device values, two static log flags, an alert helper, and
 * small text and time helpers.
 */
package com.eltator.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.eltator.mobile.base.TwAppInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds the app info given at start-up and finds the SDK's resources by name in the running
 * app's package, the way RR.init does. Also the device and OS values the requests send, the
 * log switches and a few small text helpers.
 */
public class UtilCom {
    /**
     * Static, so one app info holds for the whole process: whatever setInfo set last.
     */
    private static TwAppInfo mInfo;
    private static boolean isOpenBuglyLog = false;
    private static boolean isOpenlogToServer = false;

    public static TwAppInfo getInfo() {
        return mInfo;
    }

    public static void setInfo(TwAppInfo info) {
        mInfo = info;
    }

    /**
     * The id of the resource of this type ("string", "id", "layout", ...) and name in the package of
     * the context given at start-up; 0 before start-up or when there is no such resource.
     */
    public static int getIdByName(String type, String name) {
        if (mInfo == null || mInfo.getCtx() == null) {
            return 0;
        }
        return getIdByName(mInfo.getCtx(), type, name);
    }

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier looks the name up in the context's own package, so the SDK's resources
        // must be merged into the host app. A missing name gives 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device's own id (ANDROID_ID). Where the system gives none, an id made once and kept in
     * the SDK's preferences stands in for it, so the value stays the same on this device.
     */
    public static String getOnlyDevice(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = ImageUtils.getStringKeyForValue(context, "eltator_device_id");
        if (TextUtils.isEmpty(id)) {
            // The fallback is a random UUID without its dashes, 32 hex digits. It is saved in
            // ImageUtils' preference file, so the next call reads it instead of making another.
            id = UUID.randomUUID().toString().replace("-", "");
            ImageUtils.setSharePreferences(context, "eltator_device_id", id);
        }
        return id;
    }

    public static void setIsOpenBuglyLog(boolean open) {
        isOpenBuglyLog = open;
    }

    public static boolean isIsOpenlogToServer() {
        return isOpenlogToServer;
    }

    public static void setIsOpenlogToServer(boolean open) {
        isOpenlogToServer = open;
    }

    /** Shows the message over the activity given at start-up. */
    public static void showMessage(String title, String msg) {
        if (mInfo != null && mInfo.getActivity() != null) {
            showMessage(mInfo.getActivity(), title, msg);
        }
    }

    /** An alert with the title, the message and one button that closes it, on the UI thread. */
    public static void showMessage(final Activity activity, final String title, final String msg) {
        // The dialog must be built on the UI thread, so the work is posted there, and this may be
        // called from a worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A button with a null listener still closes the dialog when pressed. Its label is
                // the tw_core_ok string, looked up by name.
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(activity.getString(getIdByName(activity, "string", "tw_core_ok")), null)
                        .show();
            }
        });
    }

    /** The time in milliseconds that the text gives in this format; 0 when it cannot be read. */
    public static long getStringToDate(String time, String format) {
        try {
            // The default locale and time zone are used, so the same text can give different
            // milliseconds on devices in other zones. Text the pattern cannot read gives 0.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** True for null and for text that is empty or only blanks. */
    public static boolean isStringNull(String str) {
        // trim removes spaces and control characters, so " \t" counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /** The label of the app the SDK runs in. */
    public static String getAppName() {
        // Reads the context given to setInfo, so setInfo must have run with a non-null info.
        return AppInfoUtils.getAppName(mInfo.getCtx());
    }
}
