/*
 * Small helpers used across the SDK, plus two statistics reports. activate and statisticsPay both
 * start from deviceParams, add their own fields and pass the map to post, which sends it as a form
 * and reads the JSON answer. Only activate acts on that answer, writing its flag when ret is 1.
 * The click guard keeps its last time in one static field shared by every caller, so all guarded
 * buttons share a single window.
 */
package com.eltator.mobile.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.eltator.mobile.base.PhoneBaseInfoHelper;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.net.ServerAddress;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Manifest meta-data, the device id the requests send, the network check, the guard against a
 * double tap, and the install and payment statistics that EltatorManage sends.
 */
public class Util {
    private static final String TAG = "Util";
    /**
     * The statistics endpoint on the SDK's own host beside firebase.php and point.php
     * (TwControlCenter): do=activate once per app and device, do=pay for each payment.
     */
    private static final String STATISTICS_URL = "https://www.sdk-host.example/api/statistics.php";
    /** Two taps closer together than this count as one. */
    private static final long DOUBLE_CLICK_MS = 500;
    /**
     * Time of the last tap that was let through, from elapsedRealtime; 0 until the first one.
     */
    private static long lastClickTime;

    /** The application meta-data of that name from the manifest as text, or null when absent. */
    public static String getStringFromMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key and an app with no meta-data at all both give null.
            if (info.metaData == null || info.metaData.get(name) == null) {
                return null;
            }
            // A value such as 1001 is stored by the packager as a number, so it is read as an object.
            return String.valueOf(info.metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The device id sent as imei/uuid: the IMEI where the system gives it, else the device's own id. */
    public static String getDeviceParams(Context context) {
        String imei = PhoneBaseInfoHelper.getIMEI(context);
        // A null or empty IMEI falls back to UtilCom.getOnlyDevice.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return UtilCom.getOnlyDevice(context);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only an active network that is fully connected counts, so a network that is still
        // connecting gives false.
        return info != null && info.isConnected();
    }

    /**
     * True when this call comes within DOUBLE_CLICK_MS of the last one that was let through (by
     * the system clock of uptime, SystemClock.elapsedRealtime).
     */
    public static synchronized boolean isFastDoubleClick(Context context) {
        long now = SystemClock.elapsedRealtime();
        // Taps at 1000, 1300 and 1600 ms: the first passes because lastClickTime is still 0, 1300
        // is refused, and 1600 passes because 600 ms have gone by since 1000.
        if (lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_MS) {
            return true;
        }
        // Only a tap that is let through moves the window, so a stream of refused taps does not
        // keep the button blocked.
        lastClickTime = now;
        return false;
    }

    /**
     * Reports this app's first start on this device to the statistics server. Once the server
     * answers ret 1, the app is marked activated in "activate_xml" (the flag that
     * EltatorManage.activateGame reads), so it is sent only once. Runs the request on the
     * calling thread.
     */
    public static void activate(Context context) {
        Map<String, String> params = deviceParams(context);
        params.put("do", "activate");
        // A network failure or any ret other than 1 leaves the flag unset, so a later start
        // reports again.
        if (post(params)) {
            SharedPreferences sp = context.getSharedPreferences("activate_xml", Context.MODE_PRIVATE);
            // commit writes at once and blocks the calling thread; the key includes the app id, so
            // each app id keeps its own flag.
            sp.edit().putString("tanwanflag" + TwBaseInfo.gAppId, "yes").commit();
        }
    }

    /** Reports one payment to the statistics server. Runs the request on the calling thread. */
    public static void statisticsPay(Context context, String money, String orderid, String serverId, String date) {
        Map<String, String> params = deviceParams(context);
        params.put("do", "pay");
        params.put("uid", TwUserInfo.getInstance().getUid());
        params.put("uname", TwUserInfo.getInstance().getUserName());
        params.put("money", money);
        params.put("orderid", orderid);
        params.put("server_id", serverId);
        params.put("date", date);
        // The result is ignored, so a failed payment report is not sent again.
        post(params);
    }

    private static Map<String, String> deviceParams(Context context) {
        // LinkedHashMap keeps insertion order, so the form fields go out in the order they were
        // put.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("appid", TwBaseInfo.gAppId);
        params.put("imei", getDeviceParams(context));
        // mac carries UtilCom's device id, the same value imei falls back to.
        params.put("mac", UtilCom.getOnlyDevice(context));
        params.put("model", UtilCom.getPhoneModel());
        params.put("os", "android");
        params.put("os_version", UtilCom.getOSVersion());
        return params;
    }

    /** POSTs the form to STATISTICS_URL; true when the answer is JSON with ret 1. */
    private static boolean post(Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // '&' goes only between pairs. Keys are sent as they are and values URL-encoded,
                // so a model 'Pixel 7' becomes model=Pixel+7.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(e.getKey()).append('=').append(encode(e.getValue()));
            }
            conn = (HttpURLConnection) new URL(ServerAddress.rewrite(STATISTICS_URL)).openConnection();
            conn.setRequestMethod("POST");
            // 10 s to connect and 15 s per read; a timeout is an IOException and gives false.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for an error status, which is also an IOException and gives
            // false.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            String answer = buf.toString("UTF-8");
            Log.i(TAG, params.get("do") + " answer: " + answer);
            // optInt gives 0 when ret is missing, so such an answer counts as failure; text that
            // is not JSON throws JSONException.
            return new JSONObject(answer).optInt("ret") == 1;
        } catch (IOException | JSONException e) {
            Log.e(TAG, params.get("do") + " failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // A null value goes out as an empty field rather than the text 'null'.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    public static class DensityUtil {
        public static int dip2px(Context context, float dpValue) {
            // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is
            // 27.5 + 0.5 = 28 px.
            return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    public static class GetScreenParams {
        /** The screen height in pixels. */
        public static int getHeight(Context context) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }
}
