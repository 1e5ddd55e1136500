/*
 * Works out which of the SDK's required runtime permissions are still missing and asks for them.
 * mustPermissions picks the list by Android version, and missing filters it through
 * checkSelfPermission. Both hasMustPermissions and checkAll rely on that one check. The single
 * shared instance holds no state, so the calls may come in any order.
 */
package com.eltator.mobile.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import com.eltator.mobile.utils.UtilCom;

import java.util.ArrayList;
import java.util.List;

/**
 * The run-time permissions the SDK cannot work without: the phone state (device id of the
 * requests) and, before Android 10, external storage (crash file, screenshots of guest accounts,
 * the notice image cache). Before Android 6 they are granted at install.
 */
public class PermissionApply {
    /**
     * The request code passed to requestPermissions, so the activity's onRequestPermissionsResult
     * can tell this request's answer apart from its own.
     */
    private static final int REQUEST_CODE = 1001;
    private static PermissionApply instance;

    public static synchronized PermissionApply getInstance() {
        if (instance == null) {
            instance = new PermissionApply();
        }
        return instance;
    }

    private static String[] mustPermissions() {
        // From Android 10 (Q) only the phone state is on the list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    private List<String> missing(Activity activity) {
        List<String> missing = new ArrayList<String>();
        // Below Android 6 (M) the list stays empty, because checkSelfPermission and
        // requestPermissions do not exist there; hasMustPermissions is then true and checkAll asks
        // for nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return missing;
        }
        for (String permission : mustPermissions()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** True when every permission the SDK needs is granted. */
    public boolean hasMustPermissions(Activity activity) {
        return missing(activity).isEmpty();
    }

    /** Asks the player for the needed permissions not granted yet (the answer goes to the activity). */
    public void checkAll(Activity activity) {
        List<String> missing = missing(activity);
        // No system dialog appears when everything is already granted.
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void showMessage(Activity activity, String title, String msg) {
        UtilCom.showMessage(activity, title, msg);
    }
}
