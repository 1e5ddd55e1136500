/*
 * TwPlatform is the single entry object the game calls, and almost every method hands its work
 * straight to a control class such as TwControlCenter, TwCallBack, FaceBookControl or GooglePlay.
 * twInitSDK registers the game's listener, builds TwAppInfo from manifest meta-data, starts
 * several services and then reports success through the listener. Login goes through chooselogin,
 * googlelogin or twLogin; pay and role submission only act once TwUserInfo holds a uid. The static
 * CTRL_TYPE holds the flow that last started another activity, and twOnActivityResult uses it to
 * pick a handler. The static GETORDER_STATU keeps twPay from starting a second order while one is
 * open.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.camearAndphoto.CamearPhotoControl;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwSwiAccountCallBack;
import com.eltator.mobile.dialog.TwSwiAccountLoadingDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.gamenotice.TwShowGameNotice;
import com.eltator.mobile.googlebase.GooglePlay;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.eltator.mobile.haiwai.FaceBookGameRequestDialog;
import com.eltator.mobile.haiwai.FaceBookShareControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.net.service.SystemService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.orderSyn.Budan;
import com.eltator.mobile.permission.PermissionApply;
import com.eltator.mobile.personcenter.fragment.TwPersonCenterFrgmentHomePage;
import com.eltator.mobile.service.AdvanceLoadX5Service;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 此类是游戏调用的总入口类
 * 所有接口通过此类调用
 */
public class TwPlatform {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static TwPlatform commplatform;
	private boolean isFaceBook = false;
	private Dialog mDialog = null;
	/**
	 * Set by the flow that opens another activity, for example googlelogin sets CTRL_GOOGLELOGIN.
	 * twOnActivityResult reads it to route the result. This class never resets it, so it keeps the
	 * last flow's value until another flow sets it.
	 */
	public static int CTRL_TYPE = -1;  // -1 无调用状态  1 Google支付接口 2 登录接口
    public static final int CTRL_PAY = 1;
    public static final int CTRL_LOGIN = 2;
	public static final int CTRL_FACEBOOK = 10;
	public static final int CTRL_FACEBOOK_GAMEREQUEST = 30;
	public static final int SCREEN_CAPTURE = 99;
    public static final int CTRL_GOOGLELOGIN = 11;
	/**
	 * These three codes are compared against CTRL_TYPE in twOnActivityResult, not against
	 * requestCode, so the camera flow must store them in CTRL_TYPE.
	 */
	public static final int CODE_CAMERA_REQUEST = 21;
	public static final int CODE_GALLERY_REQUEST = 22;
	public static final int CODE_RESULT_REQUEST = 23;

	/**
	 * -2 is the starting value and is neither PAY_BEGIN nor PAY_END.
	 */
	public static int PAY_STUTE = -2;
	public static final int PAY_BEGIN = 5; 
	public static final int PAY_END = 6;

	/**
	 * twPay sets this to GETORDER_BEGIN before each order and refuses new orders while it holds
	 * that value. This class never sets it back, so another order is possible only after other
	 * code changes it.
	 */
	public static int GETORDER_STATU = 0;
	public static final int GETORDER_BEGIN = 3; 
	public static final int GETORDER_END = 4;

	/**
	 * Values for twSetScreenOrientation. SCREEN_CAPTURE is also listed there as an accepted value.
	 */
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	public static final int SCREEN_ORIENTATION_AUTO = 2;

	private String version = "this SDK version is V1.0.0";

	public static int sdkType = 1;
	public static int tongJiType = 1;
	/**
	 * Set to true near the end of twInitSDK, just before the listener's onInitResult is called.
	 */
	public boolean isAPPinit = false; //SDK是否初始化
	public boolean isEventTrack = true;
	/**
	 * Replaced on every twSubmitExtendData call, even when no user is logged in, because the
	 * assignment comes before the uid check.
	 */
	public TwUserExtraData mExtraData = new TwUserExtraData();
	public int giftLevel = 1;
    LoginGooglePlay loginGooglePlay;
	private TwPlatform() {
	}

