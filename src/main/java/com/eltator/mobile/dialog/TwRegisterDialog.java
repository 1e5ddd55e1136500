/*
 * Runs a quick-registration dialog. The user can type an account and enter a password twice, or
 * ask the server for a generated account; both paths end in toRegister. Input is checked on the UI
 * thread. toRegister then runs TwLoginControl.startRegister on an AsyncTask and turns its numeric
 * result into a toast and a status sent to the shared register listener. The isRegistering flag
 * allows only one request at a time, and the TwControlCenter continue flag decides whether a
 * successful registration goes on to log in. On success the dialog dismisses itself through
 * callRegisterListener.
 */
package com.eltator.mobile.dialog;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.BaseCustomFragmentDialog;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.FastRegResult;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.TwChangeCenterView;

/**
 * 快速注册对话
 */
public class TwRegisterDialog extends BaseCustomFragmentDialog implements View.OnClickListener {
    /**
     * The account, password and repeat fields. Only the first password field is switched by the
     * show-password box.
     */
    private EditText mRegisterAccount,mRegisterPassword,mRegisterPassword2;
    private Button mRegisterButton, mAutoRegisterButton;
    private TextView mAgreementTextView;
    private CustProgressDialog mProgressdialog;
    /**
     * Holds the latest registration task started by toRegister.
     */
    private AsyncTask<Void, Integer, Integer> mAsyncTask;

    /**
     * Last generated account returned by getRandomAccount. It is set only when the user name in
     * that result is non-empty.
     */
    private FastRegResult fastResult;

    private CheckBox mShowPasswordBox,mAgreementBox;

    ImageView tw_sdk_close_iv;
    ImageView tw_sdk_back_iv;

