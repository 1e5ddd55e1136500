/*
 * Exercises LoginService, PayService, CommService and TwLoginControl against a local
 * PlatformServer started on a free port and named through the ServerAddress property. setUp fills
 * in the static app id, key, device id and context that the services read. It then fetches the
 * private key from the server, so the property must be set before that call. Each test registers
 * its own player through register, which also signs in with the plain password, and checks the ret
 * and error codes the server returns.
 */
package com.eltator.mobile.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.net.context.ApplicationContext;
import com.eltator.mobile.net.model.CommenHttpResult;
import com.eltator.mobile.net.model.EncryptType;
import com.eltator.mobile.net.model.GetGiftBean;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.model.LoginReturn;
import com.eltator.mobile.net.net.ServerAddress;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.PlatformServer;

/** The SDK's service calls against the platform stand-in on this machine (eltator.server). */
@RunWith(RobolectricTestRunner.class)
public class PlatformServiceTest {
    private static final String APP = "1001";
    private PlatformServer server;
    private Activity activity;
    /**
     * JUnit makes a new test instance per test, so each test gets its own LoginService.
     */
    private final LoginService login = new LoginService();

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start(0);
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + server.port());
        TwBaseInfo.gAppId = APP;
        TwBaseInfo.gAppKey = "demo-app-key-1001";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwAppInfo info = new TwAppInfo();
        info.setActivity(activity);
        info.setCtx(activity);
        UtilCom.setInfo(info);
        ApplicationContext.shareContext().UDID = "android-id-0001";
        // Needs the property and APP set above. The private key is fetched from the server for APP
        // and installed on the shared context before any signed request.
        ApplicationContext.shareContext().constructPrivateKey(SystemService.getInstance().getPrivateKey(APP));
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    /**
     * Registers on server 1 and fails the test unless ret is 1. It then signs in with the plain
     * password (EncryptType.no) and returns that answer, whose uid and session id later steps use.
     */
    private LoginReturn register(String name, String password) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", APP);
        params.put("server_id", "1");
        assertEquals(1, login.register(name, password, "1", params).getRet());
        return login.login(name, password, EncryptType.no, APP);
    }

    @Test
    public void registeredAccountSignsInPlainAndAgainFromTheDeviceHistoryInMd5Form() throws Exception {
        LoginReturn signedIn = register("player01", "secret1");
        assertEquals(1, signedIn.getRet());
        assertEquals("player01", signedIn.getUname());
        assertFalse(signedIn.getSessionid().isEmpty());

        List<LoginInfo> history = login.getHistoryAccount(APP, new HashMap<String, String>());
        // The newest entry is read from the end of the history. Its stored password is then sent
        // with EncryptType.md5, which shows that the saved form is accepted as already encoded.
        assertEquals("player01", history.get(history.size() - 1).getU());
        assertEquals(1, login.login("player01", history.get(history.size() - 1).getP(), EncryptType.md5, APP).getRet());
    }

    @Test
    public void wrongPasswordAndTakenNameGetTheCodesTheSdkTurnsIntoItsMessages() throws Exception {
        register("player02", "secret2");
        // A wrong password and an unknown name both give -5, so the answer does not reveal which
        // part was wrong.
        assertEquals(-5, login.login("player02", "wrong22", EncryptType.no, APP).getError());
        assertEquals(-5, login.login("nobody99", "secret2", EncryptType.no, APP).getError());
        // TwLoginControl: -4 is the dialogs' "wrong parameters", -95 "account already exists".
        assertEquals(-4, TwLoginControl.getInstance().startAutoLogin(activity, "player02", "wrong22", true));
        assertEquals(-95, TwLoginControl.getInstance().startRegister(activity, "player02", "secret9", "1"));
    }

    @Test
    public void aPhoneIsBoundOnlyWithTheCodeSentToIt() throws Exception {
        String session = register("player03", "secret3").getSessionid();
        assertEquals(1, login.bindPhoneCode("player03", APP, "0912345678", "TW", session).getRet());
        String code = server.lastCode("0912345678");

        // The wrong code is picked to differ from the real one: 111111 when the real code is
        // 000000, and 000000 otherwise.
        CommenHttpResult wrong = login.bindPhone(APP, code.equals("000000") ? "111111" : "000000", session);
        assertEquals(-14, wrong.getError());
        assertEquals(-16, login.findPasswordCode("player03", "0912345678", APP).getError());
        assertEquals(1, login.bindPhone(APP, code, session).getRet());
        assertEquals(1, login.findPasswordCode("player03", "0912345678", APP).getRet());
    }

    @Test
    public void anOrderIdComesForThePlayersProduct() throws Exception {
        String uid = register("player04", "secret4").getUid();
        String extension = new JSONObject().put("userID", uid).put("productid", "gem_60").put("money", "30").toString();
        // ret comes back as a string, and data is a JSON string inside the answer, so data is
        // parsed a second time.
        JSONObject answer = new JSONObject(PayService.getInstance().getThirdOrderId(APP, TwBaseInfo.gAppKey, "3", extension));
        assertEquals("1", answer.getString("ret"));
        JSONObject data = new JSONObject(answer.getString("data"));
        assertEquals("gem_60", data.getString("pkey"));
        assertFalse(data.getString("orderID").isEmpty());
    }

    @Test
    public void aGiftPackIsClaimedOnceThroughCommService() throws Exception {
        LoginReturn player = register("player05", "secret5");
        // The claim params carry no uid or token, so the player is set on the TwUserInfo singleton
        // before claiming.
        TwUserInfo.getInstance().setUid(player.getUid());
        TwUserInfo.getInstance().setToken(player.getSessionid());
        // The first claim gives a key and no error. The second claim for the same pack gives an
        // error message and no key.
        String[] first = claimGift(), second = claimGift();
        assertFalse(first[0].isEmpty());
        assertNull(first[1]);
        assertNull(second[0]);
        assertFalse(second[1].isEmpty());
    }

    /** {code, error message} of one claim of pack 1. */
    private String[] claimGift() throws Exception {
        // The arrays let the anonymous callback write its results. done marks that either callback
        // ran.
        final String[] result = new String[2];
        final boolean[] done = new boolean[1];
        Map<String, Object> params = new ArrayMap<>();
        params.put("do", "get");
        params.put("type_id", "1");
        new CommService<GetGiftBean>(activity, GetGiftBean.class, params) {
            @Override
            protected void onNext(GetGiftBean bean) {
                result[0] = bean.getKey();
                done[0] = true;
            }

            @Override
            protected void onError(String errorMsg) {
                result[1] = errorMsg;
                done[0] = true;
            }
        }.postGift();
        // The main looper is idled every 10 ms for up to 5 s. On timeout both entries stay null.
        for (long end = System.currentTimeMillis() + 5000; !done[0] && System.currentTimeMillis() < end; Thread.sleep(10)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }
}
