/*
 * Checks the getters and setters TwPlatform offers a game: sign-in status, account, uid and
 * session before and after signing in, auto-login, screen orientation, the exit callback, version
 * logging and login type. The platform is the shared singleton, so each step reads state set by
 * the steps before it.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.google.android.gms.auth.api.Auth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The state and settings a game reads and sets. */
@RunWith(RobolectricTestRunner.class)
public class StateJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    private final TwPlatform platform = TwPlatform.getInstance();

    @Test
    public void signedInPlayerIsReported() throws Exception {
        // Before sign-in, the status is false and both uid and session id are null.
        assertFalse(platform.twIsLogined(fixture.game));
        assertNull(platform.twGetUid());
        assertNull(platform.twGetSessionId(fixture.game));
        fixture.account("player1", "secret1");
        fixture.signIn("player1", "secret1");
        assertTrue(platform.twIsLogined(fixture.game));
        assertEquals("player1", platform.twGetAccountName(fixture.game));
        assertEquals("player1", platform.twGetAccount(fixture.game));
        assertEquals("10001", platform.twGetUid());
        // The session id given to the game is the token stored on TwUserInfo.
        assertEquals(TwUserInfo.getInstance().getToken(), platform.twGetSessionId(fixture.game));
    }

    @Test
    public void settingsTakeEffect() throws Exception {
        platform.setAutoLogin(fixture.game, true);
        assertTrue(platform.twIsAutoLogin(fixture.game));
        platform.setAutoLogin(fixture.game, false);
        assertFalse(platform.twIsAutoLogin(fixture.game));

        platform.twSetScreenOrientation(TwPlatform.SCREEN_ORIENTATION_LANDSCAPE);
        // The platform's landscape constant becomes ActivityInfo's landscape value in the static
        // TwBaseInfo.screenOrientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, TwBaseInfo.screenOrientation);

        boolean[] exited = {false};
        // A one-element array lets the lambda record that TwChangeCenterView.exitPlatform reached
        // the registered callback.
        platform.twSetOnExitPlatform(() -> exited[0] = true);
        TwChangeCenterView.exitPlatform();
        assertTrue(exited[0]);

        platform.twPrintVersion();
        assertEquals("this SDK version is V1.0.0", ShadowLog.getLogsForTag("version").get(0).msg);

        // Login type 4 makes chooselogin(true) start Google's sign-in activity. await covers that
        // activity being started later.
        platform.setLoginType(fixture.game, "4");
        fixture.pass(1000);
        platform.chooselogin(fixture.game, true);
        assertTrue(fixture.await(() -> shadowOf(fixture.game).peekNextStartedActivity() != null));
        assertEquals(Auth.SIGN_IN_ACTION, shadowOf(fixture.game).getNextStartedActivity().getAction());
    }
}
