/*
 * Checks the crash handling set up by MobilePlatformApplication and the file copying done by
 * TwCreatePackage. A crash must leave exactly one crash_ log holding the stack trace in the app's
 * external-storage folder and still reach the handler installed before. createPackage must copy
 * its asset byte for byte and must not throw for an activity whose assets lack it.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.MobilePlatformApplication;
import com.eltator.mobile.createpackage.TwCreatePackage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The crash log and the copied package file. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    @Test
    public void crashWritesStackTraceThenReachesEarlierHandler() throws Exception {
        // The process-wide default handler is saved and restored in finally, so later tests see
        // the one they had.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] earlier = {null};
        // Installed before getApp; the handler in place afterwards must write the log and still
        // pass the very same throwable on to this one.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> earlier[0] = e);
        try {
            MobilePlatformApplication.getApp();
            RuntimeException crash = new RuntimeException("boom in level 3");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, earlier[0]);
            File[] logs = new File(Environment.getExternalStorageDirectory(), "com.eltator.mobile").listFiles((dir, name) -> name.startsWith("crash_"));
            assertEquals(1, logs.length);
            String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            // The trace must include a frame from this test, where the exception was created.
            assertTrue(text.contains("java.lang.RuntimeException: boom in level 3") && text.contains("at com.eltator.mobile.jobs.CrashLogJobTest"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void createPackageCopiesItsAsset() throws Exception {
        TwCreatePackage.getInstance().createPackage(fixture.game);
        byte[] asset = fixture.game.getAssets().open("WXPayEntryActivity.txt").readAllBytes();
        // The asset WXPayEntryActivity.txt must land in the files directory as
        // WXPayEntryActivity.java with identical bytes.
        assertArrayEquals(asset, Files.readAllBytes(new File(fixture.game.getFilesDir(), "WXPayEntryActivity.java").toPath()));
    }

    @Test
    public void createPackageWithoutItsAssetDoesNotCrash() {
        // The instance initializer attaches the game as base context, so only getAssets differs;
        // the test passes if no exception escapes.
        TwCreatePackage.getInstance().createPackage(new Activity() {
            { attachBaseContext(fixture.game); }

            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets(); // holds no WXPayEntryActivity.txt
            }
        });
    }
}