	/**
	 * The constructor is private, so this is the only way to get the instance. The first call
	 * creates it and every later call returns that same object.
	 */
	public static TwPlatform getInstance() {
		if (commplatform == null) {
			commplatform = new TwPlatform();
		}
		return commplatform;
	}

	/**
	 * 0.初始化FaceBook（海外版）
	 * @param activity MainActivity
	 */
	public void twInitFacebook(Activity activity){
		FaceBookControl.getInstance().initFaceBook(activity);
	}

	public boolean isFaceBook() {
		return isFaceBook;
	}

	public void setFaceBook(boolean faceBook) {
		isFaceBook = faceBook;
	}
	/**
	 * 1.初始化SDK
	 * @param activity MainActivity
	 * @param listener 初始化回调接口
	 */
	public void twInitSDK(Activity activity , TwCallBack.TwCallBackListener listener) {
        // Built with the game activity before the callback and app info are set up; each call to
        // twInitSDK replaces it.
        loginGooglePlay = new LoginGooglePlay(activity);
		TwCallBack.getInstance().setEltatorCallback(activity, listener);

		// Values come from manifest meta-data. The "" + prefix turns a null result into the text
		// "null", so appKey and sdkVersion are never null references.
		TwAppInfo appInfo = new TwAppInfo();
		appInfo.setActivity(activity);
		appInfo.setCtx(activity);
		appInfo.setAppId(Util.getStringFromMetaData(activity, "TPLAY_APP_ID"));
		appInfo.setAppKey("" + Util.getStringFromMetaData(activity, "TPLAY_APP_KEY"));
		appInfo.setSdkVersion(Util.getStringFromMetaData(activity, "BUGLY_APP_VERSION") + "");

		TwControlCenter.getInstance().inital(appInfo);
		//X5初始化
		if( !QbSdk.isTbsCoreInited() ){
			QbSdk.preInit(activity,null);
		}
		activity.startService(new Intent(activity,AdvanceLoadX5Service.class));

        EltatorManage.getInstance().activateGame(activity);
		com.eltator.mobile.gamenotice.jsonUtil.GetImgPath.getInstance().getPopWinAddress(TwBaseInfo.gAppId, activity);
		ImageUtils.getStringKeyForValue(activity,"eltator_uploadtype");

		TwControlCenter.getInstance().uploadType(activity);
		TwControlCenter.getInstance().uploadLog(activity,"get_type","");
		UtilCom.setIsOpenBuglyLog(false);
        GooglePlay.getInstance().initGoogle(activity,"1");

		// getInstance() returns this same object, so this sets this.isAPPinit. The listener is
		// called directly, once the calls above have returned.
		getInstance().isAPPinit = true;
		listener.onInitResult();

	}


    /**
     * 显示游戏公告
     * @param activity
     * @param channelId
     */
    public void showGameNotice(Activity activity, String channelId, TwListeners.OnPopupMissListener listener) {
        TwShowGameNotice.show(activity, channelId, listener);
    }

    /**
	 * 设置点击全局登录时，是否自动登录
	 * @param activity MainActivity
	 * @param isautologin 布尔值
	 */
	public void setAutoLogin(Activity activity , boolean isautologin){
		ImageUtils.setSharePreferences(activity, "eltator_is_auto_login", isautologin);
	}

	/**
	 * 设置登录类型
	 * @param activity MainActivity
	 */
	public void setLoginType(Activity activity , String loginType){
		// chooselogin reads this key: "1" or "2" means account login, "3" Facebook, "4" Google,
		// and any other value shows the login chooser.
		ImageUtils.setSharePreferences(activity, "eltator_type", loginType);
	}

    public void setLijihaopingType(Activity activity, String isopen) {
        ImageUtils.setSharePreferences(activity, "share_liji_haoping", isopen);
    }

	/**
	 * 设置屏幕方向
	 * 			SCREEN_CAPTURE: 截取屏幕
	 * 			SCREEN_ORIENTATION_LANDSCAPE：切换横屏
	 * 			SCREEN_ORIENTATION_PORTRAIT:切换竖屏
	 * @param orientation
	 */
	public void twSetScreenOrientation(int orientation){
		TwControlCenter.getInstance().setScreenOrientation(orientation);

	}

