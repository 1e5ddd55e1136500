package com.eltator.mobile.jobs;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.utils.UtilCom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ScratchJobTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    String post(String q) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + fixture.server.port() + "/user/sdk_passport.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(q.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    View v(Dialog d, String id) { return d.findViewById(UtilCom.getIdByName("id", id)); }

    void run() throws Exception {
        System.out.println(post("do=reg&appid=1001&uname=player1&pwd=secret1"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        System.out.println("chooser " + chooser + " showing " + chooser.isShowing());
        fixture.pass(1000);
        v(chooser, "tw_member_btn_iv").performClick();
        assertTrue(fixture.await(() -> ShadowDialog.getLatestDialog() != chooser && ShadowDialog.getLatestDialog().findViewById(UtilCom.getIdByName("id", "tw_account_login_log")) != null));
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) v(login, "tw_account_login_account")).setText("player1");
        ((EditText) v(login, "tw_account_login_password")).setText("secret1");
        v(login, "tw_account_login_log").performClick();
        fixture.await(() -> fixture.lastResult().startsWith("onLoginResult"));
        System.out.println("results " + fixture.game.results + " float " + TwFloatView.getInstance().isShowing() + " toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a() throws Exception { run(); }

    @Test
    public void b() throws Exception { run(); }
}
