/*
 * Runs Facebook login for the SDK, then checks the Facebook identity against the app's own server.
 * initFacebook stores the Activity and registers the login callback on a new CallbackManager; the
 * host Activity must pass its results through setFacebookCallBack. On success the flow goes
 * updateUI, then getGraphuser, which fetches token_for_business and caches uid, token and that
 * value in shared preferences, then autoLogin, then AuthTask. AuthTask fills TwUserInfo, starts
 * the float view, notifies the login listener and sends attribution events. The first login error
 * switches to web-only login and retries once.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwSwiAccountCallBack;
import com.eltator.mobile.dialog.TwSwiAccountLoadingDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.googlebase.GooglePlay;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * FaceBook控制中心
 */
public class FaceBookControl {

    private String TAG="FaceBookControl";

    /**
     * Set only by initFacebook and used for login, preferences and AuthTask, so initFacebook must
     * run before loginFacebook or autoLogin.
     */
    private Activity mActivity;

    private CustProgressDialog mProgressdialog;

    private static FaceBookControl mInstance;
    /**
     * Both initFacebook and initCallbackManager replace this shared manager. setFacebookCallBack
     * forwards to whichever was made last, while the login callback is registered only on the one
     * made in initFacebook.
     */
    private static CallbackManager callbackManager = null;

    /**
     * Reset only by initFacebook; the first onError sets it and retries through setBehavior, and
     * later errors just show a toast.
     */
    boolean isfirstFail=false;
    /**
     * 验证类
     */
    AuthTask authTask;

    private FaceBookControl(){
    }