	/**
	 * 2.判断用户是否处于登录状态
	 * @param activity MainActivity
	 * @return 布尔
	 */
	public boolean twIsLogined(Context activity){
		return TwControlCenter.getInstance().isLogin(activity);
	}

	/**
	 * 3.获取用户账号
	 * @param activity MainActivity
	 * @return 使用账号
	 */
	public String twGetAccountName(Context activity) {
		return TwControlCenter.getInstance().getAccount(activity);
	}

	/**
	 * 4.支付
	 * @param activity MainActivity
	 * @param params 内容参照TWPayParams的getters and setters方法
	 */
	public void twPay(final Activity activity , TwPayParams params){
		// A null uid means nobody is logged in, so only the please-login toast is shown.
		if(TwUserInfo.getInstance().getUid() != null){
			// The caller's params are overwritten with the logged-in user name, the TPLAY_APP_ID
			// meta-data value and the platform text "Android".
			params.setUserName(TwUserInfo.getInstance().getUserName());
			params.setGameId("" + Util.getStringFromMetaData(activity, "TPLAY_APP_ID"));
			params.setPlat("Android");
			// If GETORDER_STATU already equals GETORDER_BEGIN, the order is refused with a toast
			// and doPay is not called.
			if(GETORDER_STATU != TwPlatform.GETORDER_BEGIN){
				TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_BEGIN;
				TwCallBack.getInstance().doPay(activity, params);
			}else{
				// The message text is found by resource name through UtilCom's stored activity,
				// not through the activity passed in.
				Toast.makeText(activity,
						UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_donot_order")),
						Toast.LENGTH_SHORT).show();
			}
			Log.i("eltator", "params.getPruductId()  :  " + params.getPruductId());
		}else{
			Toast.makeText(activity,  
					UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_please_login")), 
					Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * 5.退出游戏接口
	 * @param listener OnExitGameListener
	 */
	public void twSetOnExitPlatform(EltaTorCallBackListener.OnExitPlatformListener listener){
		TwControlCenter.getInstance().setOnExitPlatform(listener);
	}

	/**
	 * 6. 注销接口（海外版）
	 * @param activity MainActivity
	 */
	public void twLogout(Activity activity){
		// Overseas logout goes through TwCallBack. chooselogin calls this before every login
		// attempt.
		TwCallBack.getInstance().logout(activity);
	}

	/**
	 * 6. 注销接口（国内版）
	 * @param activity MainActivity
	 */
	public void twLogout(Context activity,
			EltaTorCallBackListener.OnCallbackListener onCallbackListener) {
		TwControlCenter.getInstance().logout(activity, onCallbackListener);
	}
	/**
	 *  6.弹出一个切换用户的登录窗口，一般在注销事件回调成功后使用。
	 * @param context
	 */
	public void twRegister(Context context){
		TwControlCenter.getInstance().register(context);
	}
	/**
	 * 7.判断用户是否要自动登录,通过是否存在账户密码等信息
	 * @param activity MainActivity
	 * @return
	 */
	public boolean twIsAutoLogin(Context activity){
		return TwControlCenter.getInstance().isAutoLogin(activity);
	}
	/**
	 * 8.叠客登录接口(所有登录方式的入口)
	 * @param activity MainActivity
	 * @param isSelection 是否首先开启自动登录
	 */
	public void chooselogin(Activity activity,boolean isSelection) {
        // If a required permission is missing, the permission request is started and the method
        // returns. The game must call chooselogin again after the user responds.
        if (!PermissionApply.getInstance().hasMustPermissions(activity)){
            PermissionApply.getInstance().checkAll(activity);
            return;
        }
        // UtilCom.getInfo() is used below for the activity and context, so a null value ends the
        // method after a message dialog.
        if (UtilCom.getInfo()==null){
            PermissionApply.getInstance().showMessage(
                    activity,"\u63d0\u793a","\u904a\u6232\u521d\u59cb\u5316\u5931\u6557\u3002\u8acb\u91cd\u65b0\u5553\u52d5\u8a66\u8a66\u3002");
            return;
        }
		// The event is tracked before the double-click and network checks, so even a tap that is
		// then ignored is counted.
		TwControlCenter.getInstance().eventTrack( UtilCom.getInfo().getActivity(), "page_tplay_success");

		if(Util.isFastDoubleClick(activity)){
			return;
		}
        // Without a network the method returns silently, with no message or callback.
        if(!CommonFunctionUtils.isNetWorkAvailable(activity)){

			return;
		}
		// Any current session is logged out first, so every path below starts with no logged-in
		// user.
		twLogout(activity);
		if(isSelection){
			String type = ImageUtils.getStringKeyForValue(activity, "eltator_type");
			// Types "1" and "2" log in again with the saved account and password. If either is
			// empty, the chooser dialog is shown instead. Any Throwable from either path is
			// printed and does not reach the caller.
			if(type.equals("1") || type.equals("2")){
				String account = TwControlCenter.getInstance().getAccount(activity);
				String pwd = ImageUtils.getStringKeyForValue(activity, "eltator_password");
				try{
					if(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)){
						TwChooseLoginDialog.getInstance().show();
					}else{
						TwControlCenter.getInstance().userAutologin(activity, account , pwd, true);
					}
				}catch (Throwable e){
					e.printStackTrace();
				}
			}else if(type.equals("3")){
				FaceBookControl.getInstance().loginFacebook(true);
			} else if (type.equals("4")) {
				// The Google login counter is reset to 0 before each selection-driven Google
				// login.
				GooglePlayControl.getInstance().loginCount = 0;
				googlelogin(true);
			}else{
				if(UtilCom.getInfo().getCtx() != null){
					TwChooseLoginDialog.getInstance().show();
				}
			}
		}else{
			// When isSelection is false, the chooser is shown only if a context exists and the
			// stored activity is not finishing.
			if(UtilCom.getInfo().getCtx() != null && !UtilCom.getInfo().getActivity().isFinishing()){
				TwChooseLoginDialog.getInstance().show();
			}
		}
	}

	public void googlelogin(final boolean isSelection) {
		// Sets CTRL_TYPE so that twOnActivityResult passes the sign-in result to
		// GooglePlayControl.handleSignInResult.
		TwPlatform.CTRL_TYPE = TwPlatform.CTRL_GOOGLELOGIN;
		if(TwFloatView.getInstance() != null){
			TwFloatView.getInstance().onDestroyFloatView();
		}
		// With isSelection set, a loading dialog fragment is shown. Its timeout callback logs in
		// again with the saved Google uid and token, or starts a fresh sign-in if either is empty.
		// Its switch callback opens the login chooser.
		if(isSelection){
			TwSwiAccountLoadingDialog dialog = new TwSwiAccountLoadingDialog();

			dialog.setTwSwiAccountCallBack(new TwSwiAccountCallBack() {
				@Override
				public void timeOutLogin() {
					String google_uid = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "eltator_google_uid");
					String google_token = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "eltator_google_token");
					if (TextUtils.isEmpty(google_uid) || TextUtils.isEmpty(google_token)) {
                        LoginGooglePlay.getInstent().login();
					} else {
						// 使用已保存的Google凭据自动登录
						GooglePlayControl.getInstance().autoLogin(google_uid, google_token);
					}
				}

				@Override
				public void swiAccount() {
					TwChooseLoginDialog.getInstance().show();
				}
			});
			FragmentTransaction transaction = UtilCom.getInfo().getActivity().getFragmentManager().beginTransaction();
			if (transaction != null) {
				// commitAllowingStateLoss lets the dialog be added even after the activity has
				// saved its state, where a plain commit would throw IllegalStateException.
				transaction.add(dialog, "DignDialog").commitAllowingStateLoss();
			}

		}else{
            LoginGooglePlay.getInstent().login();
		}
	}
	/**
	 * 8.叠客登录接口(所有登录方式的入口)
	 * @param activity MainActivity
	 */
	public void twLogin(Activity activity){ 
		// Uses the same double-click and network guards as chooselogin, but skips the permission
		// check, the logout and the saved-type routing.
		if(Util.isFastDoubleClick(activity)){
			return;
		}
        if(!CommonFunctionUtils.isNetWorkAvailable(activity)){
			return;
		}
        TwCallBack.getInstance().eltatorLogin(activity);
	}

