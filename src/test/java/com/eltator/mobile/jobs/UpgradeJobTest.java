/*
 * Walks a guest through the SDK's real dialogs under Robolectric. The guest picks visitor login,
 * confirms the visitor registration and opens the generated account screen. The guest is then
 * upgraded to a named account from the user centre and signs in with it. Each step waits on the
 * fixture's latest result text, which begins with the callback's name, so the assertions follow
 * the callbacks rather than fixed delays.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwVisitorAccountDialog;
import com.eltator.mobile.dialog.TwVisitorregDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();
    /**
     * Built from fixture in a field initializer. This works only because fixture is declared above
     * it, so fixture is already set when steps is created.
     */
    private final PlayerSteps steps = new PlayerSteps(fixture);

    @Test
    public void guestBecomesTheAccountItChooses() throws Exception {
        steps.click(TwChooseLoginDialog.getInstance(), "tw_visitor_btn_iv");
        // Runs the pending fragment transaction so that the visitor registration dialog opened by
        // the click is in getFragments before the loop looks for it.
        fixture.game.getFragmentManager().executePendingTransactions();
        for (Fragment f : fixture.game.getFragmentManager().getFragments()) {
            if (f instanceof TwVisitorregDialog) {
                steps.click(((DialogFragment) f).getDialog(), "tw_visitorreg_btn");
            }
        }
        // The visitor account screen is an activity. Robolectric records its start intent but does
        // not launch it, so the test waits for the intent and builds the activity from it on the
        // next line.
        assertTrue(fixture.await(() -> shadowOf(fixture.game).peekNextStartedActivity() != null));
        Robolectric.buildActivity(TwVisitorAccountDialog.class, shadowOf(fixture.game).getNextStartedActivity()).setup();
        fixture.pass(300);
        assertTrue(fixture.await(() -> fixture.lastResult().startsWith("onLoginResult")));

        Dialog centre = steps.openUserCentre();
        assertTrue(PlayerSteps.text(centre, "tw_account_name_tv").startsWith(fixture.string("tw_visitor_center_account")));
        steps.click(centre, "tw_confirm_email_tv");
        Dialog upgrade = PlayerSteps.latest();
        GameFixture.type(upgrade, "tw_input_account_et", "hero9");
        GameFixture.type(upgrade, "tw_input_verification_et", "secret9");
        steps.click(upgrade, "tw_confirm_btn");
        assertTrue(fixture.await(() -> "onAccountUpgrade name=hero9".equals(fixture.lastResult())));
        // A successful upgrade closes the upgrade dialog while the centre stays open. The centre's
        // name line changes from the visitor label to the account label.
        assertFalse(upgrade.isShowing());
        assertEquals(fixture.string("tw_personal_center_account") + "hero9", PlayerSteps.text(centre, "tw_account_name_tv"));

        steps.click(centre, "tw_switch_account");
        // Signing in with hero9 / secret9 shows that the upgrade set the password typed into the
        // verification field.
        steps.signInAgain("hero9", "secret9");
    }
}
