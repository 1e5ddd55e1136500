/*
 * Base for custom dialogs. The one-argument constructor applies RR.style.tw_LoginDialog, and the
 * other accepts any theme. The nested interfaces pass back a clicked item position or an account
 * string.
 */
package com.eltator.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.eltator.mobile.base.RR;

/**
 * 自定义对话框的基类
 */

public class BaseCustomDialog extends Dialog {
    /**透明值，不透为1*/
    protected static final float ALPHA = 1;

    public BaseCustomDialog(Context context) {
        super(context , RR.style.tw_LoginDialog);
    }

    public BaseCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void dismiss(){
        super.dismiss();
    }

    /**
     * Reports the index of the clicked dialog item.
     */
    public interface OnDialogItemClickListener {
        void onDiaogItemClick(int position);
    }

    //弹出框的按钮接听事件
    public interface ButtonListener {
        void OnPositiveButtonClickListener(String account);

    }
}
