/*
 * Tests the app's self-update. EltaTorVisionUpdate asks the platform for a version and compares it
 * with the installed versionName. It then asks the player, forces an update, or tells the listener
 * a code. Each check goes through check(), which waits for the static isDoing guard of the
 * previous check to be released, so checks run one after another. Codes accumulate in told in
 * order, and the download runs TwVersionUpdateService, which writes the apk, updates a
 * notification and starts the install activity.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.EltaTorVisionUpdate;
import com.eltator.mobile.GameFixture;
import com.eltator.mobile.net.net.ServerAddress;
import com.eltator.mobile.service.TwVersionUpdateService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's own update from the platform. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();
    /**
     * Every code the update listener receives, in order, across all checks in one test.
     */
    private final List<Integer> told = new ArrayList<>();

    @Test
    public void newerVersionAskedThenDownloadedWithProgress() throws Exception {
        // An installed 1.0 against the platform's 1.1 gives an optional update whose dialog keeps
        // both buttons.
        installed("1.0"); // the platform has 1.1
        check();
        AlertDialog ask = asked();
        assertEquals("發現新版本 1.1（大小 2.00KB），是否立即更新？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        fixture.idle();
        // Accepting an optional update tells -205 and starts the download service.
        assertEquals(Arrays.asList(-205), told);

        Intent download = updateService();
        // Robolectric records started services without running them, so the intent is replayed
        // through a service built here.
        Robolectric.buildService(TwVersionUpdateService.class, download).create().startCommand(0, 1);
        assertTrue(fixture.await(() -> shadowOf(fixture.game).peekNextStartedActivity() != null));
        Intent install = shadowOf(fixture.game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 2048 bytes matches the 2.00KB in the question, and the file name ends with version 1.1.
        assertEquals(2048, new File(Environment.getExternalStorageDirectory(), "twcommplatform/downapp/示範遊戲_1.1.apk").length());
        // The finished-download notification uses the process id as its notification id.
        Notification done = shadowOf((NotificationManager) fixture.game.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Process.myPid());
        assertEquals(fixture.string("tw_version_update_loaded"), shadowOf(done).getContentText().toString());
    }

    @Test
    public void olderMajorVersionMustUpdateAndTheGameCloses() throws Exception {
        // 0.9 differs from 1.1 in the major part, so the update is forced. The title changes, the
        // negative button is hidden, and accepting tells -204, starts the download, finishes the
        // game and kills the process.
        installed("0.9");
        check();
        AlertDialog force = asked();
        assertEquals(fixture.string("tw_important_update"), shadowOf(force).getTitle().toString());
        assertEquals(View.GONE, force.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        force.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        fixture.idle();
        assertEquals(Arrays.asList(-204), told);
        assertTrue(updateService() != null && fixture.game.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancelledUpToDateAndFailedCheckTellTheirCodes() throws Exception {
        // Three checks in a row: cancelling an optional update tells -202, an installed 1.1 equal
        // to the platform's tells -200, and an unreachable server tells -203.
        installed("1.0");
        check();
        asked().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        fixture.idle();
        installed("1.1");
        check();
        // Nothing listens on loopback port 1, so the version request fails.
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:1"); // the platform can't be reached
        check();
        assertEquals(Arrays.asList(-202, -200, -203), told);
    }

    private void installed(String version) {
        // Sets the versionName that the package manager reports for the game, which the update
        // check compares against.
        shadowOf(fixture.game.getPackageManager()).getInternalMutablePackageInfo(fixture.game.getPackageName()).versionName = version;
    }

    /** Checks for an update as a game does, and waits for the platform's answer to be shown or told. */
    private void check() throws Exception {
        // before and shown record the current state, so the wait below needs either a new code or
        // a different dialog.
        int before = told.size();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Waits until the static isDoing, read by reflection, is false, so the earlier check has
        // finished before a new one starts.
        assertTrue(fixture.await(() -> !ReflectionHelpers.<Boolean>getStaticField(EltaTorVisionUpdate.class, "isDoing"))); // the check before has let go of its guard
        new EltaTorVisionUpdate(fixture.game, new EltaTorCallBackListener.OnCallbackListener() {
            @Override
            public void callback(int resultCode) {
                told.add(resultCode);
            }
        }).checkUpdte(fixture.game);
        // Either outcome ends the wait: a code told to the listener, or a different latest alert
        // dialog.
        assertTrue(fixture.await(() -> told.size() > before || ShadowAlertDialog.getLatestAlertDialog() != shown));
    }

    /** The start of the download service, the last service the game started. */
    private Intent updateService() {
        Intent started = null;
        // Drains every recorded started-service intent and keeps the last. If none was started,
        // started stays null and the test fails at getComponent.
        for (Intent next; (next = shadowOf(fixture.game).getNextStartedService()) != null; ) {
            started = next;
        }
        assertEquals(TwVersionUpdateService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static AlertDialog asked() {
        // The latest alert dialog must still be showing, which is what the update question or the
        // forced-update dialog leaves on screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }}
