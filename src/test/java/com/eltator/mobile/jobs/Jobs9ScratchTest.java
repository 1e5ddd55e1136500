package com.eltator.mobile.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.mobile.GameFixture;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.dialog.*;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.utils.UtilCom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Jobs9ScratchTest {
    @Rule
    public GameFixture fixture = new GameFixture();

    View v(Dialog d, String id) { return d.findViewById(UtilCom.getIdByName("id", id)); }
    void type(Dialog d, String id, String text) { ((EditText) v(d, id)).setText(text); }
    void click(Dialog d, String id) { fixture.pass(1000); v(d, id).performClick(); fixture.idle(); }
    void log(String s) { System.out.println("### " + s + " | results " + fixture.game.results + " | toast " + ShadowToast.getTextOfLatestToast()); }

    void signIn(String name, String pwd) throws Exception {
        fixture.account(name, pwd);
        click(TwChooseLoginDialog.getInstance(), "tw_member_btn_iv");
        fixture.await(() -> TwLoginDialog.getInstance() != null && TwLoginDialog.getInstance().isShowing());
        type(TwLoginDialog.getInstance(), "tw_account_login_account", name);
        type(TwLoginDialog.getInstance(), "tw_account_login_password", pwd);
        click(TwLoginDialog.getInstance(), "tw_account_login_log");
        log("signed in " + fixture.await(() -> fixture.lastResult().startsWith("onLoginResult")));
    }

    @Test
    public void floatAndCentre() throws Exception {
        signIn("player9", "secret1");
        fixture.idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        log("popup " + p + " showing " + (p != null && p.isShowing()) + " float " + TwFloatView.getInstance().isShowing());
        View c = TwFloatView.getInstance().getContentView();
        int[] loc = new int[2];
        c.getLocationOnScreen(loc);
        log("loc " + loc[0] + "," + loc[1]);
        long t = SystemClock.uptimeMillis();
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 200, 0));
        c.getLocationOnScreen(loc);
        log("mid drag loc " + loc[0] + "," + loc[1] + " w " + fixture.game.getResources().getDisplayMetrics().widthPixels + " cw " + c.getWidth() + " lp " + c.getRootView().getLayoutParams());
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 200, 0));
        fixture.idle();
        c.getLocationOnScreen(loc);
        log("after drag loc " + loc[0] + "," + loc[1]);
        fixture.pass(4000);
        c.getLocationOnScreen(loc);
        log("after idle loc " + loc[0] + "," + loc[1] + " word " + c.findViewById(UtilCom.getIdByName("id", "tw_float_word")).getVisibility());
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        fixture.idle();
        log("after touch word " + c.findViewById(UtilCom.getIdByName("id", "tw_float_word")).getVisibility());
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        fixture.pass(1000);
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        fixture.idle();
        fixture.game.getFragmentManager().executePendingTransactions();
        Fragment f = fixture.game.getFragmentManager().findFragmentByTag("TwUserCenterDialog");
        log("centre " + f);
        if (f != null) {
            Dialog d = ((DialogFragment) f).getDialog();
            log("name " + ((TextView) v(d, "tw_account_name_tv")).getText() + " role " + ((TextView) v(d, "tw_account_role_tv")).getText());
            click(d, "tw_change_psd_tv");
            Dialog cp = ShadowDialog.getLatestDialog();
            log("cp " + cp);
            type(cp, "tw_input_oldpsd_et", "secret1");
            type(cp, "tw_input_newpsd_et", "newpass1");
            type(cp, "tw_input_newpsd_et2", "newpass1");
            click(cp, "tw_change_psd_btn");
            fixture.await(() -> !cp.isShowing());
            log("cp done showing " + cp.isShowing());
        }
    }
}
