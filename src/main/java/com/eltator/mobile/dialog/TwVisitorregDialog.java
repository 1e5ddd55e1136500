/*
 * Fragment dialog that registers a random account. Tapping the register button runs
 * getRandomAccount: a background AsyncTask fetches a FastRegResult while a "checking" progress
 * dialog is shown, and dismissing that dialog cancels the task. When the result has a user name,
 * this dialog closes and, if TwControlCenter allows it to continue, toRegister registers those
 * credentials with type "2". toRegister maps the returned code to a toast and passes an outcome
 * code to callRegisterListener. That method dismisses the dialog and notifies
 * EltaTorCallBackListener.mRegisterListener. The static instance is set in onCreateView so other
 * code can reach the live dialog.
 */
package com.eltator.mobile.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

@SuppressLint("InlinedApi")
public class TwVisitorregDialog extends BaseCustomFragmentDialog implements View.OnClickListener {
    private static final String TAG = "TwChooseLoginDialog";
    private AsyncTask<Void, Integer, Integer> mAsyncTask;
    /**
     * Blocks a second toRegister call while one is running; it is set before the task starts and
     * reset only in onPostExecute.
     */
    private boolean isRegistering = false;
    private CustProgressDialog mProgressdialog;
    private FastRegResult fastResult;
    private Button tw_visitorreg_btn;
    private ViewGroup.LayoutParams mLayoutParams;
    private Dialog mDialog;
    ImageView tw_sdk_close_iv,tw_sdk_back_iv;

    /**
     * Returns the last instance whose onCreateView ran, or null before any has run.
     */
    public static TwVisitorregDialog getInstance() {
        return instance;
    }

    private static TwVisitorregDialog instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        // rootView is inflated and wired only once per instance, so later onCreateView calls
        // return the same view tree with its listeners already attached.
        if (rootView == null) {
            rootView = inflater.inflate(UtilCom.getIdByName("layout", "tw_visitorreg"), container, false);
            initView();
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }


    protected void initView() {
        tw_sdk_close_iv = rootView.findViewById(UtilCom.getIdByName("id", "tw_sdk_close_iv"));
        tw_sdk_back_iv = rootView.findViewById(UtilCom.getIdByName("id", "tw_sdk_back_iv"));
        tw_sdk_close_iv.setOnClickListener(this);
        tw_sdk_back_iv.setOnClickListener(this);
        tw_visitorreg_btn = rootView.findViewById(UtilCom.getIdByName("id", "tw_visitorreg_btn"));
        tw_visitorreg_btn.setOnClickListener(this);
    }


