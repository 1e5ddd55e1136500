/*
 * Drives Google and Facebook sign-in from the login chooser. Each button starts a sign-in
 * activity, and the test delivers that activity's result itself. Before delivering it, the test
 * sets what the sign-in libraries hand back; with nothing set, the attempt ends without a login.
 * After a successful sign-in, chooselogin(true) must sign the same account in again without
 * starting any activity.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Google and Facebook sign-in through the sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    /** Presses a chooser button and answers the sign-in screen it starts. */
    private void signInScreen(String button, int resultCode) {
        fixture.click(TwChooseLoginDialog.getInstance(), button);
        // receiveResult answers the activity the click just started with the given code, and idle
        // then runs whatever that posted.
        shadowOf(fixture.game).receiveResult(shadowOf(fixture.game).getNextStartedActivity(), resultCode, new Intent());
        fixture.idle();
    }

    /** The game restarts sign-in with chooselogin(true): the saved sign-in goes on by itself, no screen. */
    private void savedSignInGoesOnBySplash(String expected) throws Exception {
        fixture.pass(1000);
        TwPlatform.getInstance().chooselogin(fixture.game, true);
        // Counting results first makes the wait require a new result, not the matching one already
        // left by the earlier sign-in.
        int after = fixture.game.results.size();
        assertTrue(fixture.await(() -> fixture.game.results.size() > after && expected.equals(fixture.lastResult())));
        // No started activity means no sign-in screen was shown for the saved sign-in.
        assertNull(shadowOf(fixture.game).peekNextStartedActivity());
    }

    @Test
    public void googleSignsInWithHandedAccountOnlyThenBySplash() throws Exception {
        // A cancelled Google screen shows the fail text followed by code=12501.
        signInScreen("tw_google_btn_iv", Activity.RESULT_CANCELED);
        assertEquals(fixture.string("tw_loginfail") + "code=12501", ShadowToast.getTextOfLatestToast());
        Auth.setNextSignInAccount("g-123");
        signInScreen("tw_google_btn_iv", Activity.RESULT_OK);
        assertTrue(fixture.await(() -> "onLoginResult uid=10001 name=gg_g-123".equals(fixture.lastResult())));
        savedSignInGoesOnBySplash("onLoginResult uid=10001 name=gg_g-123");
    }

    @Test
    public void facebookSignsInWithHandedLoginOnlyThenBySplashAndLogsOut() throws Exception {
        // With no login set, Facebook's OK result ends in a logout result, not a login.
        signInScreen("tw_fb_btn_iv", Activity.RESULT_OK);
        assertEquals("onLogoutResult", fixture.lastResult());
        // The login and the graph me response carrying token_for_business are set before the
        // screen answers, and the game then sees the name fb_ followed by the login id.
        LoginManager.setNextLogin("fb-1", "token-1");
        GraphRequest.setGraphResponse("me", new JSONObject().put("token_for_business", "business-1"));
        signInScreen("tw_fb_btn_iv", Activity.RESULT_OK);
        assertTrue(fixture.await(() -> "onLoginResult uid=10001 name=fb_fb-1".equals(fixture.lastResult())));
        savedSignInGoesOnBySplash("onLoginResult uid=10001 name=fb_fb-1");
        // Logging out clears Facebook's current access token.
        FaceBookControl.getInstance().facebookLogout();
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
