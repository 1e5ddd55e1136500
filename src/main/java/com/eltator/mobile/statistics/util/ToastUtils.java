/*
 * Shows the toast directly when called on the main thread and otherwise posts it to the main
 * looper, so callers on worker threads need no handler of their own.
 */
package com.eltator.mobile.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A short toast, shown on the UI thread whatever thread asks for it.
 */
public class ToastUtils {

    public static void toastShow(final Context context, final String msg) {
        // On the main thread the toast shows at once instead of waiting behind the queued
        // messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