    /**
     * 获取随机游客账号并注册
     */
    private void getRandomAccount() {
        // doInBackground runs off the main thread, so the network-bound getRandomAccount call
        // never blocks the UI; onPostExecute comes back on the main thread.
        final AsyncTask<Void, Integer, FastRegResult> asyncTask = new AsyncTask<Void, Integer, FastRegResult>() {
            @Override
            protected FastRegResult doInBackground(Void... voids) {
                return TwLoginControl.getInstance().getRandomAccount(mContext);
            }

            @Override
            protected void onPostExecute(final FastRegResult result) {
                // The checking dialog is closed first for every outcome, including a null result.
                CommonFunctionUtils.cancelDialog(mDialog);
                if (result == null) {
                    String net_error =UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_net_error"));
                    Toast.makeText(mContext,net_error, Toast.LENGTH_SHORT).show();
                } else {
                    // A non-null result with an empty user name skips the block below, so no toast
                    // appears and this dialog stays open.
                    Log.i("getRandomAccount", "result: " + result.getUname());
                    //去登陆
                    if (result != null && !TextUtils.isEmpty(result.getUname())) {
                        fastResult = result;
                        //进行下一步登录操作
                        if (fastResult != null && fastResult.getUname() != null) {
                            // The dialog is dismissed before registering. When isContinue is
                            // false, the flag is only reset to true and no registration is made.
                            dismiss();
                            if (TwControlCenter.getInstance().isContinue()) {
                                // This dialog is handed to TwControlCenter, but toRegister then
                                // points mProgressdialog at its own registering dialog, so the
                                // field no longer refers to the one handed over.
                                mProgressdialog = new CustProgressDialog(
                                        mContext,
                                        RR.style.tw_LoginDialog,
                                        mContext.getString(RR.string.tw_is_logining)
                                );
                                TwControlCenter.getInstance().setmDialog(mProgressdialog);

                                toRegister(result.getUname(), result.getPwd());
                            } else {
                                TwControlCenter.getInstance().setContinue(true);
                            }
                        } else {
                            String no_have_str =UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_nohave_account"));
                            Toast.makeText(mContext,no_have_str , Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                super.onPostExecute(result);
            }
        };
        // The dismiss listener cancels the task with interruption; when cancelDialog in
        // onPostExecute closes the dialog after the task has finished, that cancel has no effect.
        mDialog = new CustProgressDialog(UtilCom.getInfo().getCtx(), RR.style.tw_LoginDialog, mContext.getString(RR.string.tw_is_checking));
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.i(TAG, "login: getHistoryAccount dialog onDismiss listener");
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
            }
        });

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        // An AsyncTask can execute only once, which is why a new task is built on every button
        // tap.
        asyncTask.execute();
    }


    /**
     * 注册 返回结果
     */
    private void toRegister(final String account, final String password) {
        // Re-entrant calls return at once while a registration is in progress.
        if (isRegistering) {
            return;
        }
        isRegistering = true;
        TwControlCenter.getInstance().setContinue(true);
        mProgressdialog = new CustProgressDialog(mContext, RR.style.tw_LoginDialog, mContext.getString(RR.string.tw_is_registering));
        mProgressdialog.show();
        mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Registers with type "2"; the returned Integer drives the switch in
                // onPostExecute.
                return TwLoginControl.getInstance().startRegister(mContext, account, password, "2");
            }

            @Override
            protected void onPostExecute(Integer result) {
                CommonFunctionUtils.cancelDialog(mProgressdialog);
                isRegistering = false;
                switch (result) {
                    // Codes -99, -95, -93 and -94 each show their own toast and report -260, and
                    // any unlisted code reports -260 without a toast. For example, -95 shows
                    // tw_register_already_exist, then callRegisterListener(-260) dismisses the
                    // dialog and sends -260.
                    case -99:
                        Toast.makeText(mContext, RR.string.tw_network_error, Toast.LENGTH_SHORT).show();
                        callRegisterListener(-260);
                        break;
                    case -95:
                        Toast.makeText(mContext, RR.string.tw_register_already_exist, Toast.LENGTH_SHORT).show();
                        callRegisterListener(-260);
                        break;
                    case -93:
                        Toast.makeText(mContext, RR.string.tw_unknown_error, Toast.LENGTH_SHORT).show();
                        callRegisterListener(-260);
                        break;
                    case -94:
                        Toast.makeText(mContext, RR.string.tw_input_form_error, Toast.LENGTH_SHORT).show();
                        callRegisterListener(-260);
                        break;
                    // On -92 the choose-login dialog is hidden if present, and the credentials are
                    // saved under eltator_visitor_account and eltator_visitor_password before the
                    // visitor account is entered and 0 is reported.
                    case -92://游客登录
                        // 隐藏登录弹框
                        if (TwChooseLoginDialog.getInstance() != null) TwChooseLoginDialog.getInstance().dismiss();
                        String cutimg_success_str =UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_cutimg_success"));
                        Toast.makeText(mContext, cutimg_success_str, Toast.LENGTH_SHORT).show();
                        ImageUtils.setSharePreferences(mContext, "eltator_visitor_account", account);
                        ImageUtils.setSharePreferences(mContext, "eltator_visitor_password", password);
                        TwControlCenter.getInstance().setContinue(true);
                        TwControlCenter.getInstance().enterVisitorAccount(UtilCom.getInfo().getCtx(), account, password);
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
     * Always dismisses this dialog; the code is sent only when a register listener is set.
     */
    protected void callRegisterListener(int code) {
        this.dismiss();
        if (EltaTorCallBackListener.mRegisterListener != null) {
            EltaTorCallBackListener.mRegisterListener.sendEmptyMessage(code);
        }
    }


    @Override
    public void onClick(View v) {
        // Close and back both only dismiss; any other view is logged.
        if (v == tw_visitorreg_btn) {
            Log.i(TAG, "onClick tw_visitorreg_btn");
            getRandomAccount();
        } else if (v == tw_sdk_close_iv) {
            this.dismiss();
        }else if (v==tw_sdk_back_iv){
            this.dismiss();
        } else {
            Log.i(TAG, "onClick default");
        }
    }

    /**
     * Hands a new progress dialog to TwControlCenter without showing it, then calls
     * registerSuccess with the given credentials and the flag true.
     */
    public void autoLogin(String account, String password) {
        mProgressdialog = new CustProgressDialog(UtilCom.getInfo().getActivity(),
                RR.style.tw_LoginDialog,
                UtilCom.getInfo().getActivity().getString(RR.string.tw_is_logining));
        TwControlCenter.getInstance().setmDialog(mProgressdialog);

        TwControlCenter.getInstance().registerSuccess(UtilCom.getInfo().getActivity(),
                account, password, true);
    }

}
