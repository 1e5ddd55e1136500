/*
 * Reads device facts for reporting. Each getter works on its own and falls back to a fixed value
 * where the system gives nothing: "" for the IMEI and the CPU clock, "NONE" for the network.
 * getPhoneId combines getIMEI with UtilCom.getOnlyDevice, so there is always some id when a
 * context is given.
 */
package com.eltator.mobile.base;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.eltator.mobile.utils.UtilCom;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * What the SDK reports about the phone (TwLoginControl.uploadInfo, crash file names).
 */
public class PhoneBaseInfoHelper {

    /** The IMEI, or "" where the system does not give it (no permission, Android 10 and later). */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without a telephony service and a null id both end as ""; a refused
            // permission throws SecurityException, which is caught below.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The type of the active network ("WIFI", "MOBILE", ...), or "NONE". */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }

    /** The highest clock of the first CPU in kHz as the kernel states it, or "" when unreadable. */
    public static String getMaxCpuFreq() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            // Only the first line is read; e.g. "1800000" means 1.8 GHz.
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The device's total memory in bytes, as text. */
    public static String getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // The long byte count is returned as decimal text, e.g. "3887923200".
        return String.valueOf(info.totalMem);
    }

    /** {API level, Android version, model}; callers read the Android version at index 1. */
    public static String[] getSysVersion(Context context) {
        // Read from Build at each call in a fixed order, e.g. {"29", "10", model}.
        return new String[]{String.valueOf(Build.VERSION.SDK_INT), Build.VERSION.RELEASE, Build.MODEL};
    }

    /** An id of this phone for file names: the IMEI, else the device's own id; "unknown" without a context. */
    public static String getPhoneId(Context context) {
        if (context == null) {
            return "unknown";
        }
        String imei = getIMEI(context);
        // getIMEI gives an empty string instead of null, and an empty string falls back to the
        // device's own id.
        return imei.length() > 0 ? imei : UtilCom.getOnlyDevice(context);
    }
}