    // 9. 分享接口
    public void twFBsharelink(String url, String title) {

    }

    // 9. 分享接口（海外版）
	public void twFBsharelink(Activity activity,String name, String caption,String description){
		FaceBookShareControl.getInstance().sharelink(activity,name, caption,description);
	}

	public void gettwAppFriends(){
		FaceBookControl.getInstance().getAppFriends();
	}

	public void gettwTaggable_friends(){
		FaceBookControl.getInstance().getTaggable_friends();
	}

	public void showFacebookGroup(){
		TwControlCenter.getInstance().requestFacebookGroup();
	}

	//10.游戏论坛
	public void twEnterAppBBS(Context ctx){
		TwControlCenter.getInstance().enterAppBBS(ctx);
	}
	
	// 11.个人中心
	public void twEnterPersonalCenter(Activity activity, TwListeners.OnLogoutFinishListener listener){
		// The logout listener is stored on the fragment class after the personal center has been
		// opened.
		TwControlCenter.getInstance().enterPersonalCenter(activity);
		TwPersonCenterFrgmentHomePage.setOnLogoutFinishListener(listener);
	}

	// 12.忘记密码
	public void twEnterForgetPwdCenter(Context ctx){
		TwControlCenter.getInstance().enterForgetPwdEmailCenter(ctx);
	}
	// 13. 获取账号(游戏id)
	public String twGetAccount(Context ctx){
		// Makes the same TwControlCenter.getAccount call as twGetAccountName.
		return TwControlCenter.getInstance().getAccount(ctx);
	}