    public static FaceBookControl getInstance(){
        if (mInstance==null){
            synchronized (FaceBookControl.class){
                if (mInstance==null){
                    mInstance=new FaceBookControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化FaceBook SDK
     */
    public void initFaceBook(final Activity activity){
        mActivity=activity;
        isfirstFail=false;
        Log.i("eltator","init facebook");
        FacebookSdk.sdkInitialize(activity);

        // 创建Facebook回调管理器
        callbackManager = CallbackManager.Factory.create();
        // 注册回调以处理登录结果
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            //登录成功回调
            @Override
            public void onSuccess(LoginResult loginResult) {
                //设置登录为Facebook 方式
                TwPlatform.getInstance().setFaceBook(true);
                // Marks the platform as in a login step before the async Graph lookup starts.
                TwPlatform.CTRL_TYPE=TwPlatform.CTRL_LOGIN;

                if(loginResult!=null){
                    Log.i("eltator","LoginResult, arg0 : "+loginResult.toString());
                }else{
                    Log.e("eltator","LoginResult, FB get LoginResult arg0 is null: ");
                }
                // updateUI checks for a null result or token itself, so a null loginResult is
                // passed on unchanged.
                updateUI(loginResult);
}


            @Override
            public void onCancel() {
                Log.i("eltator","onCancel facebook login");
                //清除本地Cookie，否则下次登录还是使用这次的登录信息，不弹出登录界面
                CookieSyncManager.createInstance(activity);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("eltator","FacebookException , arg0 : "+error.getMessage().toString());
                // First failure: switch to web-only login and log in again; any later failure
                // before the next initFacebook shows the connect-error string instead.
                if (!isfirstFail){
                    isfirstFail=true;
                    setBehavior();
                }else{
                    // The message is looked up by resource name through UtilCom, so the string
                    // tw_facebook_connect_error must exist in the app's resources.
                    String faceBookFailed = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_facebook_connect_error"));
                    ToastUtils.toastShow(UtilCom.getInfo().getActivity(), faceBookFailed);
                }

            }
        });
    }
    /**
     * 初始化 FaceBook CallbackManager
     */
    public static CallbackManager initCallbackManager(Activity ac){
        // The SDK is initialized only when needed, but a new manager is always created and stored,
        // replacing the shared one.
        if(!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(ac);
        }
       callbackManager= CallbackManager.Factory.create();
       return callbackManager;
    }

    /**
     * 设置FaceBook回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void setFacebookCallBack(int requestCode, int resultCode, Intent data){
        // callbackManager must have been created by initFacebook or initCallbackManager first,
        // otherwise this call fails with a NullPointerException.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void loginFacebook(boolean isDisplay) {
        if(isDisplay){
            // With isDisplay true, a switch-account dialog shows the cached account name; its
            // timeout callback logs in, and its switch callback opens the multi-account chooser.
            TwSwiAccountLoadingDialog swiAccountLoadingDialog = new TwSwiAccountLoadingDialog();
            swiAccountLoadingDialog.setTwSwiAccountCallBack(new TwSwiAccountCallBack() {
                @Override
                public void timeOutLogin() {
                    if(TwFloatView.getInstance()!=null){
                        TwFloatView.getInstance().onDestroyFloatView();
                    }
                    TwPlatform.CTRL_TYPE=TwPlatform.CTRL_FACEBOOK;
                    // These three values are written only by getGraphuser, and all three must be
                    // present to skip the Facebook login screen.
                    String uid=  ImageUtils.getStringKeyForValue(mActivity,"eltator_facebook_uid");
                    String accessToken=  ImageUtils.getStringKeyForValue(mActivity,"eltator_facebook_token");
                    String tokenForBusiness=  ImageUtils.getStringKeyForValue(mActivity,"eltator_facebook_tokenfbus");

                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(tokenForBusiness)){
                        // Any missing cached value falls back to the interactive Facebook login
                        // with only public_profile.
                        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
                    }else{
                        autoLogin(uid,accessToken,tokenForBusiness);
                    }
                }

                @Override
                public void swiAccount() {
                    //去多账号登录
                    TwChooseLoginDialog.getInstance().show();
                }
            });
            Bundle bundle = new Bundle();
            String account=ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(),"eltator_account");

            bundle.putString("name",account);
            swiAccountLoadingDialog.setArguments(bundle);
            FragmentManager fm =  UtilCom.getInfo().getActivity().getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // commitAllowingStateLoss lets the dialog be added even after the activity saved its
            // state, but the dialog is then not restored if the activity is recreated.
            ft.add(swiAccountLoadingDialog, UtilCom.getInfo().getActivity().getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }else{
            if(TwFloatView.getInstance()!=null){
                TwFloatView.getInstance().onDestroyFloatView();
            }
            // 首次进入游戏使用弹出登录界面
            facebookLogout();
            TwPlatform.CTRL_TYPE=TwPlatform.CTRL_FACEBOOK;
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
        }
        /*
         * public_profile 公开资料 包括如姓名、教育信息等用户的基本信息。
         * user_friends 获取用户好友和应用信息 好友列表包括了其他授权该应用的好友
         * email 获取授权用户的主要电子邮件地址。
         * */
    }

    /**
     * 重置登录状态
     */
    public void setBehavior(){
        // The WEB_ONLY behavior stays on the LoginManager singleton, so every later login in the
        // process uses it too.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        loginFacebook(false);
    }

    public void getGraphuser(final LoginResult loginResult) {
        // The me request uses the new login's token, and its callback runs once the Graph response
        // arrives.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                            // A null object, such as from a failed request, ends the flow with no
                            // message to the user.
                            if(object!=null){
                                android.util.Log.i(TAG,"jsonobject"+object);

                                final String fbid = object.optString("token_for_business");
                                android.util.Log.i(TAG,"fb email token_for_business===>"+fbid);
                                // An empty token_for_business also stops silently, so the
                                // credentials are cached only when all three are known.
                                if (!TextUtils.isEmpty(fbid)){
                                    String uid=loginResult.getAccessToken().getUserId();
                                    String accessToken=loginResult.getAccessToken().getToken();

                                    ImageUtils.setSharePreferences(mActivity,"eltator_facebook_uid",uid);
                                    ImageUtils.setSharePreferences(mActivity,"eltator_facebook_token",accessToken);
                                    ImageUtils.setSharePreferences(mActivity,"eltator_facebook_tokenfbus",fbid);
                                    autoLogin(uid,accessToken,fbid);
                                }
                            }
                    }
                });
        Bundle parameters = new Bundle();
        // The response is limited to token_for_business, the only field the callback reads.
        parameters.putString("fields", "token_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * 获取玩过本应用的好友
     */
    public void getAppFriends(){
        // The response is only logged; no friend data is stored or returned.
        new GraphRequest(AccessToken.getCurrentAccessToken(),
            "/me/friends?fields=id,name,picture{url}", null,
            HttpMethod.GET,
            new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {
                    Log.i(TAG,"response="+response.toString());
                }
            }
        ).executeAsync();
    }

    /**
     * 获取可标记的好友
     */
    public void getTaggable_friends(){
        new GraphRequest(AccessToken.getCurrentAccessToken(),
            "/me/taggable_friends?fields=id,name,picture{url}", null,
            HttpMethod.GET,
            new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {
                    Log.i(TAG,"response="+response.toString());
                }
            }
        ).executeAsync();
    }

    private void updateUI(LoginResult loginResult) {
        // Any missing part of the token is only logged, so the user sees no error and login simply
        // does not go on.
        if(loginResult==null || null==loginResult.getAccessToken() ||null==loginResult.getAccessToken().getUserId() ||null==loginResult.getAccessToken().getToken()){
            android.util.Log.e("eltator","null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken()");
        }else{
            getGraphuser(loginResult);
        }
    }
    public void autoLogin(final String openId,final String token,final String fbid){
        // Builds the server request JSON from the Facebook ids plus device parameters and the
        // agent and place ids from CommonFunctionUtils.
        String jsonStr=getEltatorLoginParam(openId, token, fbid, Util.getDeviceParams(mActivity), CommonFunctionUtils.getAgentId(mActivity), CommonFunctionUtils.getPlaceId(mActivity));

        // A new task is made for each call and the field keeps only the latest one.
        authTask=new AuthTask();
        authTask.execute(jsonStr);

    }

    /**
     * 启动悬浮框服务
     */
    private void startFloatViewService(final Activity context){
        // Posting to the UI thread lets callers start the float view from any thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().startFloatView(context);
            }
        });
    }
    /**
     * 封装登录参数
     */
    private String getEltatorLoginParam(String openid, String accessToken, String tokenForBusiness, String uuid,String agentId,String siteId){
        // A failing put is only printed, so the returned JSON can lack that key and the ones after
        // it.
        JSONObject object=new JSONObject();
        try {
            object.put("openid",openid);
            object.put("access_token",accessToken);
            object.put("token_for_business",tokenForBusiness);
            object.put("uuid",uuid);
            object.put("agent_id",agentId);
            object.put("site_id",siteId);
        }catch (Exception e){
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * 自己服务器验证
     */
    class AuthTask extends AsyncTask<String, Void, FacebookUserInfo> {

        @Override
        protected FacebookUserInfo doInBackground(String... params) {
            // params[0] is the JSON string built by getEltatorLoginParam in autoLogin.
            String jsonStr=params[0];
            //验证之前直接初始化一次
            try {
                // Login control is initialized before every check, and a failure is ignored so
                // auth is still attempted.
                TwLoginControl.getInstance().init(UtilCom.getInfo().getCtx());
            }catch (Exception e){
                e.printStackTrace();
            }

           // Runs the server check on the worker thread; its result is handled in onPostExecute on
           // the UI thread.
           return TWVerify.auth(mActivity,jsonStr);
        }

        @Override
        protected void onPostExecute(FacebookUserInfo facebookUserInfo) {
            // A null username or a failed check shows the network-error toast and leaves
            // TwUserInfo unchanged.
            if (facebookUserInfo.getUsername() == null || !facebookUserInfo.isSuc()) {
                String errorMsg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
                //"网络错误";
                ToastUtils.toastShow(UtilCom.getInfo().getCtx(), errorMsg);
                return;
            }
            Log.i("FacebookUserInfo : " + facebookUserInfo);
            //设置登录
            TwUserInfo.getInstance().setUid("" + facebookUserInfo.getUserID());
            TwUserInfo.getInstance().setUserName(facebookUserInfo.getUsername());
            TwUserInfo.getInstance().setToken(facebookUserInfo.getToken());
            TwUserInfo.getInstance().setThirdUid(facebookUserInfo.getSdkUserID());
            TwUserInfo.getInstance().setType(facebookUserInfo.getType());

            TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "3");
            // hideProgressDialog does nothing when no loading dialog is showing.
            hideProgressDialog(mActivity);

            //启动悬浮框
            startFloatViewService(mActivity);

            //返回登录成功
            TwCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());


            // Clears GooglePlay's isDoQueryInventoryAsync flag after every successful server
            // login.
            GooglePlay.getInstance().isDoQueryInventoryAsync = false;

            // Attribution events are sent on every successful server login, not just the first,
            // followed by upAdjustInfo.
            AdjustControl.getInstance().onTrackRegisterEvent();
            AppsFlyerControl.getInstance().onTrackLoginEvent(mActivity);
            TwControlCenter.getInstance().upAdjustInfo();
        }
    }

    /**
     * Null means no dialog is showing; show returns early while one exists, and hide resets it so
     * the next show can create a new one.
     */
    private ProgressDialog loadingDialog = null;

    private void showProgressDialog(Activity act, final String message) {
        if (loadingDialog != null)
            return;
        loadingDialog = new ProgressDialog(act);


        loadingDialog.setIndeterminate(true);
        // The dialog cannot be cancelled by back or outside touch, so only hideProgressDialog
        // closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(message);

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        loadingDialog.show();
    }

    private void hideProgressDialog(Activity act) {
        if (loadingDialog == null)
            return;
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    public void facebookLogout() {
        // Clears the SDK's current access token and profile, so the next login asks for
        // credentials again.
        LoginManager.getInstance().logOut();
    }

}
