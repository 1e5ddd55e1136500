/*
 * Shows a dialog that sends an account name and password to upgrade the current account, and on
 * success records them locally and updates the user state. The shared instance from getDefault is
 * reused. showDia creates a new CustomDialog, adds the layout and binds its views. A click on the
 * confirm button checks both inputs and passes them to toAccountUpgrade, which runs the request in
 * a background task and applies the outcome on the UI thread. isChanging, shared by the click path
 * and the task, allows only one request at a time. showDia must run before any click, because the
 * view fields stay null until initView binds them.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltator.mobile.TwListeners;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.custom.CustomDialog;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.CommenHttpResult;
import com.eltator.mobile.net.model.GiftRecordListBean;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.personcenter.fragment.TwPersonCenterFrgmentHomePage;
import com.eltator.mobile.statistics.util.RequestErrorCode;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.CommonAdapter;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

public class TwAccountUpgradeDialog implements View.OnClickListener {


    protected String mAccount;
    protected  String mPassword;
    private Context mContext;
    private float mWith;

    private int type;
    private ImageView tw_close_dia_iv;
    private EditText tw_input_account_et;
    private EditText tw_input_verification_et;
    private Button tw_confirm_btn;
    private CustomDialog customDialog;
    private CustProgressDialog mProgressdialog;
    private AsyncTask<Integer, Integer, CommenHttpResult> mAsyncTask;
    private CommonAdapter<GiftRecordListBean.DataBean> cAdapter;
    private TwListeners.OnBindPhoneSucListener mOnBindPhoneSucListener;

    private int msubmitType;

    /**
     * mWith is only passed to CustomDialog. initView must come after addView because it looks up
     * its views inside the added layout.
     */
    public void showDia(Context context, float with) {
        mContext = context;
        mWith = with;
        customDialog = new CustomDialog(mContext, mWith);
        customDialog.show();
        customDialog.addView(AppInfoUtils.getStaticId(mContext,
                        "tw_account_upgrade_dialog", "layout"));
        initView();
    }

    private void initView() {
        tw_close_dia_iv = customDialog.getAddedView().findViewById(getId("tw_close_dia_iv"));
        tw_close_dia_iv.setOnClickListener(this);
        tw_input_account_et = customDialog.getAddedView().findViewById(getId("tw_input_account_et"));
        tw_input_verification_et = customDialog.getAddedView().findViewById(getId("tw_input_verification_et"));
        tw_confirm_btn = customDialog.getAddedView().findViewById(getId("tw_confirm_btn"));
        tw_confirm_btn.setOnClickListener(this);

    }

    private static TwAccountUpgradeDialog defaultInstance;

    /**
     * Lazily creates one shared instance, taking the lock only while the field is still null.
     */
    public static TwAccountUpgradeDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (TwAccountUpgradeDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TwAccountUpgradeDialog();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * Resolves a view id from its resource name through AppInfoUtils, using the context stored by
     * showDia.
     */
    private  int getId(String name) {
        return  AppInfoUtils.getStaticId(mContext,
                name, "id");
    }

    private boolean isChanging = false;
    @Override
    public void onClick(View v) {
        if (v == tw_close_dia_iv) {
            customDialog.dismiss();
        } else if (tw_confirm_btn == v) {
            // The raw text is checked here, so input of only spaces passes this check and is then
            // trimmed to an empty string.
            if (TextUtils.isEmpty(tw_input_account_et.getText())) {
                Toast.makeText(mContext, AppInfoUtils.getStaticId(mContext,
                        "tw_input_account", "string"), Toast.LENGTH_SHORT).show();
                return;
            }
            mAccount = tw_input_account_et.getText().toString().trim();

            if (TextUtils.isEmpty(tw_input_verification_et.getText())) {
                Toast.makeText(mContext, AppInfoUtils.getStaticId(mContext,
                        "tw_input_password", "string"), Toast.LENGTH_SHORT).show();
                return;
            }
            mPassword = tw_input_verification_et.getText().toString().trim();
            toAccountUpgrade(mAccount,mPassword);

        }

    }
    private void toAccountUpgrade(final String account,final String password) {
        // A second tap while a request is running is ignored; the flag is cleared only in
        // onPostExecute.
        if (isChanging) {
            return;
        }
        isChanging = true;
        mProgressdialog = new CustProgressDialog(mContext, RR.style.tw_LoginDialog,
                mContext.getString(RR.string.tw_is_authentication));
        mProgressdialog.show();
        mAsyncTask = new AsyncTask<Integer, Integer, CommenHttpResult>() {
            int type;

            @Override
            protected CommenHttpResult doInBackground(Integer... integers) {
                CommenHttpResult commenHttpResult = new CommenHttpResult();
                type = integers[0];
                // Runs off the UI thread; its result, which may be null, goes to onPostExecute.
                return TwLoginControl.getInstance().startAccountUpgrade(account, password);
            }

            @Override
            protected void onPostExecute(CommenHttpResult result) {
                CommonFunctionUtils.cancelDialog(mProgressdialog);
                isChanging = false;
                // A null result is only logged, and the dialog stays open for another try.
                if (result == null) {
                    Log.e("TwAccountUpgradeDialog"," toAccountUpgrade commenHttpResult null");
                } else {
                    // ret 1 means success. Any other value shows the message mapped from the error
                    // code and leaves the dialog open.
                    if (result.getRet() == 1) {
                        Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                        ImageUtils.setSharePreferences(mContext, "eltator_account",
                                account);
                        ImageUtils.setSharePreferences(mContext, "eltator_password",
                                MD5.getMD5String(password));
                        // When the user type is "2" before this upgrade, the account and password
                        // are also saved under the visitor keys. The type is set to "1" just
                        // below, so this check must run before setType.
                        if (TwUserInfo.getInstance().getType().equals("2")){
                            ImageUtils.setSharePreferences(mContext, "eltator_visitor_account",
                                    account);
                            ImageUtils.setSharePreferences(mContext, "eltator_visitor_password",
                                    password);
                        }
                        TwUserInfo.getInstance().setUserName(account);
                        TwUserInfo.getInstance().setType("1");
                        TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(),"1");
                        TwCallBack.getInstance().onAccountUpgradeResult();
                        // Refreshes the user center dialog's account display only if that dialog
                        // has already been created.
                        if (TwUserCenterDialog.defaultInstance != null){
                            TwUserCenterDialog.defaultInstance.setAccountView();
                        }

                        // mContext must be an Activity here, or the cast throws
                        // ClassCastException. onPostExecute already runs on the UI thread, so
                        // runOnUiThread runs the listener at once.
                        mOnBindPhoneSucListener = TwPersonCenterFrgmentHomePage.getInstance();
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnBindPhoneSucListener != null){
                                    mOnBindPhoneSucListener.onBindPhoneSucListener();
                                }
                            }
                        });

                        // The dialog closes only after all the state updates and callbacks above
                        // have run.
                        customDialog.dismiss();


                    } else {
                        Toast.makeText(mContext,
                                RequestErrorCode.getMessage(result.getError()), Toast.LENGTH_SHORT).show();
                    }
                }

                super.onPostExecute(result);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        };
        // Passes the type field as the task's single Integer argument, which doInBackground copies
        // into the task's own type.
        mAsyncTask.execute(type);
    }


}
