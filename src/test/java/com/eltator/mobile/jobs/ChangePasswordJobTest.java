/*
 * Covers changing the password from the user centre dialog, from the personal centre page and
 * through TwControlCenter.changePassword, and the case of a Facebook player, who has no password
 * to change. A change is confirmed by switching account and signing in again with the new
 * password. Empty, short and mismatched entries are refused with an immediate toast; only a wrong
 * old password waits on the server.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.statistics.util.RequestErrorCode;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();
    private final PlayerSteps steps = new PlayerSteps(fixture);

    /**
     * Every dialog test begins signed in as player9 with secret1; the dialog returned is the one
     * the change-password tap opened.
     */
    private Dialog openChangeDialog() throws Exception {
        steps.signIn("player9", "secret1");
        steps.click(steps.openUserCentre(), "tw_change_psd_tv");
        return PlayerSteps.latest();
    }

    private void fill(Dialog d, String old, String first, String second) {
        GameFixture.type(d, "tw_input_oldpsd_et", old);
        GameFixture.type(d, "tw_input_newpsd_et", first);
        GameFixture.type(d, "tw_input_newpsd_et2", second);
        steps.click(d, "tw_change_psd_btn");
    }

    @Test
    public void changedFromUserCentreThenSignsInWithTheNewOne() throws Exception {
        Dialog d = openChangeDialog();
        fill(d, "secret1", "newpass1", "newpass1");
        assertTrue(steps.toastShows(fixture.string("tw_pwd_success")));
        assertFalse(d.isShowing());

        steps.click(steps.openUserCentre(), "tw_switch_account");
        steps.signInAgain("player9", "newpass1");
    }

    @Test
    public void emptyShortDifferentAndWrongOldShowTheirMessages() throws Exception {
        Dialog d = openChangeDialog();
        // Checked in order: old empty, new empty, new too short ("abc" has three characters where
        // "newpass1" has eight), then the two new entries differing; each toast is read at once,
        // so none of these waits on the server.
        fill(d, "", "", "");
        assertEquals(fixture.string("tw_input_old_password"), PlayerSteps.toast());
        fill(d, "secret1", "", "");
        assertEquals(fixture.string("tw_input_password"), PlayerSteps.toast());
        fill(d, "secret1", "abc", "abc");
        assertEquals(fixture.string("tw_new_pwd_length_tip"), PlayerSteps.toast());
        fill(d, "secret1", "newpass1", "newpass2");
        assertEquals(fixture.string("tw_two_pwd_dif"), PlayerSteps.toast());
        // A wrong old password needs the server, so its message, RequestErrorCode's for -5, is
        // awaited, and the dialog stays open.
        fill(d, "wrong99", "newpass1", "newpass1");
        assertTrue(steps.toastShows(RequestErrorCode.getMessage(-5)));
        assertTrue(d.isShowing());
    }

    @Test
    public void facebookPlayerIsToldItHasNoPassword() throws Exception {
        // Primes the next Facebook login and the "me" graph answer before the Facebook button is
        // tapped.
        LoginManager.setNextLogin("fb-1", "tok-1");
        GraphRequest.setGraphResponse("me", new JSONObject("{\"token_for_business\":\"biz-1\"}"));
        steps.click(TwChooseLoginDialog.getInstance(), "tw_fb_btn_iv");
        // Answers the login activity the tap started with RESULT_OK, which completes the sign-in.
        shadowOf(fixture.game).receiveResult(shadowOf(fixture.game).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertTrue(fixture.await(() -> fixture.lastResult().startsWith("onLoginResult")));
        Dialog centre = steps.openUserCentre();
        steps.click(centre, "tw_change_psd_tv");
        assertEquals(fixture.string("tw_facebook_no_xg_name"), PlayerSteps.toast());
        // The centre is still the latest dialog, so no change dialog was opened.
        assertTrue(PlayerSteps.latest() == centre);
    }

    @Test
    public void personalCentrePageAndControlCentreChangeIt() throws Exception {
        steps.signIn("player9", "secret1");
        fixture.press("Personal centre");
        Dialog c = PlayerSteps.centre();
        steps.click(c, "tw_personal_center_changepwd_layout");
        GameFixture.type(c, "tw_changepwd_old_pwd", "secret1");
        GameFixture.type(c, "tw_changepwd_new_pwd", "newpass1");
        // The confirm entry differs first, so the page refuses; only the retyped entry goes
        // through.
        GameFixture.type(c, "tw_changepwd_confirm_pwd", "newpass2");
        steps.click(c, "tw_changepwd_confirm_btn");
        assertEquals("兩次密碼不一致", PlayerSteps.toast());
        GameFixture.type(c, "tw_changepwd_confirm_pwd", "newpass1");
        steps.click(c, "tw_changepwd_confirm_btn");
        assertTrue(steps.toastShows(fixture.string("tw_pwd_success")));
        assertNotNull(GameFixture.view(c, "tw_logout_account"));

        // A one-element array lets the anonymous listener store the code; it starts at 0, so the
        // wait ends only once the callback has run with -84.
        int[] result = {0};
        // The old password passed is newpass1, the one just set, with a matching new pair.
        TwControlCenter.getInstance().changePassword(fixture.game, "newpass1", "newpass2", "newpass2",
                new EltaTorCallBackListener.OnCallbackListener() {
                    @Override
                    public void callback(int code) {
                        result[0] = code;
                    }
                });
        assertTrue(fixture.await(() -> result[0] == -84));
    }
}
