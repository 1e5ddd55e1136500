/*
 * Renders the activity's decor view into an ARGB_8888 bitmap of the same size, writes it to a PNG
 * named after the current time, and asks the media scanner to index it. One shared instance is
 * created lazily on first use. It holds no state, so calls do not depend on each other.
 */
package com.eltator.mobile.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.eltator.mobile.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves what an activity shows as a PNG in the public Pictures folder and tells the media scanner,
 * so the player finds it in the gallery (the guest account screen keeps the new account and
 * password this way).
 */
public class ScreenCapture {
    private static final String TAG = "ScreenCapture";
    private static ScreenCapture instance;

    public static synchronized ScreenCapture getInstance() {
        if (instance == null) {
            instance = new ScreenCapture();
        }
        return instance;
    }

    /** Draws the activity's window into an image file; returns the file, or null when nothing was saved. */
    public File screenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // A view that has not been measured has zero size, and createBitmap rejects a zero width
        // or height, so the method gives up early.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            Log.e(TAG, "window not laid out, nothing saved");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return null;
        }
        // Locale.US keeps the digits ASCII whatever the device locale. The name is eltator_, then
        // year, month and day, an underscore, then hour, minute and second.
        String name = "eltator_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The scan runs in the background with no callback, so the file may show up in the gallery
        // only after this method has returned.
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, new String[]{"image/png"}, null);
        Log.i(TAG, "saved " + file);
        return file;
    }
}
