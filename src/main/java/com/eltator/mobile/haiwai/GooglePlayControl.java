/*
 * Finishes a Google sign-in and turns it into an account login with the app's own server.
 * handleSignInResult stores the signed-in account in GooglePlayUserInfo and calls updateUI, which
 * saves the id and starts autoLogin. autoLogin shows a progress dialog and runs AuthTask, which
 * calls TWGoogleVerify.auth off the main thread. Back on the main thread, a good result fills
 * TwUserInfo, sets the login type, starts the float view, notifies the login callback and fires
 * tracking events; a bad one shows a network error toast. Every step reads its Activity from
 * UtilCom.getInfo(), so that must be set before a result arrives.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.googlebase.GooglePlay;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;

public class GooglePlayControl {
    String TAG = "GooglePlayControl";
    /**
     * Created on the first getInstance call; nothing shown clears it, so fields such as loginCount
     * keep their values across logins.
     */
    private static GooglePlayControl mInstance;

    private GooglePlayControl() {

    }

    public static GooglePlayControl getInstance() {
        if (mInstance == null) {
            mInstance = new GooglePlayControl();
        }
        return mInstance;
    }

    /**
     * Counts every non-null sign-in result, successes included; nothing shown resets it, so the
     * retry below can only fire for the very first result this instance handles.
     */
    public int loginCount = 0;

    public void handleSignInResult(GoogleSignInResult googleSignInResult) {
        if (googleSignInResult != null) {
            loginCount++;
            if (googleSignInResult.isSuccess()) {
                GooglePlayUserInfo.account = googleSignInResult.getSignInAccount();
                updateUI();

            } else {

                // 状态码 8 时只在第一次失败后重试登录
                if (googleSignInResult.getStatus().getStatusCode() == 8) {
                    // Example: the first result fails with 8, so loginCount is 1 and
                    // googlelogin(false) runs; if that retry also fails with 8, loginCount is 2
                    // and only the log line below is written.
                    if (loginCount == 1) {
                        TwPlatform.getInstance().googlelogin(false);
                    }
                } else {
                    String loginFail = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_loginfail"));
                    // The raw status code is appended directly after the localized failure text.
                    String failMessage = loginFail + "code=" + googleSignInResult.getStatus().getStatusCode();
                    ToastUtils.toastShow(UtilCom.getInfo().getActivity(), failMessage);
                }

                Log.w(TAG, "handleSignInResult result= faile loginCount=" + loginCount +googleSignInResult.getStatus().getStatusMessage()+" "+googleSignInResult.getStatus().getStatusCode());
            }
        } else {
            Log.w(TAG, "handleSignInResult result= null ");
        }
    }

    public void updateUI() {
        // Relies on GooglePlayUserInfo.account having been set by the successful sign-in just
        // handled.
        String userId = GooglePlayUserInfo.account.getId();
        // The fixed string "token" is what gets saved and sent as access_token; no token is read
        // from the account.
        String token = "token";
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_google_uid", userId);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_google_token", token);
        autoLogin(userId, token);

    }

    public void autoLogin(String userId, String token) {

        // Device parameters, agent id and place id are all taken from the current Activity and
        // packed into the JSON that auth sends as extension.
        String loginParam = getEltatorLoginParam(userId, token, Util.getDeviceParams(UtilCom.getInfo().getActivity()),
                CommonFunctionUtils.getAgentId(UtilCom.getInfo().getActivity()),
                CommonFunctionUtils.getPlaceId(UtilCom.getInfo().getActivity()));
        // The dialog is shown before the task starts and is dismissed in onPostExecute whatever
        // the result.
        mProgressdialog = new CustProgressDialog(
                UtilCom.getInfo().getActivity(),
                RR.style.tw_LoginDialog,
                UtilCom.getInfo().getActivity().getString(RR.string.tw_is_logining));
        mProgressdialog.show();

        // A new AuthTask is needed for each call, because an AsyncTask instance can be executed
        // only once.
        authTask = new AuthTask();
        authTask.execute(loginParam);
    }

    AuthTask authTask;

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so all UI and
     * callback work stays in onPostExecute.
     */
    class AuthTask extends AsyncTask<String, Void, GooglePlayUserInfo> {

        @Override
        protected GooglePlayUserInfo doInBackground(String... params) {
            try {
                // A failure here is only printed; auth still runs.
                TwLoginControl.getInstance().init(UtilCom.getInfo().getCtx());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // auth never returns null, because every failure yields a default-constructed
            // GooglePlayUserInfo, so onPostExecute always gets an object.
            return TWGoogleVerify.auth(params[0]);
        }

        @Override
        protected void onPostExecute(final GooglePlayUserInfo info) {
            com.eltator.mobile.log.Log.i("FacebookUserInfo : " + info);
            CommonFunctionUtils.cancelDialog(mProgressdialog);

            // Success needs both a username and isSuc; anything else, including a failed request,
            // ends in the network error toast.
            if (info.getUsername() != null && info.isSuc()) {
                TwUserInfo.getInstance().setUid("" + info.getUserID());

                TwUserInfo.getInstance().setUserName(info.getUsername());

                TwUserInfo.getInstance().setToken(info.getToken());
                TwUserInfo.getInstance().setThirdUid(info.getSdkUserID());
                TwUserInfo.getInstance().setType(info.getType());
                hideProgressDialog(UtilCom.getInfo().getActivity());
                // "4" is the same value TWGoogleVerify.auth sends as channelID.
                TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "4");
                startFloatViewService(UtilCom.getInfo().getActivity());
                // The listener is called only after every TwUserInfo field above has been set.
                TwCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                GooglePlay.getInstance().isDoQueryInventoryAsync = false;
                AdjustControl.getInstance().onTrackRegisterEvent();
                AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                TwControlCenter.getInstance().upAdjustInfo();
            } else {
                String networkError = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
                ToastUtils.toastShow(UtilCom.getInfo().getCtx(), networkError);
            }
        }
    }

    /**
     * runOnUiThread runs at once when already on the main thread, as it is from onPostExecute, and
     * posts the task otherwise.
     */
    private void startFloatViewService(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().startFloatView(context);
            }
        });
    }

    /**
     * Example: userId "42" with token "token" gives
     * {"openid":"42","access_token":"token",...,"token_for_business":""}; placeId is sent under
     * the key site_id. The catch only covers the checked JSONException of put.
     */
    private String getEltatorLoginParam(String userId, String token, String uuid, String agentId, String placeId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", userId);
            jsonObject.put("access_token", token);
            jsonObject.put("uuid", uuid);
            jsonObject.put("agent_id", agentId);
            jsonObject.put("site_id", placeId);
            jsonObject.put("token_for_business", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private CustProgressDialog mProgressdialog;

    /**
     * At most one loading dialog exists: the show method returns early while one is set, and the
     * hide method dismisses it and clears the field so it can be shown again.
     */
    private ProgressDialog loadingDialog = null;

    private void showProgressDialog(Activity context, String msg) {

        if (loadingDialog != null) {
            return;
        }

        this.loadingDialog = new ProgressDialog(context);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(msg);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.show();
    }

    private void hideProgressDialog(Activity context) {

        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }

}
