/*
 * Follows what the SDK reports while a game starts, signs in with Google and records a payment.
 * Some reports are records kept by the fixture's server; others are events kept by the Firebase,
 * Adjust and AppsFlyer libraries. Activation is checked to be sent only once, through a flag in
 * shared preferences. A second test shows that a malformed amount stops the pay report before
 * anything is sent.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.eltator.mobile.EltatorManage;
import com.eltator.mobile.GameFixture;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.UtilCom;
import com.google.android.gms.auth.api.Auth;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the SDK reports to the platform and the analytics services. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    @Test
    public void startSignInAndPayAreReported() throws Exception {
        assertTrue(fixture.await(UtilCom::isIsOpenlogToServer)); // the platform's answer to get_type turned logging on
        // a Google sign-in from the game's login chooser
        fixture.click(TwChooseLoginDialog.getInstance(), "tw_google_btn_iv");
        // The account is set before the result is delivered, since handling the result reads it.
        Auth.setNextSignInAccount("g-1");
        // Delivering RESULT_OK to the activity that the click started completes the Google
        // sign-in.
        shadowOf(fixture.game).receiveResult(shadowOf(fixture.game).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertTrue(fixture.await(() -> fixture.lastResult().startsWith("onLoginResult")));
        // The uid is read after the login result, so the adjust record can be matched against it.
        String uid = TwUserInfo.getInstance().getUid();
        EltatorManage.getInstance().statisticsPay(fixture.game, "0.99", "order-1", "1", "2026-01-01");
        assertTrue(fixture.await(() -> kept("activate", "appid", "1001") && kept("point", "do", "get_type")
                && kept("point", "do", "getlogdata") // sent only once the platform's answer turned logging on
                && kept("event", "do", "button_gg") && kept("adjust", "uid", uid) && kept("pay", "money", "0.99")));
        assertTrue(FirebaseAnalytics.getKeptEvents().stream().anyMatch(e -> e.first.equals("button_gg")));
        assertEquals(1, Adjust.getKeptEvents().size());
        assertEquals("af_login", AppsFlyerLib.getKeptEvents().get(0).name);

        // activated once per app: a later start sends nothing
        assertTrue(fixture.await(() -> "yes".equals(fixture.game.getSharedPreferences("activate_xml", Context.MODE_PRIVATE)
                .getString("tanwanflag1001", ""))));
        // With the flag already set, a second activateGame adds no record. The short sleep gives
        // any send time to arrive before the count of 1 is checked.
        EltatorManage.getInstance().activateGame(fixture.game);
        Thread.sleep(300);
        assertEquals(1, fixture.server.kept("activate").size());
    }

    @Test
    public void payAmountNotANumberShowsMessage() throws Exception {
        // 0,99 is not a number, so a toast is shown at once, and after the sleep no pay record has
        // arrived.
        EltatorManage.getInstance().statisticsPay(fixture.game, "0,99", "order-1", "1", "2026-01-01");
        assertEquals("金額請輸入類型有誤", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertTrue(fixture.server.kept("pay").isEmpty());
    }

    /**
     * True if any record of the kind holds value under key. Calling equals on value means a record
     * without the key simply does not match.
     */
    private boolean kept(String kind, String key, String value) {
        return fixture.server.kept(kind).stream().anyMatch(m -> value.equals(m.get(key)));
    }
}
