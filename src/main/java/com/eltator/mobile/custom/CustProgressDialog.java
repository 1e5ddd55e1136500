/*
 * Shows a spinner and a message in the layout tw_progressdialog; the message is fixed at
 * construction.
 */
package com.eltator.mobile.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.base.RR;

/**
 * 等待框：转圈加一行提示文字（布局 tw_progressdialog）
 */
public class CustProgressDialog extends BaseCustomDialog {

    private String mMessage;

    public CustProgressDialog(Context context, int theme, String message) {
        super(context, theme);
        this.mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and set as the whole content. The message is written in
        // onCreate, which runs the first time the dialog is shown.
        View view = getLayoutInflater().inflate(RR.layout.tw_progressdialog, null);
        ((TextView) view.findViewById(RR.id.tw_progressdialog_content)).setText(mMessage);
        setContentView(view);
        // 只由代码关闭（CommonFunctionUtils.cancelDialog）
        setCanceledOnTouchOutside(false);
    }
}
