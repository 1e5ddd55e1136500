package com.eltator.mobile.dialog;

/**
 * 自动登录等待框（TwSwiAccountLoadingDialog）的回调
 */
public interface TwSwiAccountCallBack {

    /**
     * 点击“切换帐号”
     */
    void swiAccount();

    /**
     * 等待结束，继续自动登录
     */
    void timeOutLogin();
}
