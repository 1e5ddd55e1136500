/*
 * Lets a user recover a password by email in two steps: ask for a code to be sent to the account's
 * email address, then submit that code for checking. Both buttons share one onClick, which checks
 * the input and calls toFindPwd with type 1 or 2. toFindPwd runs the matching TwLoginControl call
 * on an AsyncTask while a progress dialog is shown. The isChanging flag keeps at most one request
 * running at a time. When the code is verified, the view moves on to view 605 with the account and
 * registers itself as the listener whose callback steps back out of this screen.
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
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.CommenHttpResult;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;
import com.eltator.mobile.widget.TwTransferInfo;

public class TwInnerForgetPsdEmailView extends TwFrameInnerView implements View.OnClickListener, TwListeners.OnChangePwdUsePhoneListener {

    private ScrollView mScrollView;
    private View mFrameView;

    private TextView mTitleLeftButton;
    private TextView mTitleTextView;
    private EditText mAccountEdit;
    private EditText mEmailAddressEdit;
    private Button mGetCodeBtn;
    private EditText mEmailCodeEdit;
    private Button mSutmitBtn;

    /**
     * Copied from the inputs on each click. mUserAccount is read again when the verification
     * result arrives and is passed on to the next view.
     */
    private String mUserAccount;
    private String mEmailAddress;
    private String mCode;

    private Dialog mProgressdialog = null;

    /**
     * Set when a request starts and cleared in onPostExecute. While it is true, toFindPwd ignores
     * clicks, so a quick double tap sends only one request.
     */
    private boolean isChanging = false;
    private AsyncTask<Integer, Integer, CommenHttpResult> mAsyncTask = null;

    public TwInnerForgetPsdEmailView(Context context) {
        super(context);
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        // The shared frame layout gives the title bar and a scroll container. The email form
        // replaces whatever that container held.
        mFrameView = inflater.inflate(RR.layout.tw_pay_frame, null);
        View view = inflater.inflate(RR.layout.tw_forgetpwdemail_layout, null);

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
                // Goes back through TwChangeCenterView. onChangePwdUsePhoneListener reuses this
                // path by simulating a click on this button.
                TwChangeCenterView.back(getContext());
            }

        });

        v.findViewById(RR.id.tw_title_bar_button_right).setVisibility(View.GONE);

        mTitleTextView = (TextView) v.findViewById(RR.id.tw_title_bar_title);
        mTitleTextView.setText(RR.string.tw_forget_password);

        mAccountEdit = (EditText) v.findViewById(RR.id.tw_forgetpwd_account_edit);
        mEmailAddressEdit = (EditText) v.findViewById(RR.id.tw_findpwd_email_address);

        mEmailCodeEdit = (EditText) v.findViewById(RR.id.tw_findpwd_email_code);
        mGetCodeBtn = (Button) v.findViewById(RR.id.tw_forgetpwd_code_btn);
        mSutmitBtn = (Button) v.findViewById(RR.id.tw_forgetpwd_submit_btn);

        mGetCodeBtn.setOnClickListener(this);
        mSutmitBtn.setOnClickListener(this);
    }

    @Override
    protected void resume(boolean isFirstTime, int requestCode) {
        super.pause();
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the account and the email filled in. Submitting a code therefore fails
        // with an empty email, even though the email is not sent in that step.
        mUserAccount = mAccountEdit.getText().toString().trim();
        mEmailAddress = mEmailAddressEdit.getText().toString().trim();

        // 用户名不能为空
        if (TextUtils.isEmpty(mUserAccount)) {
            Toast.makeText(getContext(), "用戶名不能為空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 邮箱地址不能为空
        if (TextUtils.isEmpty(mEmailAddress)) {
            Toast.makeText(getContext(), "郵箱地址不能為空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (v == mGetCodeBtn) {
            // Type 1 passes the email address as the second argument.
            toFindPwd(mUserAccount, mEmailAddress, 1);
        } else if (v == mSutmitBtn) {
            mCode = mEmailCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mCode)) {
                Toast.makeText(getContext(), "驗證碼不能為空", Toast.LENGTH_SHORT).show();
                return;
            }

            // Type 2 passes the code in that same slot, so the meaning of toFindPwd's second
            // parameter depends on type.
            toFindPwd(mUserAccount, mCode, 2);
        }

    }

    private void toFindPwd(final String account, final String addressorcode, final int type) {
        if (isChanging) {
            return;
        }
        isChanging = true;
        TwControlCenter.getInstance().setContinue(true);
        // A new dialog is built for each request and closed through
        // CommonFunctionUtils.cancelDialog when the result arrives.
        mProgressdialog = new CustProgressDialog(getContext(), RR.style.tw_LoginDialog,
                getContext().getString(RR.string.tw_progress_wait));

        mProgressdialog.show();
        // 在异步中请求网络
        mAsyncTask = new AsyncTask<Integer, Integer, CommenHttpResult>() {
            // Shadows the outer type parameter. It is filled from params[0] in doInBackground and
            // read in onPostExecute, which AsyncTask runs after doInBackground has finished.
            int type;

            @Override
            protected CommenHttpResult doInBackground(Integer... params) {
                type = params[0];
                // A blank result is returned if type is neither 1 nor 2. onClick only ever passes
                // 1 or 2.
                CommenHttpResult result = new CommenHttpResult();

                if (type == 1) {
                    // 找密码获得邮箱验证码
                    result = TwLoginControl.getInstance().startFindPsdByEmailGetCode(getContext(), account,
                            addressorcode);

                } else if (type == 2) {
                    Log.i("eltator", "startFindPsdByEmail 222");
                    // 邮箱验证码验证
                    result = TwLoginControl.getInstance().startFindPsdByEmail(getContext(), account, addressorcode);
                }

                return result;
            }

            @Override
            protected void onPostExecute(CommenHttpResult result) {
                // The dialog is closed and isChanging cleared before the result is checked, so
                // every outcome, success or error, lets the user try again.
                CommonFunctionUtils.cancelDialog(mProgressdialog);

                isChanging = false;

                Log.i("eltator", "onPostExecute 222");

                // Ret 1 is success for either step. Any other value shows the message returned by
                // getMsg.
                if (result.getRet() == 1) {
                    if (type == 1) {
                        Toast.makeText(getContext(), "獲取郵箱驗證碼成功", Toast.LENGTH_SHORT).show();
                    } else if (type == 2) {
                        Toast.makeText(getContext(), "驗證成功", Toast.LENGTH_SHORT).show();

                        // The account reaches view 605 through a TwTransferInfo keyed by the same
                        // id.
                        TwTransferInfo info = new TwTransferInfo(605);
                        info.addElement("account", mUserAccount);
                        // Registering this view before showing the next one lets that flow call
                        // onChangePwdUsePhoneListener later to close this screen.
                        TwInnerResetPasswordView.setChangePwdUsePhoneListener(TwInnerForgetPsdEmailView.this);
                        TwChangeCenterView.toShowNextView(605, info);
                    }
                } else {
                    Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }

                super.onPostExecute(result);
            }

            @Override
            protected void onCancelled() {
                Log.i("oncancelled", "onCancelled");
                super.onCancelled();
            }

        };
        mAsyncTask.execute(type);
    }

    /**
     * Simulates the title bar's left button, so the screen leaves through the same
     * TwChangeCenterView.back path.
     */
    @Override
    public void onChangePwdUsePhoneListener() {
        // 返回上一页面
        mTitleLeftButton.performClick();
    }

}
