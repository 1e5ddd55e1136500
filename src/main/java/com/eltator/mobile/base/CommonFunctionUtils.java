/*
 * Stateless static helpers the SDK calls from many places; none keeps anything between calls. The
 * three channel id getters share metaData, which turns a missing meta-data value into "0". The
 * network helpers either delegate to Util or walk the device's interfaces themselves.
 */
package com.eltator.mobile.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.eltator.mobile.statistics.util.Util;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Small helpers of the SDK: closing a progress dialog, the channel ids of this build, the
 * network state and address, the app version, leaving the app and emptying a folder.
 */
public class CommonFunctionUtils {

    /** Dismisses the dialog if there is one and it shows. */
    public static void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The channel (agent) that distributes this build, from the manifest meta-data TPLAY_AGENT_ID
     * beside TPLAY_APP_ID; "0" (no channel) when absent.
     */
    public static String getAgentId(Context context) {
        return metaData(context, "TPLAY_AGENT_ID");
    }

    /** The placement (site) within the channel: meta-data TPLAY_PLACE_ID, "0" when absent. */
    public static String getPlaceId(Context context) {
        return metaData(context, "TPLAY_PLACE_ID");
    }

    /** The channel's team (corps): meta-data TPLAY_CORPS_ID, "0" when absent. */
    public static String getCorpsId(Context context) {
        return metaData(context, "TPLAY_CORPS_ID");
    }

    private static String metaData(Context context, String name) {
        String value = Util.getStringFromMetaData(context, name);
        return value == null ? "0" : value;
    }

    public static boolean isNetWorkAvailable(Context context) {
        return Util.isNetworkConnected(context);
    }

    /** The device's first IPv4 address that is not loopback, or "0.0.0.0" when it has none. */
    public static String getStringIPAdress(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first IPv4 address that is not loopback wins, so with several networks up the result
            // depends on that order. The NullPointerException catch covers an interface
            // enumeration that comes back null.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    /** A dotted IPv4 address as one int, first part highest ("1.2.3.4" is 0x01020304); 0 when unreadable. */
    public static int ip2int(String ip) {
        String[] parts = ip == null ? new String[0] : ip.split("\\.");
        // A null or empty address, or one with the wrong number of parts such as "1.2.3", gives 0,
        // as does a part that is not a number.
        if (parts.length != 4) {
            return 0;
        }
        int value = 0;
        try {
            for (String part : parts) {
                value = (value << 8) | (Integer.parseInt(part) & 0xff);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }

    /** The app's versionName, "" when it cannot be read. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Closes the activity and ends the app's process (after a forced update). */
    public static void exitApp(Context context) {
        // The activity is finished first when there is one; killProcess then ends the process, so
        // the caller's code after this call does not run.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
    }

    /** Deletes everything inside the folder, the folder itself stays. */
    public static void deleteSubFile(String path) {
        File[] files = new File(path).listFiles();
        // listFiles gives null for a path that is not a readable folder, so then nothing is
        // deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are emptied first because File.delete does not remove a folder that still
            // has entries; failed deletes are ignored.
            if (file.isDirectory()) {
                deleteSubFile(file.getPath());
            }
            file.delete();
        }
    }
}
