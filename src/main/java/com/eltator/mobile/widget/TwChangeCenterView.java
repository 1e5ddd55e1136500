/*
 * All state sits in a static current container and a static map of transfer data keyed by page
 * code. toShowView closes any open container, creates one on the chosen activity and pushes the
 * first page; toShowNextView and back push and pop pages on it. closeCenter, also used by
 * exitPlatform and by popping the last page, pauses the top page, empties the stack, dismisses the
 * dialog and clears the transfer data. Only the top page is attached; the others stay in the list,
 * detached, until they are popped back.
 */
package com.eltator.mobile.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.personcenter.fragment.TwPersonCenterFrgmentHomePage;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.view.TwInnerAgreementView;
import com.eltator.mobile.widget.view.TwInnerBBSMenuView;
import com.eltator.mobile.widget.view.TwInnerBindingEmail;
import com.eltator.mobile.widget.view.TwInnerBindingPhone;
import com.eltator.mobile.widget.view.TwInnerChangePwdView;
import com.eltator.mobile.widget.view.TwInnerForgetPwdView;
import com.eltator.mobile.widget.view.TwInnerPayPassView;
import com.eltator.mobile.widget.view.TwInnerResetPasswordView;
import com.eltator.mobile.widget.view.TwInnerWebView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SDK 的游戏内页面容器：在 Activity 上以全屏对话框显示，页面（TwFrameInnerView）按编号打开并逐层叠加，
 * 只显示最上层页面。返回键交给最上层页面。页面之间的数据（TwTransferInfo）按编号保存，容器关闭时清空。
 */
public class TwChangeCenterView extends FrameLayout {

    /** 当前打开的容器，未打开为 null */
    private static TwChangeCenterView sCenter;
    private static final HashMap<Integer, TwTransferInfo> sTransferInfos = new HashMap<Integer, TwTransferInfo>();

    private final Activity mActivity;
    /**
     * Passed to every page's resume, so all pages in one container see the requestCode of the
     * toShowView that opened it; it is -1 when toShowNextView had to open the container.
     */
    private final int mRequestCode;
    private final Dialog mDialog;
    /**
     * The page stack, with the last element on top. An open container always holds at least one
     * page, because toShowView pushes right after creating it and pop closes the container when it
     * takes the last one.
     */
    private final ArrayList<TwFrameInnerView> mPages = new ArrayList<TwFrameInnerView>();

