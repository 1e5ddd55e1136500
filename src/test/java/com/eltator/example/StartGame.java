/*
 * Starts the platform server, then the game activity, and runs the main looper on wall-clock time
 * so background replies get handled. It then draws the activity window, with the newest showing
 * dialog over it, into one bitmap and stops the server.
 */
package com.eltator.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.eltator.mobile.net.net.ServerAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import server.PlatformServer;

/**
 * The start, not a test (surefire's default run leaves it out): starts the platform server
 * stand-in, points the SDK at it, runs the example game under Robolectric for a few seconds while
 * the game prints the SDK's callbacks, then saves what the game shows to target/game.png.
 * Run: mvn -B test -Dtest=StartGame [-Dport=8089] [-Dseconds=5]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
    @Test
    public void play() throws Exception {
        PlatformServer server = PlatformServer.start(Integer.getInteger("port", 8089));
        // The address property is set before the activity is built, so it is in place when the
        // game starts.
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + server.port());
        System.out.println("[start] platform server stand-in on " + System.getProperty(ServerAddress.PROPERTY));
        // The player allows the permissions the SDK asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // With the default of 5 seconds, the loop runs until 5000 ms from now.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 5);
        while (System.currentTimeMillis() < end) {
            // Each pass runs what is due on the main thread, then sleeps 50 ms so background
            // threads can post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        int w = 720, h = 1280;
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // The window is measured at exactly 720 by 1280, so it fills the bitmap.
        draw(game.getWindow().getDecorView(), canvas, w, h, View.MeasureSpec.EXACTLY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // AT_MOST lets the dialog keep its own size up to the screen; draw then centres it
            // over the game.
            draw(dialog.getWindow().getDecorView(), canvas, w, h, View.MeasureSpec.AT_MOST);
        }
        try (FileOutputStream out = new FileOutputStream("target/game.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot saved to target/game.png");
        server.stop();
    }

    private static void draw(View view, Canvas canvas, int w, int h, int mode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // save and restore limit the translation to this one draw.
        canvas.save();
        // Centres the view: a 600 by 400 dialog moves right by 60 and down by 440.
        canvas.translate((w - view.getMeasuredWidth()) / 2f, (h - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }
}