    /**
     * Text placed into the account field when the view is first built. It starts empty.
     */
    private CharSequence mAccountText = "";
    /**
     * Set when a registration request starts and cleared in its onPostExecute, so a second tap
     * while a request is running does nothing.
     */
    private boolean isRegistering = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so a later onCreateView call reuses it and
        // initView, with all its listeners, runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(UtilCom.getIdByName("layout", "tw_account_register_quick"), container, false);
            initView();
        }
        // Requested on every call. DialogFragment sets the content after onCreateView returns, and
        // window features must be requested before that happens.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    /**
     * Looks up every widget by resource name through UtilCom and wires the listeners. rootView
     * must already be inflated.
     */
    private void initView() {
        mRegisterAccount = (EditText) rootView.findViewById(
                UtilCom.getIdByName("id", "tw_account_register_account"));

        mRegisterPassword = (EditText) rootView.findViewById(
                UtilCom.getIdByName("id", "tw_account_register_password"));

        mRegisterPassword2 = (EditText) rootView.findViewById(
                UtilCom.getIdByName("id", "tw_account_register_password2"));

        mRegisterButton = (Button) rootView.findViewById(
                UtilCom.getIdByName("id", "tw_register_button"));
        mRegisterButton.setOnClickListener(this);

        mAutoRegisterButton=(Button)rootView.findViewById(
                UtilCom.getIdByName("id", "tw_register_login_button"));
        mAutoRegisterButton.setOnClickListener(this);


        mRegisterAccount.setText(mAccountText);

        mRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks only when focus leaves the field, and uses the raw, untrimmed length. For
                // example "  abc " has length 6 and passes here, but trimmed to "abc" it fails the
                // check on submit.
                if (!hasFocus) {
                    if (mRegisterPassword.getText().toString().length() < 6) {
                        String str = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string","tw_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(),str);
                    }
                }
            }
        });

        mRegisterPassword2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mRegisterPassword2.getText().toString().length() < 6) {
                        String str = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string","tw_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(),str);
                    }
                }
            }
        });

        mShowPasswordBox = (CheckBox) rootView.findViewById(
            UtilCom.getIdByName("id", "tw_account_register_show_password"));

        mAgreementBox = (CheckBox) rootView.findViewById(
            UtilCom.getIdByName("id", "tw_account_register_is_agree"));

        // Checked shows the first password as plain text, unchecked masks it again. The repeat
        // field keeps its input type.
        mShowPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    mRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        mAgreementBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the agreement makes the register button unclickable, so onClick never
                // receives it. Checking the box makes it clickable again.
                mRegisterButton.setClickable(isChecked);
            }
        });


        mAgreementTextView = (TextView) rootView.findViewById(
                UtilCom.getIdByName("id", "tw_account_register_agreement"));
        mAgreementTextView.setOnClickListener(this);

        tw_sdk_close_iv = (ImageView) rootView.findViewById(
                UtilCom.getIdByName("id", "tw_sdk_close_iv"));
        tw_sdk_back_iv = (ImageView) rootView.findViewById(
                UtilCom.getIdByName("id", "tw_sdk_back_iv"));
        tw_sdk_close_iv.setOnClickListener(this);
        tw_sdk_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 提交注册
        if (mRegisterButton == v) {
            // Checks run in this order and stop at the first failure: empty account, empty
            // password, empty repeat, trimmed passwords that differ, trimmed length under 6. For
            // example "abc123 " and "abc123" match and pass, while "abc12" fails on length.
            if (TextUtils.isEmpty(mRegisterAccount.getText())) {
                Toast.makeText(mContext, RR.string.tw_error_input, Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(mRegisterPassword.getText())) {
                Toast.makeText(mContext, RR.string.tw_error_input, Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(mRegisterPassword2.getText())) {
                Toast.makeText(mContext, RR.string.tw_error_input, Toast.LENGTH_SHORT).show();
                return;
            }

            if(!mRegisterPassword2.getText().toString().trim().equals(mRegisterPassword.getText().toString().trim())){
                Toast.makeText(mContext, UtilCom.getIdByName("string", "tw_register_pwd_dif"), Toast.LENGTH_SHORT).show();
                return;
            }

            if (mRegisterPassword.getText().toString().trim().length() < 6 || mRegisterPassword2.getText().toString().trim().length() < 6) {
                Toast.makeText(mContext, UtilCom.getIdByName("string", "tw_pwd_length_tip"), Toast.LENGTH_SHORT).show();
                return;
            }
            // The trimmed values are sent. toRegister returns at once if a request is already
            // running, but the event below is still tracked.
            toRegister(
                    mRegisterAccount.getText().toString().trim(),
                    mRegisterPassword.getText().toString().trim());


            TwControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(),"submit_reg");
        } else if (v == mAgreementTextView) {
            // Moves the center view to screen 101 without transfer data.
            TwChangeCenterView.toShowNextView(101, null);
        } else if (v == mAutoRegisterButton) {
            // Uses the same event tag as a manual submit. The generated account is registered
            // later, in getRandomAccount's callback.
            getRandomAccount();
            TwControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(),"submit_reg");
        } else if (v == tw_sdk_close_iv) {
            dismiss();
        } else if (v == tw_sdk_back_iv) {
            dismiss();
        }
    }


    /**
     * 获取快速注册
     */
    private void getRandomAccount() {
        // Fetches a generated account off the UI thread. onPostExecute runs on the UI thread, so
        // it can fill the fields and start toRegister.
        final AsyncTask<Void, Integer, FastRegResult> asyncTaskRandomAccount = new AsyncTask<Void, Integer, FastRegResult>() {
            @Override
            protected FastRegResult doInBackground(Void... params) {
                return TwLoginControl.getInstance().getRandomAccount(mContext);
            }

            @Override
            protected void onPostExecute(FastRegResult result) {
                // A null result is treated as a network error. A result with an empty user name
                // falls through with no message.
                if(result == null){
                    String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_error"));
                    Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                }else{
                    Log.i("getRandomAccount","result: "+result.getUname());
                    if(result!=null&&!TextUtils.isEmpty(result.getUname())){
                        fastResult = result;
                        // The fields are filled so the user sees the generated credentials, even
                        // when registration does not follow.
                        if (mRegisterAccount != null) mRegisterAccount.setText(result.getUname());
                        if (mRegisterPassword != null) mRegisterPassword.setText(result.getPwd());
                        if (fastResult != null && fastResult.getUname() != null) {
                            // With continue set, the generated account is registered at once. The
                            // progress dialog made here is handed to TwControlCenter, while
                            // toRegister creates and shows its own. Otherwise the flag is reset to
                            // true and nothing more happens.
                            if (TwControlCenter.getInstance().isContinue()) {
                                mProgressdialog = new CustProgressDialog(mContext,
                                        RR.style.tw_LoginDialog, mContext.getString(RR.string.tw_is_logining));
                                TwControlCenter.getInstance().setmDialog(mProgressdialog);
                                toRegister(result.getUname(), result.getPwd());
                            } else {
                                TwControlCenter.getInstance().setContinue(true);

                            }
                        } else {
                            String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_nohave_account"));
                            Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                super.onPostExecute(result);
            }
        };

        asyncTaskRandomAccount.execute();
    }

    /**
     * 执行注册操作
     *
     * @param account  账号
     * @param password 密码
     */
    private void toRegister( String account, String password) {
        if (isRegistering) {
            return;// 如果正在注册，禁止重复请求
        }
        isRegistering = true;
        // Continue is set before the request, so the success branch logs in unless the flag is
        // cleared elsewhere while the request runs.
        TwControlCenter.getInstance().setContinue(true);
        mProgressdialog = new CustProgressDialog(
                mContext, RR.style.tw_LoginDialog, mContext.getString(RR.string.tw_is_registering));
        mProgressdialog.show();
        mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // This blocking call runs on the worker thread. The fourth argument is the fixed
                // string "1".
                return TwLoginControl.getInstance().startRegister(mContext,
                        account,
                        password,
                        "1");
            }

            @Override
            protected void onPostExecute(Integer result) {
                // The progress dialog is closed and the flag cleared before the result is handled,
                // so any outcome allows a new attempt.
                CommonFunctionUtils.cancelDialog(mProgressdialog);
                isRegistering = false;
                // Every failure code, including unlisted ones, reports -260. The listed codes also
                // show a toast; the default case shows none. Only -92 reports 0. For example, -95
                // shows the already-exists toast and sends -260.
                switch (result) {
                    // 服务器错误
                    case -99:
                        Toast.makeText(mContext, RR.string.tw_network_error, Toast.LENGTH_SHORT).show();
                        callRegisterListener(-260);
                        break;
                    // 注册失败，账号已存在
                    case -95:
                        Toast.makeText(mContext, RR.string.tw_register_already_exist, Toast.LENGTH_SHORT).show();
                        callRegisterListener(-260);
                        break;
                    // 注册失败，表单填写有误
                    case -94:
                        Toast.makeText(mContext, RR.string.tw_input_form_error, Toast.LENGTH_SHORT).show();
                        callRegisterListener(-260);
                        break;
                    // 未知错误
                    case -93:
                        Toast.makeText(mContext, RR.string.tw_unknown_error, Toast.LENGTH_SHORT).show();
                        callRegisterListener(-260);
                        break;
                    // 注册成功。
                    case -92:
                        // Closes the choose-login dialog, if one exists, before login continues
                        // with the same account and password.
                        if (null != TwChooseLoginDialog.getInstance())
                            TwChooseLoginDialog.getInstance().dismiss();
                        Toast.makeText(mContext, RR.string.tw_register_success, Toast.LENGTH_SHORT).show();
                        if (TwControlCenter.getInstance().isContinue()) {
                            mProgressdialog = new CustProgressDialog(mContext,
                                    RR.style.tw_LoginDialog, mContext.getString(RR.string.tw_is_logining));
                            TwControlCenter.getInstance().setmDialog(mProgressdialog);
                            TwControlCenter.getInstance().registerSuccess(mContext, account, password, true);
                        } else {
                            TwControlCenter.getInstance().setContinue(true);
                        }
                        // Reported after the login hand-off. Status 0 also dismisses this dialog.
                        callRegisterListener(0);
                        break;
                    default:
                        callRegisterListener(-260);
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
     * 进行回执
     *
     * @param status
     */
    protected void callRegisterListener(int status) {
        // Status 0 dismisses the dialog first. Any status is then sent as the what of an empty
        // message to the static register handler, if one is set.
        if (status == 0) {
            dismiss();
        }
        if (EltaTorCallBackListener.mRegisterListener != null) {
            EltaTorCallBackListener.mRegisterListener.sendEmptyMessage(status);
        }
    }

}
