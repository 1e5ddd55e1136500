/*
 * Drives the pay centre opened by TwControlCenter.pay for a signed-in player. It checks the amount
 * and rate shown, the order the fixture's server keeps, the result page and the ways it closes.
 * Every centre is opened through openCentre, which first waits until the cached CoinInfo carries
 * an exchange rate, because the amount on screen is derived from that rate. Orders are read back
 * from the server's kept "order" records, and dialogs and toasts are read through Robolectric's
 * shadows.
 */
package com.eltator.mobile.jobs;

import static com.eltator.mobile.jobs.PayJobTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.net.model.CoinInfo;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay centre TwControlCenter.pay → page 9001 → page 9070 → exitPlatform. */
@RunWith(RobolectricTestRunner.class)
public class PayCentreJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    /**
     * Asserts that pay returns 0 and takes the newest dialog as the centre. The wait before it
     * means the amount is computed from a fetched rate, not an empty one.
     */
    private Dialog openCentre(int count) throws Exception {
        assertTrue(fixture.await(() -> ImageUtils.getCoinInfoFromSharePreferences(fixture.game).getExchange_rate() != null));
        assertEquals(0, TwControlCenter.getInstance().pay(fixture.game, count, "coins & gems", "1"));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Looks the view up by resource name through id. An unknown name gives a null view and so an
     * exception, not an assertion failure.
     */
    private static String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }

    @Test
    public void centreShowsAmountAndRateOrdersAndExitsFromTheResult() throws Exception {
        signIn(fixture);
        boolean[] exited = {false};
        TwPlatform.getInstance().twSetOnExitPlatform(() -> exited[0] = true);
        Dialog centre = openCentre(100);
        // The amount is the count divided by the rate: 100 coins at 1元 = 10 gives 10元.
        assertEquals("10元", text(centre, "tw_pay_fragment_pay_money"));
        assertTrue(text(centre, "tw_show_exchange_rate_text").endsWith("1元 = 10"));

        centre.findViewById(id("tw_sure_button")).performClick();
        assertTrue(fixture.await(() -> centre.findViewById(id("tw_pay_pass_show_result")) != null));
        // The order carries the same derived amount as a string, together with the description
        // passed to pay.
        assertEquals("10", fixture.server.kept("order").get(0).get("money"));
        assertEquals("coins & gems", fixture.server.kept("order").get(0).get("desc"));
        assertEquals(fixture.game.getString(RR.string.tw_pay_label_buy_success, fixture.game.getString(RR.string.tw_pay_label_buy_order_submit)),
                text(centre, "tw_pay_pass_show_result"));
        // The exit button on the result page runs the exit-platform listener registered above and
        // dismisses the centre.
        centre.findViewById(id("tw_pay_pass_exit")).performClick();
        assertTrue(exited[0]);
        assertFalse(centre.isShowing());
    }

    @Test
    public void decimalRateOrdersAndBackKeyFromTheResultSetsThePayCallback() throws Exception {
        signIn(fixture);
        assertTrue(fixture.await(() -> ImageUtils.getCoinInfoFromSharePreferences(fixture.game).getExchange_rate() != null));
        CoinInfo coin = ImageUtils.getCoinInfoFromSharePreferences(fixture.game);
        // The cached rate is overwritten with 2.5 before the centre opens. 100 / 2.5 = 40, so the
        // page shows 40元 and the order is for 40; truncating the rate to 2 would give 50.
        coin.setExchange_rate("2.5");
        ImageUtils.setCoinInfoToSharePreferences(fixture.game, coin);
        Dialog centre = openCentre(100);
        assertEquals("40元", text(centre, "tw_pay_fragment_pay_money"));
        centre.findViewById(id("tw_sure_button")).performClick();
        assertTrue(fixture.await(() -> centre.findViewById(id("tw_pay_pass_show_result")) != null));
        assertEquals("40", fixture.server.kept("order").get(0).get("money"));
        // On the result page the back key sets TwBaseInfo.gIsPayCallback and closes the centre.
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(TwBaseInfo.gIsPayCallback);
        assertFalse(centre.isShowing());
    }

    @Test
    public void missingRateShowsTheFailureAndConfirmOnlyWarns() throws Exception {
        signIn(fixture);
        assertTrue(fixture.await(() -> ImageUtils.getCoinInfoFromSharePreferences(fixture.game).getExchange_rate() != null));
        // With the server stopped, nothing can refill the emptied CoinInfo, so the centre opens
        // with no rate.
        fixture.server.stop();
        ImageUtils.setCoinInfoToSharePreferences(fixture.game, new CoinInfo());
        // pay still returns 0 without a rate. The failure text takes the amount's place, and
        // confirming only raises a toast.
        assertEquals(0, TwControlCenter.getInstance().pay(fixture.game, 100, "coins", "1"));
        Dialog centre = ShadowDialog.getLatestDialog();
        assertEquals("獲取數據失敗", text(centre, "tw_pay_fragment_pay_money"));
        centre.findViewById(id("tw_sure_button")).performClick();
        assertEquals("獲取數據失敗,請重試", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void centreFragmentsComeBackAfterTheActivityIsRecreated() throws Exception {
        signIn(fixture);
        openCentre(100);
        // recreate destroys and rebuilds the activity, and the fragment tagged tw_pay_kinds must
        // come back in the new instance's FragmentManager.
        fixture.controller.recreate();
        assertNotNull(fixture.controller.get().getFragmentManager().findFragmentByTag("tw_pay_kinds"));
    }

    @Test
    public void confirmWithoutPlatformAnswerKeepsCentreWithToast() throws Exception {
        signIn(fixture);
        Dialog centre = openCentre(100);
        // The server stops after the centre is open, so the order request fails. The centre stays
        // on its confirm page: there is no result view and the confirm button is still there.
        fixture.server.stop();
        centre.findViewById(id("tw_sure_button")).performClick();
        assertTrue(fixture.await(() -> "獲取訂單號失敗".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(centre.findViewById(id("tw_pay_pass_show_result")));
        assertNotNull(centre.findViewById(id("tw_sure_button")));
    }

    @Test
    public void signedOutPlayerGetsMinus181AndNegativeCountIsZero() throws Exception {
        // A signed-out pay returns -181 and toasts tw_no_login.
        assertEquals(-181, TwControlCenter.getInstance().pay(fixture.game, 100, "coins", "1"));
        assertEquals(fixture.game.getString(RR.string.tw_no_login), ShadowToast.getTextOfLatestToast());

        signIn(fixture);
        // A negative count of -30 is shown as 0元, not as a negative amount.
        assertEquals("0元", text(openCentre(-30), "tw_pay_fragment_pay_money"));
    }
}
