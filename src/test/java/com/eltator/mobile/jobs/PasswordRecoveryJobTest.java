/*
 * Covers password recovery. By mail, the account and address ask the server for a code, a wrong
 * code is refused, and the right code opens TwResetPasswordDialog. After the reset, the saved MD5
 * value and server sign-in both follow the new password. Closing the mail dialog while the code
 * check is still in the background must stop the reset dialog from opening. By phone, one centre
 * dialog moves from its code page to its new-password page. The help dialog links a phone number
 * and a site, then returns to the login dialog.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwForgetPasswordDialog;
import com.eltator.mobile.dialog.TwForgetPsdEmailDialog;
import com.eltator.mobile.dialog.TwLoginDialog;
import com.eltator.mobile.dialog.TwResetPasswordDialog;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.utils.ImageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Password recovery by e-mail and by phone, and the help dialog. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    /**
     * Polls until the latest toast text equals text, and returns false if it never does within the
     * fixture's wait.
     */
    private boolean toasted(String text) throws Exception {
        return fixture.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mailCodeSetsNewPasswordThatSignsInWhereTheOldFails() throws Exception {
        // Seeds player1 on the test server with a mail address, the same one typed into the form
        // below.
        fixture.account("player1", "secret1", "mail=p1@example.com");
        fixture.click(TwChooseLoginDialog.getInstance(), "tw_member_btn_iv");
        fixture.await(() -> TwLoginDialog.getInstance() != null);
        TwLoginDialog login = TwLoginDialog.getInstance();
        fixture.click(login, "tw_forgetpwd_text");
        Dialog mail = fixture.dialogOf(TwForgetPsdEmailDialog.class);
        GameFixture.type(mail, "tw_forgetpwd_account_edit", "player1");
        GameFixture.type(mail, "tw_findpwd_email_address", "p1@example.com");
        fixture.click(mail, "tw_forgetpwd_code_btn");
        assertTrue(toasted(fixture.string("tw_get_mail_code")));
        // 000000 is not the issued code, so the submit below is refused with the code-error toast.
        GameFixture.type(mail, "tw_findpwd_email_code", "000000");
        fixture.click(mail, "tw_forgetpwd_submit_btn");
        assertTrue(toasted("驗證碼錯誤"));
        // lastCode returns the code the test server issued for that address.
        GameFixture.type(mail, "tw_findpwd_email_code", fixture.server.lastCode("p1@example.com"));
        fixture.click(mail, "tw_forgetpwd_submit_btn");
        assertTrue(fixture.await(() -> fixture.dialogOf(TwResetPasswordDialog.class) != null));
        Dialog reset = fixture.dialogOf(TwResetPasswordDialog.class);
        GameFixture.type(reset, "tw_set_password_old", "newpass1");
        GameFixture.type(reset, "tw_set_password_new", "newpass1");
        fixture.click(reset, "tw_set_password_confirm");
        // Confirming closes both the reset dialog and the mail dialog.
        assertTrue(fixture.await(() -> !reset.isShowing() && !mail.isShowing()));
        // The stored password is the MD5 of newpass1, read back by the key eltator_password.
        assertEquals(MD5.getMD5String("newpass1"), ImageUtils.getStringKeyForValue(fixture.game, "eltator_password"));

        GameFixture.type(login, "tw_account_login_account", "player1");
        GameFixture.type(login, "tw_account_login_password", "secret1");
        fixture.click(login, "tw_account_login_log");
        // The old password is now refused with the parameter-error toast.
        assertTrue(toasted(fixture.string("tw_error_parameters")));
        GameFixture.type(login, "tw_account_login_password", "newpass1");
        fixture.click(login, "tw_account_login_log");
        assertTrue(fixture.await(() -> "onLoginResult uid=10001 name=player1".equals(fixture.lastResult())));
    }

    @Test
    public void mailDialogClosedWhileTheCodeIsCheckedOpensNoResetDialog() throws Exception {
        fixture.account("player1", "secret1", "mail=p1@example.com");
        fixture.click(TwChooseLoginDialog.getInstance(), "tw_member_btn_iv");
        fixture.await(() -> TwLoginDialog.getInstance() != null);
        fixture.click(TwLoginDialog.getInstance(), "tw_forgetpwd_text");
        Dialog mail = fixture.dialogOf(TwForgetPsdEmailDialog.class);
        GameFixture.type(mail, "tw_forgetpwd_account_edit", "player1");
        GameFixture.type(mail, "tw_findpwd_email_address", "p1@example.com");
        fixture.click(mail, "tw_forgetpwd_code_btn");
        assertTrue(toasted(fixture.string("tw_get_mail_code")));
        GameFixture.type(mail, "tw_findpwd_email_code", fixture.server.lastCode("p1@example.com"));
        // The paused executor holds the AsyncTask's background step, so the close click lands
        // before the code check finishes. runAll then completes the check, and idle runs its
        // result on the main thread.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        GameFixture.view(mail, "tw_forgetpwd_submit_btn").performClick();
        fixture.click(mail, "tw_sdk_close_iv");
        background.runAll();
        fixture.idle();
        // The check finished after the dialog closed, so no reset dialog may exist.
        assertNull(fixture.dialogOf(TwResetPasswordDialog.class));
    }

    @Test
    public void phoneCodeOnPage604ThenNewPasswordOnPage605() throws Exception {
        fixture.account("player1", "secret1", "phone=0912345678");
        // Opens the recovery centre directly; the latest dialog is that centre, and it later holds
        // the password page too.
        TwControlCenter.getInstance().enterForgetPwdCenter(fixture.game);
        Dialog center = ShadowDialog.getLatestDialog();
        GameFixture.type(center, "tw_forgetpwd_account_edit", "player1");
        GameFixture.type(center, "tw_forgetpwd_phone_edit", "0912345678");
        fixture.click(center, "tw_forgetpwd_phone_btn");
        assertTrue(toasted("獲取驗證碼成功"));
        GameFixture.type(center, "tw_forgetpwd_code_edit", fixture.server.lastCode("0912345678"));
        fixture.click(center, "tw_forgetpwd_code_btn");
        // The same dialog switches to its password page; polling for the confirm button shows that
        // the switch happened.
        assertTrue(fixture.await(() -> GameFixture.view(center, "tw_set_password_confirm") != null));
        GameFixture.type(center, "tw_set_password_old", "newpass2");
        GameFixture.type(center, "tw_set_password_new", "newpass2");
        fixture.click(center, "tw_set_password_confirm");
        assertTrue(fixture.await(() -> !center.isShowing()));
        // Signing in with newpass2 proves the server took the new password.
        fixture.signIn("player1", "newpass2");
    }

    @Test
    public void helpDialogLinksPhoneAndSiteThenReturnsToLoginDialog() {
        TwForgetPasswordDialog help = TwLoginControl.getmForgetPasswordDialog(fixture.game);
        help.show();
        // The help texts carry URL spans: a tel: link for the phone method and an http link for
        // the site.
        assertEquals("tel:4000123456", link(help, "tw_password_method_one"));
        assertEquals("http://www.gamesite.example", link(help, "tw_password_method_two"));
        fixture.click(help, "tw_password_i_know");
        assertFalse(help.isShowing());
        assertTrue(TwLoginDialog.getInstance().isShowing());
    }

    /**
     * Returns the URL of the first URLSpan across the whole text. The view's text must be Spanned
     * and hold at least one span, or the cast or the index throws.
     */
    private static String link(Dialog dialog, String id) {
        Spanned text = (Spanned) GameFixture.<TextView>view(dialog, id).getText();
        return text.getSpans(0, text.length(), URLSpan.class)[0].getURL();
    }
}