	// 14. 获取sessionId
	public String twGetSessionId(Context ctx){
		return TwControlCenter.getInstance().getSessionId(ctx);
	}

	// 15. 获取uid()游戏类型
	public String twGetUid(){
		return TwControlCenter.getInstance().getUserID();
	}

	// 16 返回用户注册完成的事件
	public void twSetRegisterListener(EltaTorCallBackListener.OnCallbackListener listener) {
		TwControlCenter.getInstance().setRegisterListener(listener);
	}

    public void twSubmitExtendData(final TwUserExtraData extraData) {
    	mExtraData = extraData;
		if(!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
			// Data type 3 also uploads game info. The server id is joined to "", so a null id is
			// sent as "null".
			if (extraData.getDataType() == 3) {
				TwControlCenter.getInstance().uploadGameInfo(extraData.getServerId() + "");
			}
			com.eltator.mobile.log.Log.i("eltator", "dataType : " + extraData.getDataType());
			// Each role and server field is saved to preferences when non-null and removed when
			// null. After this call the preferences never hold an older value for a field that
			// this submission left null.
			if (extraData.getRoleId() != null) {
				TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(),"roleId",extraData.getRoleId());
			} else {
				TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(),"roleId");
			}
			if (extraData.getRoleName() != null) {
				TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(),"roleName",extraData.getRoleName());
			} else {
				TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(),"roleName");
			}
			if (extraData.getServerId() != null) {
				TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(),"serverId",extraData.getServerId());
			} else {
				TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(),"serverId");
			}
			if (extraData.getServerName() != null) {
				TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(),"serverName",extraData.getServerName());
			} else {
				TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(),"serverName");
			}
			// Sends the submission with the fixed value "1" after the app id, together with the
			// current uid.
			SystemService.getInstance().upDataToServer(extraData.getDataType(), TwBaseInfo.gAppId, 1 + "", extraData.getServerId(), extraData.getServerName(), TwUserInfo.getInstance().getUid(), extraData.getRoleId(),
					extraData.getRoleName(), extraData.getRoleLevel(), extraData.getMoneyNum());
			// After the upload, pending Google purchases are queried, the crash report user tag is
			// set and order sync starts with argument 1.
			GooglePlay.getInstance().doQueryInventoryAsync();
			CrashReport.setUserId("uid=" + TwUserInfo.getInstance().getUid() + " roleid=" + extraData.getRoleId() + " rolename= " + extraData.getRoleName());
			Budan.getInstance().startSynOrder(1);

			// The uid and the role id, name and level are copied to Firebase as user id and user
			// properties.
			FirebaseControl.getInstance().setUserId(TwUserInfo.getInstance().getUid());
			FirebaseControl.getInstance().setUserProperty("roleid",extraData.getRoleId());
			FirebaseControl.getInstance().setUserProperty("rolename",extraData.getRoleName());
			FirebaseControl.getInstance().setUserProperty("rolelevel",extraData.getRoleLevel());
			TwControlCenter.getInstance().requestGiftLevel();
		}
    }
	
	public void startFloatViewService(final Activity context) {
		// The float view is started on the activity's UI thread, so this method can be called from
		// any thread.
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				TwFloatView.getInstance().startFloatView(context);
			}
		});
		
	}
	
	public void onDestroyFloatView() {
		if (TwFloatView.getInstance() != null) {
			TwFloatView.getInstance().onDestroyFloatView();
		}

	}
	
	public void twOnStart(){

	}
    public void twOnResume(Activity activity){

    }

	public void twOnPause(Activity activity) {
		// Any open pay-way dialog is closed when the host activity pauses.
		if(TwPayWayControl.getPayWayDialog()!=null){
			TwPayWayControl.destoryDialog();
		}
		
	}
	public void twOnStop(){

	}
	public void twOnRestart(){

	}
	public void twOnDestroy(){
		// The float view and any pay-way dialog are removed, and then the Google billing helper is
		// disposed.
		TwFloatView.getInstance().onDestroyFloatView();
		if(TwPayWayControl.getPayWayDialog()!=null){
			TwPayWayControl.destoryDialog();
		}

		GooglePlay.getInstance().disposed();

	}
	public void twOnCreate(Bundle savedInstanceState){

	}
	public void twOnSaveInstanceState(Bundle outState){

	}
	public void twOnNewIntent(Intent intent){

	}
	public void twOnActivityResult(int requestCode, int resultCode, Intent intent){
		com.eltator.mobile.log.Log.i("eltator", "twOnActivityResult");
		com.eltator.mobile.log.Log.i("eltator", "CTRL_TYPE : " + CTRL_TYPE);
        // The branches are checked in this order. While CTRL_TYPE is CTRL_PAY, every result goes
        // to GooglePlay, even one with requestCode RC_SIGN_IN. Otherwise, CTRL_TYPE 11 or
        // requestCode RC_SIGN_IN leads to the Google sign-in handler.
        if (CTRL_TYPE == CTRL_PAY) {
            GooglePlay.getInstance().handleActivity(
                    requestCode, resultCode, intent);
		} else if(CTRL_TYPE == CTRL_GOOGLELOGIN || requestCode == LoginGooglePlay.RC_SIGN_IN){
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
			GooglePlayControl.getInstance().handleSignInResult(result);
        } else if(CTRL_TYPE == CTRL_FACEBOOK){
        	FaceBookControl.getInstance().setFacebookCallBack(requestCode,resultCode,intent);
		} else if(CTRL_TYPE ==CODE_CAMERA_REQUEST ||
				CTRL_TYPE ==CODE_GALLERY_REQUEST|| CTRL_TYPE ==CODE_RESULT_REQUEST){
			CamearPhotoControl.getInstance().onActivityResult(requestCode, resultCode, intent);
		} else if (CTRL_TYPE ==CTRL_FACEBOOK_GAMEREQUEST) {
			// The game request result is forwarded only if that dialog has created its callback
			// manager.
			if (FaceBookGameRequestDialog.getInstance().callbackManager != null) {
				FaceBookGameRequestDialog.getInstance().callbackManager.onActivityResult(requestCode, resultCode, intent);
			}
		}
	}
	
	public void twOnConfigurationChanged(Configuration newConfig){

	}

    public void twFBGameRequestDialog(String title ,String message){
        FaceBookGameRequestDialog.getInstance().onClickRequestButton();
    }
	
	public void twPrintVersion(){
		// Logs the fixed version text under the tag "version".
		com.eltator.mobile.log.Log.i("version", version);
	}



}
