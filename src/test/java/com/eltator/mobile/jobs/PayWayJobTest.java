/*
 * Tests the pay-way chooser that TwPayWayControl.createPayWayDialog builds from TwPayParams. Each
 * web method opens a TwPayWayWebDialog whose "twPay" bridge reports results to the game, and the
 * Google Play button starts billing. The chooser must close on its close button, on pause and on
 * twOnDestroy. TwPayWayWebControl must rebuild a closed web dialog and forget one on destroy. The
 * Google Play button must be hidden when the tw_recharge_type resource reads "1". showChooser
 * fills every params field and shows the dialog.
 */
package com.eltator.mobile.jobs;

import static com.eltator.mobile.jobs.PayJobTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPayWayControl;
import com.eltator.mobile.TwPayWayWebControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.dialog.TwPayWayDialog;
import com.eltator.mobile.dialog.TwPayWayWebDialog;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pay-way chooser TwPayWayControl.createPayWayDialog and its web pages. */
@RunWith(RobolectricTestRunner.class)
public class PayWayJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    private TwPayWayDialog showChooser() {
        TwPayParams params = new TwPayParams();
        params.setPrice(0.99f);
        params.setPruductId("coins_100");
        params.setServerId("1");
        params.setCpOrderId("cp-1");
        params.setRoleName("Hero");
        params.setRoleId("role-1");
        params.setExt("example");
        // cpOrderId reaches the bridge data as cp_orderid, and the product id becomes the billing
        // sku.
        TwPayWayDialog chooser = TwPayWayControl.createPayWayDialog(fixture.game, params);
        chooser.show();
        return chooser;
    }

    @Test
    public void webMethodsOpenTheirPageWithTheBridgeAndGooglePlayStartsBilling() throws Exception {
        signIn(fixture);
        TwPayWayDialog chooser = showChooser();
        assertEquals(View.VISIBLE, chooser.findViewById(id("tw_google_play")).getVisibility());

        // The credit button opens a showing web dialog whose URL carries plat and gameid.
        chooser.findViewById(id("tw_credit_pay")).performClick();
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web instanceof TwPayWayWebDialog && web.isShowing());
        Object bridge = bridge(web, "/pay/sdk/credit.html?plat=Android&gameid=1001");
        assertEquals("cp-1", new JSONObject((String) call(bridge, "getData")).getString("cp_orderid"));
        // success reports -63 and also dismisses the web dialog.
        call(bridge, "success", "ok", "0.99");
        fixture.idle();
        assertEquals("onPayResult -63", fixture.lastResult());
        assertFalse(web.isShowing());

        chooser.findViewById(id("tw_paypal_pay")).performClick();
        // The PayPal page is the newest dialog after the click; its fail reports -62.
        call(bridge(ShadowDialog.getLatestDialog(), "/pay/sdk/paypal.html"), "fail", "cancelled");
        fixture.idle();
        assertEquals("onPayResult -62", fixture.lastResult());

        billingKeys(fixture);
        // Google Play on the chooser bills the params' product id, coins_100.
        chooser.findViewById(id("tw_google_play")).performClick();
        assertEquals("coins_100", awaitFlow(fixture).getStringExtra("sku"));
    }

    @Test
    public void closePauseAndDestroyEndTheChooser() {
        TwPayWayDialog chooser = showChooser();
        chooser.findViewById(id("tw_iv_close_pay_way")).performClick();
        assertFalse(chooser.isShowing());

        chooser = showChooser();
        // Pausing the activity dismisses the chooser and clears TwPayWayControl's held dialog.
        // Resuming lets the next chooser show on a resumed activity.
        fixture.controller.pause();
        assertFalse(chooser.isShowing());
        assertNull(TwPayWayControl.getPayWayDialog());
        fixture.controller.resume();

        chooser = showChooser();
        // twOnDestroy likewise dismisses the chooser and clears the held dialog.
        TwPlatform.getInstance().twOnDestroy();
        assertFalse(chooser.isShowing());
        assertNull(TwPayWayControl.getPayWayDialog());
    }

    @Test
    public void aClosedWebPageIsBuiltAgainAndDestroyForgetsAHiddenOne() {
        String url = "https://www.payportal.example/pay/sdk/credit.html?plat=Android";
        // After the close button, getmPayWayDialog with the same arguments hands out a new dialog,
        // not the closed one.
        TwPayWayWebDialog closed = TwPayWayWebControl.getmPayWayDialog(fixture.game, new TwPayParams(), "1", url);
        closed.show();
        closed.findViewById(id("tw_iv_close_pay_way")).performClick();
        assertNotSame(closed, TwPayWayWebControl.getmPayWayDialog(fixture.game, new TwPayParams(), "1", url));
        // destoryDialog drops the held dialog even though it is not showing.
        TwPayWayWebControl.destoryDialog();
        assertNull(TwPayWayWebControl.getPayWayDialog());
    }

    @Test
    public void googlePlayIsHiddenForTheThirdPartyRechargeType() {
        // A build whose tw_recharge_type setting is "1".
        Context app = UtilCom.getInfo().getCtx();
        // The Resources subclass answers "1" only for the tw_recharge_type id and passes every
        // other id to the real resources.
        Resources base = app.getResources();
        int type = base.getIdentifier("tw_recharge_type", "string", app.getPackageName());
        Resources third = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == type ? "1" : super.getString(id);
            }
        };
        // The SDK reads resources through UtilCom.getInfo's context, so wrapping the app context
        // puts the changed value in front of the chooser.
        UtilCom.getInfo().setCtx(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return third;
            }
        });
        // The button is INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, showChooser().findViewById(id("tw_google_play")).getVisibility());
    }
}
