/*
 * Runs each download on its own thread and reports only through the handler. It sends an empty
 * message with what = type whenever the cached image should be shown, or posts a Runnable that
 * calls the listener with a new Bitmap. Saving newLength with the image is what lets the next size
 * check skip the download.
 */
package com.eltator.mobile.netControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.net.ServerAddress;
import com.eltator.mobile.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the game-notice image. The size the server gives is compared with the size saved
 * under "eltator_image_length" when the last image was cached: the same size means the cached
 * image is current, and the handler gets an empty message (what = type) to show it without a
 * download. Otherwise the image is fetched and handed to OnDownCompelet on the handler's thread
 * with its size; when the download fails, the handler is told to show the cached image.
 */
public class DownUtil {
    private static final String TAG = "DownUtil";

    public interface OnDownCompelet {
        /** result is the downloaded Bitmap; newLength its size in bytes, to be saved with it. */
        void downCompelet(String address, Object result, int newLength, Context context);
    }

    public static void down(final int type, final String address, final OnDownCompelet listener,
                            final Context context, Handler handler) {
        // Without a handler, the results go to the main thread.
        final Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        // An empty address is answered at once with the show-cached message, without starting a
        // thread.
        if (address == null || address.length() == 0) {
            target.sendEmptyMessage(type);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // Goes through rewrite, so the image comes from the same overridden server as
                    // the other requests.
                    conn = (HttpURLConnection) new URL(ServerAddress.rewrite(address)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    // Asking for the length connects and reads the headers. It is -1 when the
                    // server gives no size, and then the download always runs.
                    int length = conn.getContentLength();
                    // Example: a header of 20480 and a saved 20480 mean the cached image is
                    // current, so the body is never read.
                    if (length > 0 && length == ImageUtils.getIntKeyForValue(context, "eltator_image_length")) {
                        target.sendEmptyMessage(type);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    // Reads to the end in 4096-byte pieces and holds the whole image in memory
                    // before decoding.
                    for (int n; (n = in.read(b)) != -1; ) {
                        buf.write(b, 0, n);
                    }
                    in.close();
                    byte[] data = buf.toByteArray();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // Bytes that do not decode, such as an error page, fall back to the cached
                    // image.
                    if (bitmap == null) {
                        Log.e(TAG, "not an image: " + address);
                        target.sendEmptyMessage(type);
                        return;
                    }
                    // Without a header size, the number of bytes read is saved instead, for
                    // example 18000 when 18000 bytes arrived; a later header of that same size
                    // will then match.
                    final int newLength = length > 0 ? length : data.length;
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener runs on the handler's thread and owns the Bitmap from
                            // here on.
                            listener.downCompelet(address, bitmap, newLength, context);
                        }
                    });
                } catch (IOException e) {
                    Log.e(TAG, "download " + address + " failed: " + e);
                    target.sendEmptyMessage(type);
                } finally {
                    // Runs on every path, the early returns included.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
