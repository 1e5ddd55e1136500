/*
 * Presses the game's Pay button and follows the channel the fixture's server picks with
 * setChargeFlag. With "0" the Google Play billing flow starts as an activity-for-result on the
 * game. With "1" PayActivity starts, and its JavaScript interface "twPay" reports results. With
 * "-1" the query fails with a network-error toast. A Google Play test calls billingKeys before
 * paying, so that GooglePlay holds the test's public key. purchase then stores a purchase signed
 * with the matching private key, and receiveResult hands the flow's result back to the game. The
 * static helpers below are shared with the other job tests through static import.
 */
package com.eltator.mobile.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.PayActivity;
import com.eltator.mobile.dialog.TwRechargeRecortDialog;
import com.eltator.mobile.googlebase.GooglePlay;
import com.eltator.mobile.googlebase.IabHelper;
import com.eltator.mobile.net.model.PayListBean;
import com.eltator.mobile.net.net.ServerAddress;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/** twPay from the game's Pay button, on the Google Play and web-page channels. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    @Test
    public void googlePlayPurchaseIsVerifiedConfirmedConsumedAndRecorded() throws Exception {
        KeyPair keys = billingKeys(fixture);
        signIn(fixture);
        Intent flow = payAndAwaitFlow(fixture);
        // Once the flow has started, TwPlatform records control type CTRL_PAY and pay state
        // PAY_BEGIN.
        assertEquals(TwPlatform.CTRL_PAY, TwPlatform.CTRL_TYPE);
        assertEquals(TwPlatform.PAY_BEGIN, TwPlatform.PAY_STUTE);
        assertEquals("coins_100", flow.getStringExtra("sku"));
        // The flow carries the platform's order id as developerPayload. The same id is signed into
        // the purchase and is later looked up in the recharge records.
        String order = flow.getStringExtra("developerPayload");
        purchase(keys, "coins_100", order);

        // RESULT_OK makes the SDK read the owned purchase. After verification and consumption the
        // sku is no longer owned, and the order's record reaches the asserted state.
        shadowOf(fixture.game).receiveResult(flow, Activity.RESULT_OK, new Intent());
        assertFalse(IabHelper.isOwned("coins_100"));
        assertTrue(recordShows(fixture, order, "已支付"));
    }

    @Test
    public void unpaidFlowEndsWithoutConfirmation() throws Exception {
        billingKeys(fixture);
        signIn(fixture);
        Intent flow = payAndAwaitFlow(fixture);
        // No purchase was stored, so the OK result finds nothing to confirm. After pass(500),
        // PAY_STUTE is still PAY_BEGIN and the record keeps the other state.
        shadowOf(fixture.game).receiveResult(flow, Activity.RESULT_OK, new Intent());
        fixture.pass(500);
        assertEquals(TwPlatform.PAY_BEGIN, TwPlatform.PAY_STUTE);
        assertTrue(recordShows(fixture, flow.getStringExtra("developerPayload"), "未支付"));
    }

    @Test
    public void webPageBridgeReportsResultsGivesDataAndTurnsToGooglePlay() throws Exception {
        signIn(fixture);
        // Charge flag "1" selects the web channel, so Pay starts PayActivity instead of a billing
        // flow.
        fixture.server.setChargeFlag("1");
        clickGame(fixture, "Pay");
        assertTrue(fixture.await(() -> shadowOf(fixture.game).peekNextStartedActivity() != null));
        Intent page = shadowOf(fixture.game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), page.getComponent().getClassName());

        // Each bridge comes from a freshly built PayActivity on the same intent. The first one
        // also checks the loaded URL, which carries game_id 1001.
        Object bridge = bridge(Robolectric.buildActivity(PayActivity.class, page).setup().get(),
                "https://www.sdkpay.example/api/sdk/list.html?plat=Android&isthird=0&game_id=1001");
        // getData returns JSON with the game id, the product id and the signed-in user name.
        JSONObject data = new JSONObject((String) call(bridge, "getData"));
        assertEquals("1001", data.getString("game_id"));
        assertEquals("coins_100", data.getString("productID"));
        assertEquals("payer1", data.getString("user_name"));
        // success reaches the game as onPayResult -63 only after the main looper runs, hence
        // fixture.idle; fail gives -62 in the same way.
        call(bridge, "success", "ok", "0.99");
        fixture.idle();
        assertEquals("onPayResult -63", fixture.lastResult());

        call(bridge(Robolectric.buildActivity(PayActivity.class, page).setup().get(), null), "fail", "cancelled");
        fixture.idle();
        assertEquals("onPayResult -62", fixture.lastResult());

        billingKeys(fixture);
        // googlePlay(price, sku) on the bridge switches to billing, so billingKeys must come
        // first. The flow's sku is the one given to the bridge (coins_500), not the game's
        // coins_100.
        call(bridge(Robolectric.buildActivity(PayActivity.class, page).setup().get(), null), "googlePlay", "4.99", "coins_500");
        assertEquals("coins_500", awaitFlow(fixture).getStringExtra("sku"));
    }

    @Test
    public void payIsRefusedWithoutSignInAndWhileAnOrderIsMade() throws Exception {
        // While signed out, Pay only toasts tw_please_login.
        clickGame(fixture, "Pay");
        assertEquals(fixture.string("tw_please_login"), ShadowToast.getTextOfLatestToast());

        signIn(fixture);
        clickGame(fixture, "Pay");
        // The second press arrives while the first order is still being made and is refused with
        // tw_donot_order. awaitFlow then shows that the first press still reaches billing.
        clickGame(fixture, "Pay");
        assertEquals(fixture.string("tw_donot_order"), ShadowToast.getTextOfLatestToast());
        awaitFlow(fixture);
    }

    @Test
    public void failingChannelQueryShowsNetworkErrorAndLeavesTheGateOpen() throws Exception {
        signIn(fixture);
        String netError = fixture.string("tw_net_error");
        // Flag "-1" makes the channel query answer with an error, which is shown as tw_net_error.
        fixture.server.setChargeFlag("-1");
        clickGame(fixture, "Pay");
        assertTrue(fixture.await(() -> netError.equals(ShadowToast.getTextOfLatestToast())));

        // Resetting the toast means the next wait cannot pass on the first error's toast.
        ShadowToast.reset();
        String server = System.getProperty(ServerAddress.PROPERTY);
        // Pointing ServerAddress.PROPERTY at a closed local port makes the query fail to connect.
        // The previous value is put back afterwards.
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:1");
        clickGame(fixture, "Pay");
        assertTrue(fixture.await(() -> netError.equals(ShadowToast.getTextOfLatestToast())));
        System.setProperty(ServerAddress.PROPERTY, server);

        // After both failures a normal Pay still reaches billing, so a failed query must not leave
        // the pay gate closed.
        fixture.server.setChargeFlag("0");
        billingKeys(fixture);
        payAndAwaitFlow(fixture);
    }

    // ---- helpers shared by the payment job tests ----

    static int id(String name) {
        // Resolves a view id by its resource name through UtilCom.getIdByName.
        return UtilCom.getIdByName("id", name);
    }

    /** Registers payer1 on the platform and signs in as the player does (chooser → account login dialog). */
    static void signIn(GameFixture f) throws Exception {
        f.account("payer1", "secret1");
        f.signIn("payer1", "secret1");
    }

    /** Presses one of the example game's own buttons. */
    static void clickGame(GameFixture f, String label) {
        // The game's layout root is the first child of android.R.id.content. Only its direct
        // Button children are searched, and the label must match the button text exactly.
        ViewGroup root = (ViewGroup) ((ViewGroup) f.game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
                v.performClick();
                return;
            }
        }
        // Reached only when no direct child button has the label.
        fail("no game button " + label);
    }

    /** Presses Pay and waits for the billing flow that GooglePlay starts on the game. */
    static Intent payAndAwaitFlow(GameFixture f) throws Exception {
        clickGame(f, "Pay");
        return awaitFlow(f);
    }

    /** The purchase screen's intent that the billing flow started on the game, once started. */
    static Intent awaitFlow(GameFixture f) throws Exception {
        // A one-element array lets the polling lambda hand the found intent out.
        Intent[] flow = new Intent[1];
        assertTrue(f.await(() -> {
            // Each poll drains started-for-result intents until one has IabHelper.PURCHASE_ACTION.
            // Other intents drained on the way are dropped. The loop stops once one is found, so
            // later intents stay queued.
            for (ShadowActivity.IntentForResult next; flow[0] == null
                    && (next = shadowOf(f.game).getNextStartedActivityForResult()) != null; ) {
                if (IabHelper.PURCHASE_ACTION.equals(next.intent.getAction())) {
                    flow[0] = next.intent;
                }
            }
            return flow[0] != null;
        }));
        return flow[0];
    }

    /** The app's base64publickey is this test's key; billing is set up again with it, as twInitSDK does. */
    static KeyPair billingKeys(GameFixture f) throws Exception {
        // Clears stored purchases so that nothing is owned at the start.
        IabHelper.clearPurchases();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Generates a 1024-bit RSA pair. The public key's encoded form is base64'd without line
        // breaks into mBase64PublicKey, and initGoogle then sets billing up again with it.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        GooglePlay.getInstance().mBase64PublicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        GooglePlay.getInstance().initGoogle(f.game, "1");
        return keys;
    }

    /** The store owns a purchase of sku for this order, signed as Google Play signs it. */
    static void purchase(KeyPair keys, String sku, String order) throws Exception {
        // Builds the purchase JSON with a fixed purchaseTime and purchaseState 0. orderId and
        // purchaseToken are derived from the order, so each order gets distinct values.
        String json = new JSONObject().put("orderId", "GPA." + order).put("packageName", "com.eltator.example")
                .put("productId", sku).put("purchaseTime", 1).put("purchaseState", 0)
                .put("developerPayload", order).put("purchaseToken", "token-" + order).toString();
        // Signs the JSON's bytes with SHA1withRSA using the private key and stores the base64
        // signature with the JSON in IabHelper.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(json.getBytes());
        IabHelper.putPurchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    /** Whether the player's recharge records (TwRechargeRecortDialog) list the order in this state, within 10 s. */
    static boolean recordShows(GameFixture f, String order, String state) throws Exception {
        // Polls every 100 ms for up to 10 s. Each round reopens the records dialog so the list
        // loads again, since the state may appear only on a later load.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            TwRechargeRecortDialog.getDefault().showDialog(f.game, 0.8f);
            Dialog records = ShadowDialog.getLatestDialog();
            ListView list = (ListView) records.findViewById(id("tw_get_recerd_lv"));
            // Waits for more rows than the header and footer, that is, at least one record. The
            // await result is ignored, so an empty list just moves on to the next round.
            f.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
            records.dismiss();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Only PayListBean.DataBean items are compared, which skips header and footer
                // rows. Both the order id and the state must match.
                if (item instanceof PayListBean.DataBean && order.equals(((PayListBean.DataBean) item).getOrderid())
                        && state.equals(((PayListBean.DataBean) item).getState())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The pay page's JavaScript interface "twPay", after the page at url (when given) started loading. */
    static Object bridge(Activity activity, String url) {
        // The WebView is the first child of the pay_web_view_id container.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) activity.findViewById(id("pay_web_view_id"))).getChildAt(0);
        if (url != null) {
            // When a url is given, it must equal the last URL the WebView loaded.
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
        }
        return shadowOf(web).getJavascriptInterface("twPay");
    }

    /**
     * Dialog variant. It looks inside tw_pay_way_webview, requires the loaded URL to contain
     * urlPart, and calls the WebViewClient's onPageStarted with that URL before returning the
     * interface, as a loading page would.
     */
    static Object bridge(Dialog dialog, String urlPart) {
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) dialog.findViewById(id("tw_pay_way_webview"))).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains(urlPart));
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        return shadowOf(web).getJavascriptInterface("twPay");
    }

    /** Calls a bridge method as the page's script does. */
    static Object call(Object bridge, String name, String... args) throws Exception {
        // Matches a method by name and argument count only, passing every argument as a String.
        // setAccessible lets non-public methods be called, and the first match wins.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, (Object[]) args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
