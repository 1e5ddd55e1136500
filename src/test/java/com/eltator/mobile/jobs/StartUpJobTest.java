/*
 * Tests start-up and TwPlatform.chooselogin. The fixture starts the game, which initialises the
 * SDK, and the first test waits for the start-up records to reach the fixture's server. The other
 * tests show that chooselogin(game, true) signs a saved account back in through a splash dialog,
 * which switching account can interrupt. They also show that chooselogin(game, false) asks for
 * READ_PHONE_STATE before showing the chooser. Every chooselogin call here is preceded by
 * fixture.pass(1000).
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwSwiAccountLoadingDialog;
import com.eltator.mobile.googlebase.GooglePlay;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.UtilCom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App and SDK start-up, and chooselogin. */
@RunWith(RobolectricTestRunner.class)
public class StartUpJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    /**
     * True once any kept record of the given kind has do equal to op; a kind with no records gives
     * false.
     */
    private boolean sent(String kind, String op) {
        return fixture.server.kept(kind).stream().anyMatch(p -> op.equals(p.get("do")));
    }

    @Test
    public void appAndSdkStartThenChooserShows() throws Exception {
        assertTrue(fixture.await(() -> sent("event", "install") && sent("point", "get_type") && sent("mac", "mac")
                && !fixture.server.kept("activate").isEmpty()));
        // Start-up configures Adjust, sets up Google Play billing, makes onInitResult the first
        // result the game records and leaves the chooser showing.
        assertEquals("sampleappid0", Adjust.getKeptConfig().appToken);
        assertTrue(GooglePlay.getInstance().isStartSetupSuccess);
        assertEquals("onInitResult", fixture.game.results.get(0));
        assertTrue(TwChooseLoginDialog.getInstance().isShowing());
    }

    @Test
    public void savedAccountSignsInBySplashUnlessSwitched() throws Exception {
        fixture.account("player1", "secret1");
        fixture.signIn("player1", "secret1");
        fixture.pass(1000);
        // With a saved signed-in player, chooselogin(true) first reports a logout and then signs
        // the same player in again.
        TwPlatform.getInstance().chooselogin(fixture.game, true);
        assertEquals("onLogoutResult", fixture.lastResult());
        assertTrue(fixture.await(() -> fixture.lastResult().equals("onLoginResult uid=10001 name=player1")));
        assertNotNull(TwUserInfo.getInstance().getToken());

        // The chooser is dismissed and time advanced before starting again, so the splash dialog
        // can be caught before it signs in.
        TwChooseLoginDialog.getInstance().dismiss();
        fixture.pass(1000);
        TwPlatform.getInstance().chooselogin(fixture.game, true);
        Dialog splash = fixture.dialogOf(TwSwiAccountLoadingDialog.class);
        assertEquals(fixture.game.getString(UtilCom.getIdByName("string", "tw_auto_login_tip1")),
                GameFixture.<TextView>view(splash, "eltator_tv_loading_text").getText().toString());
        // Pressing switch account on the splash cancels the saved sign-in. The 2.5 s sleep waits
        // out real time so that idle can then run what was posted, and the chooser shows instead
        // of a login.
        fixture.click(splash, "eltator_btn_swi_account");
        Thread.sleep(2500);
        fixture.idle();
        assertTrue(TwChooseLoginDialog.getInstance().isShowing());
        assertEquals("onLogoutResult", fixture.lastResult());
    }

    @Test
    public void splashTimesOutIntoSignInAfterTheGameSavedItsState() throws Exception {
        fixture.account("player1", "secret1");
        fixture.signIn("player1", "secret1");
        fixture.pass(1000);
        TwPlatform.getInstance().chooselogin(fixture.game, true);
        // The activity is paused, stopped and saves its state while the splash runs, and the
        // sign-in still completes afterwards.
        fixture.controller.pause().stop().saveInstanceState(new Bundle());
        assertTrue(fixture.await(() -> fixture.lastResult().equals("onLoginResult uid=10001 name=player1")));
    }

    @Test
    public void chooserOnRequestOrPermissionRequestWhenOneIsMissing() {
        TwChooseLoginDialog.getInstance().dismiss();
        // With READ_PHONE_STATE denied, chooselogin(false) requests only that permission and
        // leaves the chooser closed. Once the permission is granted, the same call shows the
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        fixture.pass(1000);
        TwPlatform.getInstance().chooselogin(fixture.game, false);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(fixture.game).getLastRequestedPermission().requestedPermissions);
        assertFalse(TwChooseLoginDialog.getInstance().isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        fixture.pass(1000);
        TwPlatform.getInstance().chooselogin(fixture.game, false);
        assertTrue(TwChooseLoginDialog.getInstance().isShowing());
    }
}
