/*
 * Every setter writes with commit, so the value is on disk when the call returns, and every getter
 * gives a fixed default when the key is missing. The coin info is kept as three separate keys and
 * rebuilt into a new CoinInfo on each read. The window helpers change the activity's window
 * attributes directly. The image cache writes a PNG file that the notice popup can open later.
 */
package com.eltator.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.eltator.mobile.net.model.CoinInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The SDK's saved settings (account, password, login type, flags, the game's coin rate) in one
 * SharedPreferences file, plus the screen size, the dimming behind a popup and the file cache of
 * the game-notice image.
 */
public class ImageUtils {
    private static final String PREFS_NAME = "eltator_sdk_prefs";
    private static final String COIN_RET = "eltator_coin_ret";
    private static final String COIN_RATE = "eltator_coin_exchange_rate";
    private static final String COIN_NAME = "eltator_coin_name";
    /** Folder under external storage where the notice image is kept (TwGameNoticePop reads it there). */
    private static final String CACHE_DIR = "EltatorDownload";

    /**
     * All settings share this one private file, so any caller can read or overwrite a key set by
     * another, including the device id that UtilCom saves here.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void setSharePreferences(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /** The saved text, or "" when none is saved, never null. */
    public static String getStringKeyForValue(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    /** The saved flag, false when none is saved. */
    public static boolean getBoolKeyForValue(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** The saved number, 0 when none is saved. */
    public static int getIntKeyForValue(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setCoinInfoToSharePreferences(Context context, CoinInfo coinInfo) {
        // All three coin values go in one edit and are written together. Putting a null exchange
        // rate or name removes that key, which then reads back as null.
        prefs(context).edit()
                .putInt(COIN_RET, coinInfo.getRet())
                .putString(COIN_RATE, coinInfo.getExchange_rate())
                .putString(COIN_NAME, coinInfo.getName())
                .commit();
    }

    /** The coin info saved last; before any is saved, one whose exchange rate is null. */
    public static CoinInfo getCoinInfoFromSharePreferences(Context context) {
        SharedPreferences sp = prefs(context);
        CoinInfo coinInfo = new CoinInfo();
        // The defaults match an empty CoinInfo, ret 0 and null texts, so callers can tell a rate
        // that was never saved by its null.
        coinInfo.setRet(sp.getInt(COIN_RET, 0));
        coinInfo.setExchange_rate(sp.getString(COIN_RATE, null));
        coinInfo.setName(sp.getString(COIN_NAME, null));
        return coinInfo;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Dims the activity behind the popup while it shows; its window is made opaque again when the
     * popup is dismissed.
     */
    public static void setBackGroundAlpha(PopupWindow popupWindow, final Activity activity) {
        // Alpha applies to the whole activity window; 0.5 halves its opacity.
        setWindowAlpha(activity, 0.5f);
        // This replaces any dismiss listener already on the popup, and a listener set later
        // replaces this one, so the window is then not restored.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        // The attributes object is changed and then set back, because setAttributes is what makes
        // the window apply the new alpha.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /** Saves the image as external storage/EltatorDownload/fileName, where the notice popup reads it. */
    public static void addImageToCache(Bitmap bitmap, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
        // When the folder is missing and cannot be made, nothing is saved and the caller gets no
        // sign of it.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            // An existing file with the same name is overwritten.
            out = new FileOutputStream(new File(dir, fileName));
            // PNG is lossless, so the quality 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
