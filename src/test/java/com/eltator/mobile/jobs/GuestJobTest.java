/*
 * Covers guest play. The guest button on the choose-login dialog registers a guest through
 * TwVisitorregDialog and starts TwVisitorAccountDialog with the new account and password as intent
 * extras. That screen then writes one PNG to the public pictures folder, finishes and signs the
 * game in. A second guest press signs the same account straight in without starting any screen.
 * The second test signs a guest in through the find-guest dialog, reached from the login dialog.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwFindVisitorDialog;
import com.eltator.mobile.dialog.TwLoginDialog;
import com.eltator.mobile.dialog.TwVisitorAccountDialog;
import com.eltator.mobile.dialog.TwVisitorregDialog;
import com.eltator.mobile.utils.UtilCom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Guest play. */
@RunWith(RobolectricTestRunner.class)
public class GuestJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    /**
     * Polls until the game has more than after results and the latest one is a login for name with
     * uid 10001. Requiring a new result keeps an earlier, identical login from passing.
     */
    private boolean signedInAs(String name, int after) throws Exception {
        return fixture.await(() -> fixture.game.results.size() > after
                && ("onLoginResult uid=10001 name=" + name).equals(fixture.lastResult()));
    }

    @Test
    public void guestIsRegisteredShownWithScreenshotThenSignsStraightIn() throws Exception {
        fixture.click(TwChooseLoginDialog.getInstance(), "tw_visitor_btn_iv");
        fixture.click(fixture.dialogOf(TwVisitorregDialog.class), "tw_visitorreg_btn");
        // Registration replies asynchronously, so the activity start is polled; by then no
        // progress dialog may still be showing.
        assertTrue(fixture.await(() -> shadowOf(fixture.game).peekNextStartedActivity() != null));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustProgressDialog && d.isShowing()));
        // getNextStartedActivity removes the intent from the queue, so the peek at the end only
        // sees starts made afterwards.
        Intent shown = shadowOf(fixture.game).getNextStartedActivity();
        String account = shown.getStringExtra("account");
        // The account screen is built from the captured intent, so it reads exactly the extras
        // that were sent.
        TwVisitorAccountDialog screen = Robolectric.buildActivity(TwVisitorAccountDialog.class, shown).setup().get();
        assertEquals(account, ((TextView) screen.findViewById(UtilCom.getIdByName("id", "account_tv"))).getText().toString());
        assertEquals(shown.getStringExtra("password"),
                ((TextView) screen.findViewById(UtilCom.getIdByName("id", "pwd_tv"))).getText().toString());
        fixture.pass(300);
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one non-empty .png file must be in the pictures folder.
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".png") && shots[0].length() > 0);
        assertTrue(screen.isFinishing());
        assertTrue(signedInAs(account, 0));

        int before = fixture.game.results.size();
        fixture.click(TwChooseLoginDialog.getInstance(), "tw_visitor_btn_iv");
        assertTrue(signedInAs(account, before));
        assertNull(shadowOf(fixture.game).peekNextStartedActivity());
    }

    @Test
    public void findGuestAccountSignsInWithTheAccountTyped() throws Exception {
        fixture.account("guest01", "secret1");
        fixture.click(TwChooseLoginDialog.getInstance(), "tw_member_btn_iv");
        // The await's result is ignored; it only waits for the login dialog to exist.
        fixture.await(() -> TwLoginDialog.getInstance() != null);
        fixture.click(TwLoginDialog.getInstance(), "tw_findpwd_text");
        Dialog find = fixture.dialogOf(TwFindVisitorDialog.class);
        GameFixture.type(find, "tw_uid_account", "guest01");
        GameFixture.type(find, "tw_uid_password", "secret1");
        fixture.click(find, "tw_account_login_log");
        assertTrue(signedInAs("guest01", 0));
    }
}
