/*
 * Drives the SDK the way a host game would. onCreate builds a column of buttons, then starts the
 * SDK with this activity as its TwCallBack listener. The callbacks chain the sign-in: onInitResult
 * opens login, onLoginResult reports the role and starts the floating view, and onSwitchAccount
 * opens login again. Lifecycle calls and onActivityResult are passed on to TwPlatform, which the
 * Google sign-in and camera flows need to get their results back. Every callback goes through
 * show, which records, prints and displays it.
 */
package com.eltator.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.mobile.TwListeners;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.net.ServerAddress;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.net.status.TwUserInfo;

/**
 * The example game: does the host's part of the SDK and no more. It starts the SDK, signs the
 * player in, reports the role after sign-in, offers the calls a game makes from its own menus and
 * forwards the lifecycle and activity results. Each SDK result is shown on screen and printed.
 */
public class GameActivity extends Activity implements TwCallBack.TwCallBackListener {
    /** Every SDK result the game has shown, in order. */
    public final java.util.List<String> results = new java.util.ArrayList<>();
    /**
     * The single line at the top of the screen; show overwrites it, so only the latest result is
     * visible.
     */
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("Example game");
        root.addView(status);
        // A new order is built on every press, and the cp order id carries the current clock in
        // milliseconds, so separate presses send different ids (cp- followed by that number).
        addButton(root, "Pay", v -> {
            TwPayParams params = new TwPayParams();
            params.setPrice(0.99f);
            params.setPruductId("coins_100");
            params.setServerId("1");
            params.setRoleId("role-1");
            params.setRoleName("Hero");
            params.setCpOrderId("cp-" + System.currentTimeMillis());
            params.setExt("example");
            TwPlatform.getInstance().twPay(this, params);
        });
        addButton(root, "Personal centre", v -> TwPlatform.getInstance().twEnterPersonalCenter(this,
                new TwListeners.OnLogoutFinishListener() {
                    @Override
                    public void onLogoutFinishListener(int event) {
                        // The SDK reports a sign-out from the personal centre here with an event
                        // code, which the game only displays.
                        show("personal centre: signed out " + event);
                    }
                }));
        addButton(root, "Forum", v -> TwPlatform.getInstance().twEnterAppBBS(this));
        addButton(root, "Facebook group", v -> TwPlatform.getInstance().showFacebookGroup());
        addButton(root, "Share", v -> TwPlatform.getInstance().twFBsharelink(this,
                ServerAddress.rewrite("https://www.game-platform.example/game.html?appid=1001"), "Play with me", "An example game"));
        addButton(root, "Game notice", v -> TwPlatform.getInstance().showGameNotice(this, "example",
                new TwListeners.OnPopupMissListener() {
                    @Override
                    public void onPopupMissListener() {
                        show("game notice closed");
                    }
                }));
        addButton(root, "Log out", v -> TwPlatform.getInstance().twLogout(this));
        setContentView(root);
        // The SDK's own start-up runs after the content view is set, and twInitSDK comes last with
        // this activity as listener, so the status view that show writes to already exists when
        // onInitResult arrives.
        TwPlatform.getInstance().twOnCreate(savedInstanceState);
        TwPlatform.getInstance().twInitFacebook(this);
        TwPlatform.getInstance().twInitSDK(this, this);
    }

    private void addButton(LinearLayout root, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    private void show(String line) {
        // Appended before printing and setting the text, so results keeps every line even though
        // the screen shows only the last.
        results.add(line);
        System.out.println("[game] " + line);
        status.setText(line);
    }

    @Override
    public void onInitResult() {
        show("onInitResult");
        // Login is opened only once initialisation has reported back; onSwitchAccount makes the
        // same call with false.
        TwPlatform.getInstance().chooselogin(this, true);
    }

    @Override
    public void onLoginResult(TwUserInfo info) {
        show("onLoginResult uid=" + info.getUid() + " name=" + info.getUserName());
        // After sign-in the role is reported with data type 3, using the same server and role ids
        // as the pay button; only then is the floating view started.
        TwUserExtraData data = new TwUserExtraData();
        data.setDataType(3);
        data.setServerId("1");
        data.setServerName("Server 1");
        data.setRoleId("role-1");
        data.setRoleName("Hero");
        data.setRoleLevel("1");
        TwPlatform.getInstance().twSubmitExtendData(data);
        TwPlatform.getInstance().startFloatViewService(this);
    }

    @Override
    public void onLogoutResult() {
        show("onLogoutResult");
    }

    @Override
    public void onSwitchAccount() {
        show("onSwitchAccount");
        TwPlatform.getInstance().chooselogin(this, false);
    }

    @Override
    public void onPayResult(int code) {
        show("onPayResult " + code);
    }

    @Override
    public void onAccountUpgrade(TwUserInfo info) {
        show("onAccountUpgrade name=" + info.getUserName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The SDK's start and resume hooks run after the activity's own, while in onPause, onStop
        // and onDestroy the SDK hook runs first, so the SDK's work stays inside the activity's
        // active span.
        TwPlatform.getInstance().twOnStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwPlatform.getInstance().twOnResume(this);
    }

    @Override
    protected void onPause() {
        TwPlatform.getInstance().twOnPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        TwPlatform.getInstance().twOnStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        TwPlatform.getInstance().twOnDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities the SDK starts for this activity (Google sign-in with request code
        // 9001, camera, gallery, crop) arrive here and must be passed on, or those flows never
        // finish.
        TwPlatform.getInstance().twOnActivityResult(requestCode, resultCode, data);
    }
}
