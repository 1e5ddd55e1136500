/*
 * Full-screen activity that shows an account and a password passed in through the intent extras
 * "account" and "password", together with a description built from two string resources placed
 * around the app name. 300 ms after the views are filled it calls ScreenCapture with this
 * activity. It then starts the login through TwControlCenter with the same credentials and
 * finishes. The whole sequence runs once, driven from onCreate, with no user input needed.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.utils.ScreenCapture;
import com.eltator.mobile.utils.UtilCom;

public class TwVisitorAccountDialog extends Activity {
    private static final String TAG = "TwLoginMember";
    private TextView account_tv, pwd_tv, gamedis_tv;
    private LinearLayout mLayout;
    private boolean isInput = false;
    private CustProgressDialog mProgressdialog;
    /**
     * Set in onCreate so the delayed Runnable can hand this activity to ScreenCapture.
     */
    private TwVisitorAccountDialog instance;
    private String mAccountText = "";
    private String mPasswordText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(UtilCom.getIdByName("layout", "tw_visitoraccount"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        instance = this;
        Intent intent = this.getIntent();
        // getStringExtra returns null for an absent extra, which replaces the "" defaults; that
        // null then reaches setText and registerSuccess.
        mAccountText = intent.getStringExtra("account");
        mPasswordText = intent.getStringExtra("password");
        Log.d(TAG, "mAccountText=" + mAccountText);
        initView();
    }

    private void initView() {
        pwd_tv = this.findViewById(UtilCom.getIdByName("id", "pwd_tv"));
        account_tv = this.findViewById(UtilCom.getIdByName("id", "account_tv"));
        gamedis_tv = this.findViewById(UtilCom.getIdByName("id", "gamedis_tv"));
        String tip1 = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_visitor_account_tip1"));
        String tip2 = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_visitor_account_tip2"));
        final String gameDescText = tip1+UtilCom.getAppName()+tip2;
        // initView is called from onCreate on the main thread, so runOnUiThread runs this block at
        // once, before startScreenCapture is scheduled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gamedis_tv.setText(gameDescText);
                account_tv.setText(mAccountText);
                pwd_tv.setText(mPasswordText);
            }
        });
        startScreenCapture();
    }

    public void startScreenCapture() {
        // A Handler created on the main thread posts to the main looper, so the capture runs there
        // after 300 ms and the inner runOnUiThread also runs at once.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenCapture.getInstance().screenshot(instance);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishActivity();
                    }
                });

            }
        }, 300);

    }

    /**
     * autoLogin must run before finish; its progress dialog is built on
     * UtilCom.getInfo().getActivity(), not on this activity, which closes straight after.
     */
    public void finishActivity() {
        autoLogin();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * The progress dialog is only passed to TwControlCenter through setmDialog and is not shown
     * here; registerSuccess then receives the intent credentials with the flag true.
     */
    public void autoLogin() {
        mProgressdialog = new CustProgressDialog(UtilCom.getInfo().getActivity(),
                RR.style.tw_LoginDialog,
                UtilCom.getInfo().getActivity().getString(RR.string.tw_is_logining));
        TwControlCenter.getInstance().setmDialog(mProgressdialog);

        TwControlCenter.getInstance().registerSuccess(UtilCom.getInfo().getActivity(), mAccountText, mPasswordText, true);
    }

    public void onClick(View v) {
    }

    public class SaveTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
