/*
 * Signs a player in through PlayerSteps, opens the personal centre from the game's button and
 * checks the account line and the password, phone and email rows. Signing out must report "signed
 * out -82" to the game and close both the page and the float ball.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.floatView.TwFloatView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();
    /**
     * Field initialisers run in declaration order, so steps receives the rule's fixture.
     */
    private final PlayerSteps steps = new PlayerSteps(fixture);

    @Test
    public void homePageShowsItsRowsAndSignOutTellsTheGame() throws Exception {
        steps.signIn("player9", "secret1");
        fixture.press("Personal centre");
        Dialog page = PlayerSteps.centre();
        assertEquals(fixture.string("tw_personal_center_account") + "player9", PlayerSteps.text(page, "tw_personal_center_account_tv"));
        for (String row : new String[]{"tw_personal_center_changepwd_layout", "tw_personal_center_changebindphone_layout", "tw_personal_center_changebindemail_layout"}) {
            assertNotNull(GameFixture.view(page, row));
        }

        steps.click(page, "tw_logout_account");
        // The sign-out result reaches the game asynchronously, so it is awaited, not read at once.
        assertTrue(fixture.await(() -> "personal centre: signed out -82".equals(fixture.lastResult())));
        assertFalse(page.isShowing());
        assertFalse(TwFloatView.getInstance().isShowing());
    }
}
