/*
 * Builds the personal-center home page inside the shared pay frame, wires its four rows to their
 * handlers and runs the logout. The constructor stores itself in a static field so the bind pages
 * can reach the live page. initChildView must run before resume or a bind callback, because both
 * use the views it looks up. Taps on three of the rows move TwChangeCenterView to the matching
 * page. Logout goes through TwControlCenter and comes back on the main thread, where a guard flag
 * lets only one logout run at a time.
 */
package com.eltator.mobile.personcenter.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwListeners;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;

/**
 * 个人中心首页（TwChangeCenterView 编号 600）：显示帐号，
 * 修改密码（606）、绑定手机（607）、绑定邮箱（608）各一行，以及登出帐号。
 * 绑定成功后绑定页通过 getInstance() 通知这里显示“已绑定”；
 * 登出的结果（-82 成功，-83 失败）告诉游戏通过 TwPlatform.twEnterPersonalCenter 设置的监听。
 */
public class TwPersonCenterFrgmentHomePage extends TwFrameInnerView implements
        TwListeners.OnBindPhoneSucListener, View.OnClickListener {

    /**
     * Overwritten by every constructor call, so it points to the newest page even after that page
     * has been closed.
     */
    private static TwPersonCenterFrgmentHomePage instance;
    /**
     * Static, so the listener the game sets outlives any one page and is used by whichever page
     * logs out.
     */
    private static TwListeners.OnLogoutFinishListener mOnLogoutFinishListener;

    private TextView mAccountText, mBindStatus;
    private View mChangePwd, mBindPhone, mBindEmail, mLogout;
    /**
     * True from the logout call until its result has been handled; a second tap in between does
     * nothing.
     */
    private boolean isLoggingOut = false;

    public TwPersonCenterFrgmentHomePage(Context context) {
        super(context);
        instance = this;
    }

    /**
     * 最近打开的个人中心；还没打开过时为 null
     */
    public static TwPersonCenterFrgmentHomePage getInstance() {
        return instance;
    }

    public static void setOnLogoutFinishListener(TwListeners.OnLogoutFinishListener listener) {
        mOnLogoutFinishListener = listener;
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        // The personal-center layout replaces the children of the frame's scroll view, and the
        // frame's own title bar is set up in initChildView.
        View frame = inflater.inflate(RR.layout.tw_pay_frame, null);
        ScrollView scrollView = (ScrollView) frame.findViewById(RR.id.tw_frame_scroll);
        scrollView.removeAllViews();
        scrollView.addView(inflater.inflate(RR.layout.tw_personal_center, null));
        return frame;
    }

    @Override
    protected void initVariable() {
        // The base view's title and scroll wrapping are turned off because getBaseView already
        // brings both.
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void initChildView(View view) {
        view.findViewById(RR.id.tw_title_bar_button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwChangeCenterView.back(getContext());
            }
        });
        view.findViewById(RR.id.tw_title_bar_button_right).setVisibility(View.GONE);
        ((TextView) view.findViewById(RR.id.tw_title_bar_title)).setText(RR.string.tw_personal_center_title);

        mAccountText = (TextView) view.findViewById(UtilCom.getIdByName("id", "tw_personal_center_account_tv"));
        mBindStatus = (TextView) view.findViewById(UtilCom.getIdByName("id", "tw_personal_center_bind_status"));
        mChangePwd = view.findViewById(RR.id.tw_personal_center_changepwd_layout);
        mBindPhone = view.findViewById(RR.id.tw_personal_center_changebindphone_layout);
        mBindEmail = view.findViewById(RR.id.tw_personal_center_changebindemail_layout);
        mLogout = view.findViewById(RR.id.tw_logout_account);
        mChangePwd.setOnClickListener(this);
        mBindPhone.setOnClickListener(this);
        mBindEmail.setOnClickListener(this);
        mLogout.setOnClickListener(this);
    }

    @Override
    protected void resume(boolean isFirstTime, int requestCode) {
        // Set again on every resume, so the account shown follows a login change made while the
        // page was hidden.
        mAccountText.setText(getContext().getString(RR.string.tw_personal_center_account)
                + TwControlCenter.getInstance().getAccount(getContext()));
    }

    @Override
    public void onClick(View v) {
        if (v == mChangePwd) {
            TwChangeCenterView.toShowNextView(606, null);
        } else if (v == mBindPhone) {
            TwChangeCenterView.toShowNextView(607, null);
        } else if (v == mBindEmail) {
            TwChangeCenterView.toShowNextView(608, null);
        } else if (v == mLogout) {
            logout();
        }
    }

    @Override
    public void onBindPhoneSucListener() {
        // Only ever made visible here, so once shown the label stays for the rest of this page's
        // life.
        mBindStatus.setVisibility(View.VISIBLE);
    }

    private void logout() {
        // Drops taps that arrive while a logout is still waiting for its result.
        if (isLoggingOut) {
            return;
        }
        isLoggingOut = true;
        TwControlCenter.getInstance().logout(getContext(), new EltaTorCallBackListener.OnCallbackListener() {
            @Override
            public void callback(final int resultCode) {
                // 结果来自登出线程，回到主线程处理
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the code check, so a failed logout (any code but -82) can
                        // be tried again.
                        isLoggingOut = false;
                        // Only success removes the float view and leaves the page; the game's
                        // listener hears both outcomes.
                        if (resultCode == -82) {
                            TwFloatView.getInstance().onDestroyFloatView();
                            TwChangeCenterView.back(getContext());
                        }
                        if (mOnLogoutFinishListener != null) {
                            mOnLogoutFinishListener.onLogoutFinishListener(resultCode);
                        }
                    }
                });
            }
        });
    }
}
