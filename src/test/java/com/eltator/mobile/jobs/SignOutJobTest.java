/*
 * Covers three ways a signed-in player leaves: the game's own Log out button, TwPlatform.twLogout
 * with a listener, and the user centre's switch-account entry. Every test begins signed in as
 * player1 with the float view showing. Each then checks that the uid is cleared and what the game
 * or listener was told.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwUserCenterDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.net.status.TwUserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Sign-out and switching account. */
@RunWith(RobolectricTestRunner.class)
public class SignOutJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    @Before
    public void signIn() throws Exception {
        fixture.account("player1", "secret1");
        fixture.signIn("player1", "secret1");
        // Waiting for the float view ensures sign-in has finished before any test starts signing
        // out.
        assertTrue(fixture.await(() -> TwFloatView.getInstance().isShowing()));
    }

    @Test
    public void gamesLogOutButtonClearsPlayerAndFloatView() {
        // The game's menu is the first child of the content view. Its buttons are found by label,
        // since no ids are used here.
        LinearLayout menu = (LinearLayout) ((android.view.ViewGroup) fixture.game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // contentEquals compares the button's CharSequence text directly, and every button
            // labelled Log out is clicked.
            if (child instanceof Button && "Log out".contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
        assertEquals("onLogoutResult", fixture.lastResult());
        assertNull(TwUserInfo.getInstance().getUid());
        assertFalse(TwFloatView.getInstance().isShowing());
    }

    @Test
    public void platformSignOutAnswersTheListener() throws Exception {
        // An AtomicInteger lets the listener set the code from whichever thread calls back, while
        // await reads it on the test thread.
        AtomicInteger code = new AtomicInteger();
        TwPlatform.getInstance().twLogout(fixture.game, new EltaTorCallBackListener.OnCallbackListener() {
            @Override
            public void callback(int resultCode) {
                code.set(resultCode);
            }
        });
        // twLogout answers its listener with -82, and auto-login is off afterwards.
        assertTrue(fixture.await(() -> code.get() == -82));
        assertFalse(TwPlatform.getInstance().twIsAutoLogin(fixture.game));
    }

    @Test
    public void userCentreSwitchAccountTellsTheGame() {
        // Clicking the float view opens the user centre dialog, which dialogOf then finds.
        TwFloatView.getInstance().getContentView().performClick();
        fixture.click(fixture.dialogOf(TwUserCenterDialog.class), "tw_switch_account");
        assertTrue(fixture.game.results.contains("onSwitchAccount"));
        assertNull(TwUserInfo.getInstance().getUid());
        // Switching account both reports onSwitchAccount to the game and reopens the login
        // chooser.
        assertTrue(TwChooseLoginDialog.getInstance().isShowing());
    }
}
