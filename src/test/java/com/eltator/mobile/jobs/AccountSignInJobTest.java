/*
 * Exercises account sign-in against the GameFixture's game and server. A right password signs the
 * player in and shows the float view; a wrong or empty entry leaves the login dialog up with a
 * toast; the older TwLoginMember dialog behaves the same. Each test starts with the account
 * player1 / secret1 set up in the @Before step, and the fixture rule gives each test its own game.
 * Dialogs are reached through their getInstance singletons and their views by resource name.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwLoginDialog;
import com.eltator.mobile.dialog.TwLoginMember;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.utils.ImageUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account sign-in through the chooser's account button and the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    @Before
    public void account() throws Exception {
        fixture.account("player1", "secret1");
    }

    /**
     * The current instance is read before the tap so the wait can demand a different, showing
     * instance; otherwise a login dialog left over from an earlier step would satisfy it at once.
     */
    private TwLoginDialog openLoginDialog() throws Exception {
        TwLoginDialog before = TwLoginDialog.getInstance();
        fixture.click(TwChooseLoginDialog.getInstance(), "tw_member_btn_iv");
        fixture.await(() -> TwLoginDialog.getInstance() != before && TwLoginDialog.getInstance().isShowing());
        return TwLoginDialog.getInstance();
    }

    @Test
    public void accountAndPasswordSignInThenDeviceHistoryIsOffered() throws Exception {
        fixture.signIn("player1", "secret1");
        assertEquals("onLoginResult uid=10001 name=player1", fixture.lastResult());
        assertTrue(TwFloatView.getInstance().isShowing());
        // The saved password is its MD5 string, not the text as typed.
        assertEquals(MD5.getMD5String("secret1"), ImageUtils.getStringKeyForValue(fixture.game, "eltator_password"));

        TwLoginDialog again = openLoginDialog();
        // The reopened dialog fills in the account that last signed in.
        assertEquals("player1", GameFixture.<TextView>view(again, "tw_account_login_account").getText().toString());
        fixture.click(again, "tw_account_login_more");
        // The "more" tap shows the device's account history in a popup; one account has signed in,
        // so it has one row.
        ListView history = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, history.getAdapter().getCount());
    }

    @Test
    public void passwordWithAmpersandPlusAndPercentSignsIn() throws Exception {
        // The account's password is given percent-encoded (%26 is &, %2B is +, %25 is %), while
        // the player types the plain characters.
        fixture.account("player2", "a%26b%2Bc%251");
        fixture.signIn("player2", "a&b+c%1");
    }

    @Test
    public void wrongPasswordOrEmptyFieldSignsNobodyIn() throws Exception {
        TwLoginDialog login = openLoginDialog();
        GameFixture.type(login, "tw_account_login_account", "player1");
        GameFixture.type(login, "tw_account_login_password", "wrong1");
        fixture.click(login, "tw_account_login_log");
        // A wrong password is refused only once the server answers, hence the wait; the two
        // empty-field checks below toast at once, and with both fields empty the account message
        // wins, so the account is checked first.
        assertTrue(fixture.await(() -> fixture.string("tw_error_parameters").equals(ShadowToast.getTextOfLatestToast())));
        GameFixture.type(login, "tw_account_login_password", "");
        fixture.click(login, "tw_account_login_log");
        assertEquals(fixture.string("tw_password_null"), ShadowToast.getTextOfLatestToast());
        GameFixture.type(login, "tw_account_login_account", "");
        fixture.click(login, "tw_account_login_log");
        assertEquals(fixture.string("tw_eltatorAcount_check"), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
        assertNull(TwUserInfo.getInstance().getUid());
        assertFalse(fixture.lastResult().startsWith("onLoginResult"));
    }

    @Test
    public void olderLoginMemberSignsInTheSameWay() throws Exception {
        // Built directly on the game activity rather than reached through the chooser.
        TwLoginMember member = new TwLoginMember(fixture.game);
        member.show();
        GameFixture.type(member, "tw_account_login_account", "player1");
        GameFixture.type(member, "tw_account_login_password", "secret1");
        fixture.click(member, "tw_account_login_log");
        assertTrue(fixture.await(() -> "10001".equals(TwUserInfo.getInstance().getUid()) && !member.isShowing()));
        assertTrue(fixture.await(() -> TwFloatView.getInstance().isShowing()));
    }
}
