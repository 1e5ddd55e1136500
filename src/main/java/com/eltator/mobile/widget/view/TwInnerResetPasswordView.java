/*
 * Checks that the two typed passwords match, then sends the new one for the account held in
 * transfer info 605 on a background task and maps the numeric result to a message. A flag blocks a
 * second request while one runs. The progress dialog lasts until the result arrives or the page
 * pauses. The static listener passes success on to whichever page set it.
 */
package com.eltator.mobile.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwListeners;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;
import com.eltator.mobile.widget.TwTransferInfo;

/**
 * 重设密码页面（编号 605）：为 605 传递数据中 "account" 的帐号设置新密码。
 * 成功后保存新密码，返回上一页面并通知 setChangePwdUsePhoneListener 设置的监听（找回密码页面随之关闭）。
 */
public class TwInnerResetPasswordView extends TwFrameInnerView implements View.OnClickListener {

    /**
     * Static, so it outlives any one page and stays set until replaced; every instance reports to
     * the same listener.
     */
    private static TwListeners.OnChangePwdUsePhoneListener mChangePwdUsePhoneListener;

    private EditText mPwdEdit, mConfirmEdit;
    private Button mConfirmBtn;
    private Dialog mProgressdialog;
    /**
     * Stays set from the tap until onPostExecute, so repeated taps do not send the request twice.
     */
    private boolean isChanging = false;

    public TwInnerResetPasswordView(Context context) {
        super(context);
    }

    /**
     * 在打开本页面之前由找回密码页面设置
     */
    public static void setChangePwdUsePhoneListener(TwListeners.OnChangePwdUsePhoneListener listener) {
        mChangePwdUsePhoneListener = listener;
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        View frameView = inflater.inflate(RR.layout.tw_pay_frame, null);
        ScrollView scrollView = (ScrollView) frameView.findViewById(RR.id.tw_frame_scroll);
        // The frame's scroll view is emptied before the password form goes in, because it holds
        // only one child.
        scrollView.removeAllViews();
        scrollView.addView(inflater.inflate(RR.layout.tw_set_password, null));
        return frameView;
    }

    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void initChildView(View v) {
        v.findViewById(RR.id.tw_title_bar_button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwChangeCenterView.back(getContext());
            }
        });
        v.findViewById(RR.id.tw_title_bar_button_right).setVisibility(View.GONE);
        ((TextView) v.findViewById(RR.id.tw_title_bar_title)).setText(RR.string.tw_resetpwd_title);

        // The first field is read as the new password and the second as its confirmation.
        mPwdEdit = (EditText) v.findViewById(RR.id.tw_set_password_old);
        mConfirmEdit = (EditText) v.findViewById(RR.id.tw_set_password_new);
        mConfirmBtn = (Button) v.findViewById(RR.id.tw_set_password_confirm);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    protected void resume(boolean isFirstTime, int requestCode) {

    }

    @Override
    public void onClick(View v) {
        if (v != mConfirmBtn) {
            return;
        }
        // Both entries are trimmed before the checks, so "abc " and "abc" count as the same
        // password, and a field of only spaces counts as empty.
        String pwd = mPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(mConfirmEdit.getText().toString().trim())) {
            toast("tw_new_pwd_nul");
            return;
        }
        if (!pwd.equals(mConfirmEdit.getText().toString().trim())) {
            toast("tw_two_pwd_dif");
            return;
        }
        // If no info for 605 was left, account is null and is passed on as null.
        TwTransferInfo info = TwChangeCenterView.getTransferInfo(605);
        String account = info == null ? null : (String) info.getValueByKey("account");
        toResetPwd(account, pwd);
    }

    private void toResetPwd(final String account, final String pwd) {
        if (isChanging) {
            return;
        }
        isChanging = true;
        TwControlCenter.getInstance().setContinue(true);
        mProgressdialog = new CustProgressDialog(getContext(), RR.style.tw_LoginDialog,
                getContext().getString(RR.string.tw_progress_wait));
        mProgressdialog.show();
        // The request runs on a background thread, and onPostExecute comes back on the main
        // thread, where the dialog and toasts are used.
        new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return TwLoginControl.getInstance().startFindPassword(getContext(), account, pwd);
            }

            @Override
            protected void onPostExecute(Integer result) {
                CommonFunctionUtils.cancelDialog(mProgressdialog);
                isChanging = false;
                // 1 is success, and -14 to -17 each have their own message. Any other code,
                // including other negatives, shows the generic failure.
                switch (result) {
                    case 1:
                        toast("tw_reset_success");
                        // What is stored is the MD5 of the new password, not the text itself.
                        ImageUtils.setSharePreferences(getContext(), "eltator_password", MD5.getMD5String(pwd));
                        // The return to the previous page is requested before the listener is
                        // told.
                        TwChangeCenterView.back(getContext());
                        if (mChangePwdUsePhoneListener != null) {
                            mChangePwdUsePhoneListener.onChangePwdUsePhoneListener();
                        }
                        break;
                    case -15:
                        toast("tw_third_sent");
                        break;
                    case -16:
                        toast("tw_account_notbind");
                        break;
                    case -14:
                        toast("tw_checkcode_error");
                        break;
                    case -17:
                        toast("tw_checkcode_dif");
                        break;
                    default:
                        toast("tw_send_fail");
                        break;
                }
            }
        }.execute();
    }

    /**
     * The message resource is looked up by its name at run time through UtilCom.
     */
    private void toast(String name) {
        Toast.makeText(getContext(), UtilCom.getIdByName(getContext(), "string", name), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void pause() {
        // Closes the progress dialog when another page covers this one or it closes; the running
        // task still delivers its result later.
        CommonFunctionUtils.cancelDialog(mProgressdialog);
        super.pause();
    }
}
