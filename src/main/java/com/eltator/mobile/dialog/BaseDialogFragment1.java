package com.eltator.mobile.dialog;

/**
 * 基本弹窗（“登录中，切换账号？”等弹窗使用，与 BaseDialogFragment 相同）
 */
public abstract class BaseDialogFragment1 extends BaseDialogFragment {
}
