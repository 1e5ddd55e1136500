/*
 * Lets the user set a new password for the account passed to the constructor. The value is typed
 * twice, compared after trimming, and sent by toFindPwd through TwLoginControl.startFindPassword
 * on an AsyncTask. The isChanging flag allows one request at a time. A result of 1 stores an MD5
 * digest of the new password, steps the center view back, dismisses the dialog and calls the
 * optional listener. Other codes show a matching toast and leave the dialog open.
 */
package com.eltator.mobile.dialog;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.BaseCustomFragmentDialog;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwTransferInfo;

public class TwResetPasswordDialog extends BaseCustomFragmentDialog implements View.OnClickListener {
    private EditText mPwdEdit, mConfermEdit;
    private Button mConfirmBtn;
    private CustProgressDialog mProgressdialog;
    private AsyncTask<Void, Integer, Integer> mAsyncTask;
    private TwTransferInfo info;

    /**
     * Set while a request runs and cleared in onPostExecute. It keeps a double tap from sending
     * two requests.
     */
    private boolean isChanging = false;

    /**
     * The account whose password is replaced. It is fixed at construction.
     */
    private String mAccount;
    private ResetPasswordLister resetPasswordLister;


    public TwResetPasswordDialog(String account) {
        this.mAccount = account;
    }

    /**
     * Optional. It is called only after a successful reset.
     */
    public void setResetPasswordLister(ResetPasswordLister resetPasswordLister) {
        this.resetPasswordLister = resetPasswordLister;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept in rootView. Later calls reuse the view without wiring the
        // listeners again.
        if (rootView == null) {
            rootView = inflater.inflate(RR.layout.tw_set_password, container, false);
            initView();
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    private void initView() {
        // mPwdEdit holds the new password and mConfermEdit its repeat, whatever the view ids say.
        mPwdEdit = (EditText) rootView.findViewById(RR.id.tw_set_password_old);
        mConfermEdit = (EditText) rootView.findViewById(RR.id.tw_set_password_new);
        mConfirmBtn = (Button) rootView.findViewById(RR.id.tw_set_password_confirm);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            // Both fields must be non-empty and equal after trimming. There is no length check
            // here, so "ab" and "ab " pass.
            if (TextUtils.isEmpty(mPwdEdit.getText())) {
                String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_new_pwd_nul"));
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(mConfermEdit.getText())) {
                String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_new_pwd_nul"));
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                return;
            }

            String pwd = mPwdEdit.getText().toString().trim();
            if (!pwd.equals(mConfermEdit.getText().toString().trim())) {
                String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_two_pwd_dif"));
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                return;
            }


            info = TwChangeCenterView.getTransferInfo(605);
            toFindPwd(pwd);
        }
    }

    /**
     * 发送找回密码请求
     *
     * @param pwd
     */
    private void toFindPwd(final String pwd) {
        // Taps while a request is running are ignored.
        if (isChanging) {
            return;
        }
        isChanging = true;
        TwControlCenter.getInstance().setContinue(true);
        mProgressdialog = new CustProgressDialog(
                mContext, RR.style.tw_LoginDialog, mContext.getString(RR.string.tw_progress_wait));
        mProgressdialog.show();
        mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return TwLoginControl.getInstance().startFindPassword(
                        mContext, mAccount, pwd);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Cleared before the switch, so a failed attempt can be retried from the dialog,
                // which stays open.
                CommonFunctionUtils.cancelDialog(mProgressdialog);
                isChanging = false;
                switch (result) {
                    case 1:
                        String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_reset_success"));
                        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                        // Only the MD5 digest of the new password is written to shared
                        // preferences, under "eltator_password".
                        ImageUtils.setSharePreferences(mContext, "eltator_password", MD5.getMD5String(pwd));
                        // Steps the center view back before this dialog is dismissed.
                        TwChangeCenterView.back(mContext);
                        dismiss();

                        if(resetPasswordLister != null){
                            resetPasswordLister.setPasswordSucces();
                        }
                        break;
                    // Each known failure code shows its own string. Any other code, including 0,
                    // shows the generic failure toast.
                    case -15:
                        str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_third_sent"));
                        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();

                        break;
                    case -16:
                        str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_account_notbind"));
                        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                        break;
                    case -14:
                        str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_checkcode_error"));
                        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                        break;
                    case -17:
                        str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_checkcode_dif"));
                        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_send_fail"));
                        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still running when the dialog closes is dropped with it.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        CommonFunctionUtils.cancelDialog(mProgressdialog);
    }

    /**
     * Callback for the dialog's owner. It is package-private, so only classes in this package can
     * implement it.
     */
    interface ResetPasswordLister{
        void setPasswordSucces();
    }

}
