/*
 * Exercises registration reached from the login chooser's quick-register button. Each test starts
 * with the register dialog open and a register listener installed, then fills the three fields and
 * clicks. Results are read from three places: the listener's code in registered, the latest toast
 * from ShadowToast, and the game's last callback from the fixture. Asynchronous outcomes are
 * waited for with fixture.await instead of being asserted at once.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwRegisterDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration from the chooser's register button. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    /**
     * Holds the last code given to the register listener. It starts at 1, so a 0 seen later can
     * only come from a callback; the one-element array lets the anonymous listener write to it.
     */
    private final int[] registered = {1};
    private Dialog register;

    @Before
    public void openRegisterDialog() {
        // The listener is set before the click below, so it is already in place when registration
        // answers.
        TwPlatform.getInstance().twSetRegisterListener(new EltaTorCallBackListener.OnCallbackListener() {
            @Override
            public void callback(int resultCode) {
                registered[0] = resultCode;
            }
        });
        fixture.click(TwChooseLoginDialog.getInstance(), "tw_quickreg_btn_iv");
        register = fixture.dialogOf(TwRegisterDialog.class);
    }

    /**
     * Types into all three fields every time, so a later call fully replaces what an earlier call
     * typed.
     */
    private void fill(String name, String password, String again) {
        GameFixture.type(register, "tw_account_register_account", name);
        GameFixture.type(register, "tw_account_register_password", password);
        GameFixture.type(register, "tw_account_register_password2", again);
    }

    @Test
    public void nameAndPasswordTwiceRegisterAndSignIn() throws Exception {
        fill("newbie1", "secret1", "secret1");
        fixture.click(register, "tw_register_button");
        // Registration also signs the new player in, which shows up as the game's last callback
        // carrying the uid and the chosen name.
        assertTrue(fixture.await(() -> "onLoginResult uid=10001 name=newbie1".equals(fixture.lastResult())));
        assertEquals(0, registered[0]);
        assertFalse(register.isShowing());
    }

    @Test
    public void takenNameDifferentOrShortPasswordsAreRefused() throws Exception {
        // The name already exists. The first two attempts are refused with a toast that is checked
        // at once without waiting: the passwords differ, then the password is too short. Only the
        // third attempt, with matching and long enough passwords, reaches the taken-name check.
        fixture.account("taken1", "secret1");
        fill("taken1", "secret1", "secret2");
        fixture.click(register, "tw_register_button");
        assertEquals(fixture.string("tw_register_pwd_dif"), ShadowToast.getTextOfLatestToast());
        fill("taken1", "abc", "abc");
        fixture.click(register, "tw_register_button");
        assertEquals(fixture.string("tw_pwd_length_tip"), ShadowToast.getTextOfLatestToast());
        fill("taken1", "secret1", "secret1");
        fixture.click(register, "tw_register_button");
        // A taken name gives the listener -260, keeps the dialog open and leaves a logout result
        // as the game's last callback.
        assertTrue(fixture.await(() -> registered[0] == -260));
        assertEquals(fixture.string("tw_register_already_exist"), ShadowToast.getTextOfLatestToast());
        assertTrue(register.isShowing());
        assertEquals("onLogoutResult", fixture.lastResult());
    }

    @Test
    public void agreementLinkOpensPageAndRandomAccountIsFilledIn() throws Exception {
        // The agreement page becomes the latest dialog, and its left title-bar button closes it
        // again.
        fixture.click(register, "tw_account_register_agreement");
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals(fixture.string("tw_register_agreement_title"),
                GameFixture.<TextView>view(page, "tw_title_bar_title").getText().toString());
        fixture.click(page, "tw_title_bar_button_left");
        assertFalse(page.isShowing());

        // This button puts a generated name starting with tw into the account field and signs in
        // with it. The name is therefore read back from the field before the login callback is
        // compared.
        fixture.click(register, "tw_register_login_button");
        TextView name = GameFixture.view(register, "tw_account_register_account");
        assertTrue(fixture.await(() -> name.getText().toString().startsWith("tw")));
        assertTrue(fixture.await(() -> ("onLoginResult uid=10001 name=" + name.getText()).equals(fixture.lastResult())));
        assertEquals(0, registered[0]);
    }
}
