package com.eltator.mobile.jobs;

import static com.eltator.mobile.jobs.PayJobTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.utils.ImageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8, job 3: the pay centre TwControlCenter.pay → page 9001 → page 9070 → exitPlatform. */
@RunWith(RobolectricTestRunner.class)
public class PayCentreJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    private Dialog openCentre(int count) throws Exception {
        assertTrue(fixture.await(() -> ImageUtils.getCoinInfoFromSharePreferences(fixture.game).getExchange_rate() != null));
        assertEquals(0, TwControlCenter.getInstance().pay(fixture.game, count, "coins", "1"));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }

    @Test
    public void centreShowsAmountAndRateOrdersAndExitsFromTheResult() throws Exception {
        signIn(fixture);
        boolean[] exited = {false};
        TwPlatform.getInstance().twSetOnExitPlatform(() -> exited[0] = true);
        Dialog centre = openCentre(100);
        assertEquals("10元", text(centre, "tw_pay_fragment_pay_money"));
        assertTrue(text(centre, "tw_show_exchange_rate_text").endsWith("1元 = 10"));

        centre.findViewById(id("tw_sure_button")).performClick();
        assertTrue(fixture.await(() -> centre.findViewById(id("tw_pay_pass_show_result")) != null));
        assertEquals("10", fixture.server.kept("order").get(0).get("money"));
        assertEquals(fixture.game.getString(RR.string.tw_pay_label_buy_success, fixture.game.getString(RR.string.tw_pay_label_buy_order_submit)),
                text(centre, "tw_pay_pass_show_result"));
        centre.findViewById(id("tw_pay_pass_exit")).performClick();
        assertTrue(exited[0]);
        assertFalse(centre.isShowing());
    }

    @Test
    public void confirmWithoutPlatformAnswerKeepsCentreWithToast() throws Exception {
        signIn(fixture);
        Dialog centre = openCentre(100);
        fixture.server.stop();
        centre.findViewById(id("tw_sure_button")).performClick();
        assertTrue(fixture.await(() -> "獲取訂單號失敗".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(centre.findViewById(id("tw_pay_pass_show_result")));
        assertNotNull(centre.findViewById(id("tw_sure_button")));
    }

    @Test
    public void signedOutPlayerGetsMinus181AndNegativeCountIsZero() throws Exception {
        assertEquals(-181, TwControlCenter.getInstance().pay(fixture.game, 100, "coins", "1"));
        assertEquals(fixture.game.getString(RR.string.tw_no_login), ShadowToast.getTextOfLatestToast());

        signIn(fixture);
        assertEquals("0元", text(openCentre(-30), "tw_pay_fragment_pay_money"));
    }
}
