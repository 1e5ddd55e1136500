/*
 * Lets a user recover a password by phone: enter an account and phone number to request a code,
 * then enter the code received to verify it. onClick chooses the step from the button that was
 * pressed. toFindPwd runs the matching TwLoginControl call on an AsyncTask while a progress dialog
 * is shown, then turns the integer result into a toast. The account saved when a code is requested
 * is reused at verification, so the two steps must run in that order. A successful check opens
 * view 605 with the account and registers this view so that flow can send it back later.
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
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;
import com.eltator.mobile.widget.TwTransferInfo;

public class TwInnerForgetPwdView extends TwFrameInnerView implements View.OnClickListener, TwListeners.OnChangePwdUsePhoneListener {

    private ScrollView mScrollView;
    private View mFrameView;

    private TextView mTitleLeftButton;
    private EditText mAccountEdit;
    private TextView mTitleTextView;
    private EditText mCodeEdit;
    private Button mConfirmBtn;
    private Button mPhoneBtn;
    private EditText mPhoneEdit;

    /**
     * Set only when a code is requested. The verify step reads this saved value, not the account
     * field as it is now.
     */
    private String userAccount;

    private Dialog mProgressdialog = null;

    /**
     * Stops toFindPwd from starting a second request while one is running. It is cleared when
     * onPostExecute runs.
     */
    private boolean isChanging = false;
    private AsyncTask<Void, Integer, Integer> mAsyncTask = null;

    public TwInnerForgetPwdView(Context context) {
        super(context);
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        // The form is inflated on its own and placed into the frame's scroll container, replacing
        // whatever that container held.
        mFrameView = inflater.inflate(RR.layout.tw_pay_frame, null);
        View view = inflater.inflate(RR.layout.tw_forgetpwd_layout, null);

        mScrollView = (ScrollView) mFrameView.findViewById(RR.id.tw_frame_scroll);
        mScrollView.removeAllViews();
        mScrollView.addView(view);

        return mFrameView;
    }

    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void initChildView(View v) {
        mTitleLeftButton = (TextView) v.findViewById(RR.id.tw_title_bar_button_left);
        mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 返回上一界面
                TwChangeCenterView.back(getContext());
            }
        });

        v.findViewById(RR.id.tw_title_bar_button_right).setVisibility(View.GONE);

        mTitleTextView = (TextView) v.findViewById(RR.id.tw_title_bar_title);
        mTitleTextView.setText(RR.string.tw_forget_password);

        mAccountEdit = (EditText) v.findViewById(RR.id.tw_forgetpwd_account_edit);
        mPhoneEdit = (EditText) v.findViewById(RR.id.tw_forgetpwd_phone_edit);
        mCodeEdit = (EditText) v.findViewById(RR.id.tw_forgetpwd_code_edit);
        // The button with the code id acts as the confirm button; mPhoneBtn is the one that
        // requests the code.
        mConfirmBtn = (Button) v.findViewById(RR.id.tw_forgetpwd_code_btn);
        mPhoneBtn = (Button) v.findViewById(RR.id.tw_forgetpwd_phone_btn);

        mPhoneBtn.setOnClickListener(this);

        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two checks are separate ifs, but a view can match at most one of them.
        if (v == mConfirmBtn) {
            // 验证
            String code = mCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), "驗證碼不能爲空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(userAccount)) {
                Toast.makeText(getContext(), "用戶名不能爲空", Toast.LENGTH_SHORT).show();
            } else {
                toFindPwd(userAccount, code, 2);
            }
        }
        if (v == mPhoneBtn) {
            // 获取验证码
            String phone = mPhoneEdit.getText().toString().trim();
            // The account is saved before any check. Whatever was typed becomes the account used
            // for the later verification, even if the phone field turns out to be empty.
            userAccount = mAccountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userAccount)) {
                Toast.makeText(getContext(), "用戶名不能爲空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(phone)) {
                Toast.makeText(getContext(), "手機號碼", Toast.LENGTH_SHORT).show();
            } else {
                // Type 1 sends the phone number. The confirm branch sends the code with type 2.
                toFindPwd(userAccount, phone, 1);
            }
        }

    }

    /**
     * phoneOrCode holds the phone number for type 1 and the code for type 2.
     */
    private void toFindPwd(final String account, final String phoneOrCode, final int type) {
        if (isChanging) {
            return;
        }
        isChanging = true;
        TwControlCenter.getInstance().setContinue(true);
        mProgressdialog = new CustProgressDialog(getContext(), RR.style.tw_LoginDialog,
                getContext().getString(RR.string.tw_progress_wait));

        mProgressdialog.show();
        // 在异步中请求网络
        mAsyncTask = new AsyncTask<Void, Integer, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                // type 1 获取验证码，否则校验验证码
                return type == 1
                        ? Integer.valueOf(
                        TwLoginControl.getInstance().startFindPasswordCode(getContext(), account, phoneOrCode))
                        : Integer.valueOf(
                        TwLoginControl.getInstance().startPasswordCodeCheck(getContext(), account, phoneOrCode));
            }

            @Override
            protected void onPostExecute(Integer result) {
                CommonFunctionUtils.cancelDialog(mProgressdialog);

                isChanging = false;
                // 1 means success for either step. -14 to -17 each show their own message; for
                // example, -15 reports the limit of three codes per day. Any other value shows a
                // generic request-failed toast.
                switch (result) {
                    case 1:
                        if (type == 1) {
                            Toast.makeText(getContext(), "獲取驗證碼成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "驗證成功", Toast.LENGTH_SHORT).show();
                            // View 605 receives the saved account through transfer info keyed by
                            // the same id.
                            TwTransferInfo info = new TwTransferInfo(605);
                            info.addElement("account", userAccount);
                            // Registered before the next view is shown, so that flow can call
                            // onChangePwdUsePhoneListener and close this screen.
                            TwInnerResetPasswordView.setChangePwdUsePhoneListener(TwInnerForgetPwdView.this);
                            TwChangeCenterView.toShowNextView(605, info);
                        }
                        break;
                    case -14:
                        Toast.makeText(getContext(), "手機驗證碼輸入錯誤", Toast.LENGTH_SHORT).show();
                        break;
                    case -15:
                        Toast.makeText(getContext(), "每天只能發送3次手機驗證碼", Toast.LENGTH_SHORT).show();
                        break;
                    case -16:
                        Toast.makeText(getContext(), "賬號沒有綁定手機號碼", Toast.LENGTH_SHORT).show();
                        break;
                    case -17:
                        Toast.makeText(getContext(), "輸入的手機號碼與綁定的手機號碼不一致", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getContext(), "發送請求失敗", Toast.LENGTH_SHORT).show();
                        break;
                }
                super.onPostExecute(result);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

        };
        mAsyncTask.execute();
    }

    /**
     * Nothing is refreshed on resume.
     */
    @Override
    protected void resume(boolean isFirstTime, int requestCode) {

    }

    @Override
    protected void pause() {
        super.pause();
    }

    @Override
    public void onChangePwdUsePhoneListener() {
        // Reuses the handler of the title bar's left button, so this screen closes through
        // TwChangeCenterView.back.
        mTitleLeftButton.performClick();
    }

}
