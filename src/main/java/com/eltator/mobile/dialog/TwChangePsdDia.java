/*
 * Shows a change-password dialog with an old password field and a new password with its
 * confirmation, each new field having a show/hide check box. The shared instance from getDefault
 * builds a new CustomDialog in showPsdDia and binds its views in initView. The button click checks
 * the three inputs in turn and calls toChangePwd. toChangePwd runs the request in a background
 * task and, on code 1, stores the hash of the new password and closes the dialog. Length hints
 * also appear when a new password field loses focus, but only the click path blocks the request.
 * isChanging keeps one request in flight at a time.
 */
package com.eltator.mobile.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.custom.CustomDialog;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.statistics.util.RequestErrorCode;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.TwChangeCenterView;

public class TwChangePsdDia implements View.OnClickListener {

    private EditText tw_input_oldpsd_et;
    private EditText tw_input_newpsd_et;
    private CheckBox tw_cb_hide_show;
    private EditText tw_input_newpsd_et2;
    private CheckBox tw_cb_hide_show2;
    private Button tw_change_psd_btn;
    private ImageView tw_close_dai_iv;
    private View tw_close_dia_iv;
    private Context mContext;
    private float mWith;
    private CustomDialog customDialog;
    private CustProgressDialog mProgressdialog;
    private AsyncTask<Void, Integer, Integer> mAsyncTask;

    /**
     * Each call replaces customDialog with a fresh one. initView must follow addView because it
     * finds its views in the added layout.
     */
    public void showPsdDia(Context context, float with) {
        mContext = context;
        mWith = with;
        customDialog = new CustomDialog(mContext, mWith);
        customDialog.show();
        customDialog.addView(AppInfoUtils.getStaticId(mContext, "tw_change_psd_dialog","layout"));
        initView();

    }

