/*
 * Signs in a player and checks the account and role lines of the user centre. It then checks that
 * the close button removes the TwUserCenterDialog fragment. Last, it checks the role line after
 * role data with no name is submitted.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.net.model.TwUserExtraData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCentreJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();
    private final PlayerSteps steps = new PlayerSteps(fixture);

    @Test
    public void userCentreShowsAccountAndRoleAndCloses() throws Exception {
        steps.signIn("player9", "secret1");
        Dialog centre = steps.openUserCentre();
        assertEquals(fixture.string("tw_personal_center_account") + "player9", PlayerSteps.text(centre, "tw_account_name_tv"));
        assertEquals(fixture.string("tw_role_name") + "Hero", PlayerSteps.text(centre, "tw_account_role_tv"));
        steps.click(centre, "tw_close_dai_iv");
        assertNull(steps.fragment("TwUserCenterDialog"));

        // An empty TwUserExtraData replaces the role shown before. The reopened centre then shows
        // the tw_role_name_nil text in place of a name.
        TwPlatform.getInstance().twSubmitExtendData(new TwUserExtraData());
        assertEquals(fixture.string("tw_role_name") + fixture.string("tw_role_name_nil"),
                PlayerSteps.text(steps.openUserCentre(), "tw_account_role_tv"));
    }
}