    private TwChangeCenterView(Activity activity, int requestCode) {
        super(activity);
        mActivity = activity;
        mRequestCode = requestCode;
        mDialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // The top page gets each key first; when it returns false, the dialog's own
                // handling runs.
                TwFrameInnerView top = topPage();
                if (top != null && top.onKeyDown(keyCode, event)) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        };
        // The container view is the dialog's whole content, so pages added to it fill the screen.
        mDialog.setContentView(this);
    }

    /**
     * 打开容器并显示编号 code 的页面；已打开的容器先关闭。ctx 不是 Activity 时用 SDK 初始化时的 Activity。
     * 没有页面的编号什么也不打开。
     */
    public static void toShowView(Context ctx, int requestCode, int code, TwTransferInfo info) {
        // Closing comes before putTransferInfo because closeCenter clears every transfer entry; in
        // the other order the new page's data would be lost.
        closeCenter();
        Activity activity = ctx instanceof Activity ? (Activity) ctx : sdkActivity();
        if (activity == null) {
            return;
        }
        putTransferInfo(code, info);
        TwFrameInnerView page = createView(activity, code);
        // For an unknown code the method returns here, after the old container is already closed
        // and the info stored, so nothing is shown.
        if (page == null) {
            return;
        }
        sCenter = new TwChangeCenterView(activity, requestCode);
        sCenter.mDialog.show();
        sCenter.push(page);
    }

    /**
     * 在当前页面之上显示编号 code 的页面；容器未打开时（如从注册弹窗打开协议页）先打开容器。
     */
    public static void toShowNextView(int code, TwTransferInfo info) {
        if (sCenter == null) {
            // A null context makes toShowView use the activity from setInfo.
            toShowView(null, -1, code, info);
            return;
        }
        putTransferInfo(code, info);
        TwFrameInnerView page = createView(sCenter.mActivity, code);
        // An unknown code leaves the current page showing, although its info has been stored.
        if (page != null) {
            sCenter.push(page);
        }
    }

    /**
     * 关闭最上层页面，显示下一层；关闭最后一页时关闭容器。容器未打开时不做任何事。
     */
    public static void back(Context ctx) {
        if (sCenter != null) {
            sCenter.pop();
        }
    }

    /**
     * 关闭容器并通知游戏设置的退出回调（TwPlatform.twSetOnExitPlatform）
     */
    public static void exitPlatform() {
        closeCenter();
        // The listener is called even when no container was open.
        if (EltaTorCallBackListener.mExitPlatformListener != null) {
            EltaTorCallBackListener.mExitPlatformListener.onExitPlatform();
        }
    }

    public static TwTransferInfo getTransferInfo(int code) {
        return sTransferInfos.get(code);
    }

    public static void removeTransferInfo(int code) {
        sTransferInfos.remove(code);
    }

    /**
     * 各编号的页面：101 注册协议，200 论坛菜单，600 个人中心，601 论坛网页，604 手机找回密码，
     * 605 重设密码，606 修改密码，607 绑定手机，608 绑定邮箱，9001 充值中心，9070 充值结果。
     */
    private static TwFrameInnerView createView(Activity activity, int code) {
        switch (code) {
            case 101: return new TwInnerAgreementView(activity);
            case 200: return new TwInnerBBSMenuView(activity);
            case 600: return new TwPersonCenterFrgmentHomePage(activity);
            case 601: return new TwInnerWebView(activity);
            case 604: return new TwInnerForgetPwdView(activity);
            case 605: return new TwInnerResetPasswordView(activity);
            case 606: return new TwInnerChangePwdView(activity);
            case 607: return new TwInnerBindingPhone(activity);
            case 608: return new TwInnerBindingEmail(activity);
            case 9001: return new com.eltator.mobile.widget.view.TwInnerPayCenterView(activity);
            case 9070: return new TwInnerPayPassView(activity);
            default: return null;
        }
    }

    private static void putTransferInfo(int code, TwTransferInfo info) {
        // A null info keeps any entry already stored for that code.
        if (info != null) {
            sTransferInfos.put(code, info);
        }
    }

    private static Activity sdkActivity() {
        TwAppInfo appInfo = UtilCom.getInfo();
        return appInfo == null ? null : appInfo.getActivity();
    }

    private static void closeCenter() {
        TwChangeCenterView center = sCenter;
        if (center == null) {
            return;
        }
        // Cleared first, so calls made while the dialog is being dismissed already find no open
        // container.
        sCenter = null;
        TwFrameInnerView top = center.topPage();
        if (top != null) {
            // Only the top page is paused; the pages below were paused when they were covered.
            top.pause();
        }
        center.mPages.clear();
        center.removeAllViews();
        if (center.mDialog.isShowing()) {
            center.mDialog.dismiss();
        }
        sTransferInfos.clear();
    }

    private TwFrameInnerView topPage() {
        return mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
    }

    private void push(TwFrameInnerView page) {
        TwFrameInnerView top = topPage();
        if (top != null) {
            top.pause();
            // The covered page is detached but stays in mPages, so pop can add it back.
            removeView(top);
        }
        mPages.add(page);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // true tells the page it was newly opened; pop passes false when a page comes back.
        page.resume(true, mRequestCode);
    }

    private void pop() {
        TwFrameInnerView top = mPages.remove(mPages.size() - 1);
        top.pause();
        removeView(top);
        TwFrameInnerView previous = topPage();
        if (previous == null) {
            // Popping the last page closes the whole container, so back on the first page also
            // clears the transfer data.
            closeCenter();
            return;
        }
        addView(previous, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        previous.resume(false, mRequestCode);
    }
}