    private void initView() {
        tw_close_dia_iv = customDialog.getAddedView().findViewById(AppInfoUtils.getStaticId(mContext, "tw_close_dia_iv","id"));
        // The close view has its own listener, so onClick below only has to handle the change
        // button.
        tw_close_dia_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        }) ;
        tw_input_oldpsd_et = customDialog.getAddedView().findViewById(AppInfoUtils.getStaticId(mContext, "tw_input_oldpsd_et","id"));
        tw_input_newpsd_et = customDialog.getAddedView().findViewById(AppInfoUtils.getStaticId(mContext, "tw_input_newpsd_et","id"));
        tw_cb_hide_show = customDialog.getAddedView().findViewById(AppInfoUtils.getStaticId(mContext, "tw_cb_hide_show","id"));
        tw_input_newpsd_et2 = customDialog.getAddedView().findViewById(AppInfoUtils.getStaticId(mContext, "tw_input_newpsd_et2","id"));
        tw_cb_hide_show2 = customDialog.getAddedView().findViewById(AppInfoUtils.getStaticId(mContext, "tw_cb_hide_show2","id"));
        tw_change_psd_btn = customDialog.getAddedView().findViewById(AppInfoUtils.getStaticId(mContext, "tw_change_psd_btn","id"));
        tw_change_psd_btn.setOnClickListener(this);
        //失去焦点时校验新密码长度
        tw_input_newpsd_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {
                // Fires only when the field loses focus and counts characters before trimming. So
                // "ab cd " (6 characters) raises no hint here, while onClick trims it to 5 and
                // rejects it.
                if (!hasFocus){
                    if (tw_input_newpsd_et.getText().toString().length()<6){
                        String lengthTips = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string",
                                "tw_new_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), lengthTips);
                        return;
                    }
                }
            }
        });
        //密码显示隐藏
        tw_cb_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows plain text and unchecked masks it. The cursor is then moved to the
                // end so typing continues after the last character.
                if (isChecked) {
                    tw_input_newpsd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    tw_input_newpsd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                tw_input_newpsd_et.setSelection(tw_input_newpsd_et.length());
            }
        });
        //失去焦点时校验确认密码长度
        tw_input_newpsd_et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {
                // The same focus-loss hint as for the first new password field, with the same
                // untrimmed count.
                if (!hasFocus){
                    if (tw_input_newpsd_et2.getText().toString().length()<6){
                        String lengthTips = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string",
                                "tw_new_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), lengthTips);
                        return;
                    }
                }
            }
        });
        //密码显示隐藏
        tw_cb_hide_show2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tw_input_newpsd_et2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    tw_input_newpsd_et2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                tw_input_newpsd_et2.setSelection(tw_input_newpsd_et2.length());
            }
        });
    }
    private static TwChangePsdDia defaultInstance;

    /**
     * Lazily creates one shared instance, taking the lock only while the field is still null.
     */
    public static TwChangePsdDia getDefault() {
        if (defaultInstance == null) {
            synchronized (TwStoredRecordsDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TwChangePsdDia();
                }
            }
        }
        return  defaultInstance;
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and stop at the first failure with a single toast: old
        // password empty, new password empty, new password under 6 characters after trimming,
        // confirmation empty, confirmation under 6, then the two trimmed new passwords differing.
        if (v == tw_change_psd_btn){
            if (TextUtils.isEmpty(tw_input_oldpsd_et.getText())) {
                String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string",
                        "tw_input_old_password"));
                Toast.makeText(mContext,tip,Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(tw_input_newpsd_et.getText())) {
                String twInputPassword = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string",
                        "tw_input_password"));
                Toast.makeText(mContext,twInputPassword,Toast.LENGTH_SHORT).show();
                return;
            }
            // Emptiness is checked on the raw text but length on the trimmed text. So five spaces
            // followed by "12" (7 characters) passes the empty check and fails here as "12".
            if (tw_input_newpsd_et.getText().toString().trim().length() < 6){
                String newPsdlength = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string",
                        "tw_new_pwd_length_tip"));
                Toast.makeText(mContext,newPsdlength,Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(tw_input_newpsd_et2.getText())) {
                String twInputPassword = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string",
                        "tw_input_password"));
                Toast.makeText(mContext,twInputPassword,Toast.LENGTH_SHORT).show();
                return;
            }
            if (tw_input_newpsd_et2.getText().toString().trim().length() < 6){
                String newPsdlength = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string",
                        "tw_new_pwd_length_tip"));
                Toast.makeText(mContext,newPsdlength,Toast.LENGTH_SHORT).show();
                return;
            }
            String oldPsd = tw_input_oldpsd_et.getText().toString().trim();
            String newPsd = tw_input_newpsd_et.getText().toString().trim();
            String newPsd2 = tw_input_newpsd_et2.getText().toString().trim();
            // The passwords are compared after trimming, so "secret1" and " secret1 " count as
            // equal, and the trimmed new password is what gets sent.
            if (!newPsd.equals(newPsd2)){
                String twtwoPsd = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string",
                        "tw_two_pwd_dif"));
                Toast.makeText(mContext,twtwoPsd,Toast.LENGTH_SHORT).show();
                return;
            }
            // The account comes from TwControlCenter, not from any field in this dialog.
            toChangePwd(TwControlCenter.getInstance().getAccount(mContext),oldPsd,newPsd);
        }

    }

    private boolean isChanging = false;
    private void toChangePwd(final String account,final String password,final String newpassword) {
        // A click while a request is running is ignored; the flag is cleared only in
        // onPostExecute.
        if (isChanging) {
            return;
        }
        isChanging = true;
        TwControlCenter.getInstance().setContinue(true);
        // The progress dialog's style and its wait text are both looked up by resource name.
        mProgressdialog = new CustProgressDialog(mContext , AppInfoUtils.getStaticId("style", "tw_LoginDialog"), mContext.getString(AppInfoUtils.getStaticId("string", "tw_progress_wait")));
        mProgressdialog.show();
        mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // Runs off the UI thread and returns a result code. 1 means success, and any other
                // code is turned into a message by RequestErrorCode.
                return TwLoginControl.getInstance().startChangePassword(mContext, account, password ,newpassword);
            }
            @Override
            protected void onPostExecute(Integer code) {
                CommonFunctionUtils.cancelDialog(mProgressdialog);
                isChanging = false;
                // On failure the dialog stays open with its inputs intact, so the user can retry.
                if (code != 1) {
                    Toast.makeText(mContext, (RequestErrorCode.getMessage(code)),
                            Toast.LENGTH_SHORT).show();
                } else {
                    String twPwdSuccess = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string",
                            "tw_pwd_success"));
                    Toast.makeText(mContext,twPwdSuccess,Toast.LENGTH_SHORT).show();

                    // Only the hash of the new password is saved, replacing whatever
                    // TwAccountUpgradeDialog wrote under the same key.
                    ImageUtils.setSharePreferences(mContext, "eltator_password",
                            MD5.getMD5String(newpassword));

                   TwChangeCenterView.back(mContext);

                   customDialog.dismiss();
                }
                super.onPostExecute(code);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        };
        // execute takes no arguments because the task captures the account and both passwords as
        // final parameters.
        mAsyncTask.execute();
    }



}
