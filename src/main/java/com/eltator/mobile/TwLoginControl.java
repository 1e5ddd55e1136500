/*
 * Drives account login and related account services against a remote LoginService, then copies a
 * successful login into shared static state. Login runs either on a LoginThread, which reports a
 * status through mHandler or else a mapped result through EltaTorCallBackListener, or
 * synchronously through startAutoLogin. Most network paths call init first, which lazily fetches a
 * private key and builds a device UDID. Binding, password recovery and password change methods
 * read the session id from TwBaseInfo.gSessionObj, so a login or a recovery code request must come
 * first. One login dialog and one forgot-password dialog are kept as static singletons, sized from
 * the screen orientation.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.PhoneBaseInfoHelper;
import com.eltator.mobile.dialog.TwForgetPasswordDialog;
import com.eltator.mobile.dialog.TwLoginDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.context.ApplicationContext;
import com.eltator.mobile.net.model.BBSUrl;
import com.eltator.mobile.net.model.CommenHttpResult;
import com.eltator.mobile.net.model.EncryptType;
import com.eltator.mobile.net.model.FastRegResult;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.model.LoginReturn;
import com.eltator.mobile.net.model.RegisterModel;
import com.eltator.mobile.net.service.LoginService;
import com.eltator.mobile.net.service.SystemService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;

public class TwLoginControl {

	private final static String TAG = "TwLoginControl";
	/**
	 * When set, LoginThread sends its raw status codes here, and the callback listener is then
	 * skipped.
	 */
	private static Handler mHandler;
	/**
	 * Static but assigned only in the private constructor, so it stays null until getInstance has
	 * run once.
	 */
	private static LoginService mLoginService;

	
	/**
	 * Invoked on the login's own thread after a successful login, before the float view is
	 * started.
	 */
	private static TwListeners.OnLoginSendListener mOnLoginSendListener;

	public static void setOnLoginSendListener(
			TwListeners.OnLoginSendListener onLoginSendListener) {
		mOnLoginSendListener = onLoginSendListener;
	}

	private static TwLoginDialog mLoginDialog;

	/**
	 * Lazily builds the dialog with empty account and password and isInput true; an existing
	 * dialog is returned unchanged.
	 */
	public static TwLoginDialog getmLoginDialog(Context context) {
		if (mLoginDialog == null) {
			createLoginDialog(context, "", "", true);
		}
		return mLoginDialog;
	}

	private static TwForgetPasswordDialog mForgetPasswordDialog;

	public static TwForgetPasswordDialog getmForgetPasswordDialog(
			Context context) {
		if (mForgetPasswordDialog == null) {
			createForgetPasswordDialog(context);
		}
		return mForgetPasswordDialog;
	}

	private static TwLoginControl mLoginControl;

	/**
	 * Lazy singleton; constructing it also creates the shared LoginService used by every instance
	 * method.
	 */
	public static TwLoginControl getInstance() {

		if (mLoginControl == null) {
			mLoginControl = new TwLoginControl();
		}
		return mLoginControl;
	}

	private TwLoginControl() {
		mLoginService = new LoginService();
	}

	public static Handler getmHandler() {
		return mHandler;
	}

	public static void setmHandler(Handler mHandler) {
		TwLoginControl.mHandler = mHandler;
	}

	/**
	 * Returns at once; the outcome arrives later through mHandler or the login callback. The
	 * context must be an Activity, because the success path casts it.
	 */
	public void startLoginThread(Context context, String account,
			String password, boolean isInput) {
		new LoginThread(context, account, password,
				isInput).start();
	}

	public class LoginThread extends Thread {
		private String mAccount;
		private String mPassword;
		private boolean isInput;
		private Context mContext;
		public LoginThread(Context context, String account, String password,
				boolean isInput) {
			mAccount = account;
			mPassword = password;
			this.isInput = isInput;
			mContext = context;
		}
		@Override
		public void run() {
			LoginReturn loginReturn = null;
			try {
				// init must run before login so the private key and UDID exist for the request.
				TwLoginControl.this.init(mContext);
				// isInput true sends the password as typed with EncryptType.no; false marks it as
				// an already stored value sent with EncryptType.md5.
				loginReturn = mLoginService.login(mAccount, mPassword,
						isInput ? EncryptType.no : EncryptType.md5,
								TwBaseInfo.gAppId);
				
			} catch (Exception e) {
				Log.i(TAG, "LoginThread exception:" + e.toString());
				e.printStackTrace();
			}
			Log.i("eltator", "登录status:" + loginReturn);
			// Status codes: -96 success, -98 server error -5, -97 server error -2, -99 for no
			// response or any other error.
			int loginStatus = -99;
			if (loginReturn == null) {
				loginStatus = -99;
			} else {
				if (loginReturn.getRet() == 1) {
					loginStatus = -96;
					TwPlatform.getInstance().setFaceBook(false);
                    Log.i("eltator","resultStr = " + loginReturn);
					TwBaseInfo.gSessionObj = loginReturn;
					TwUserInfo.getInstance().setUid(loginReturn.getUid());
					TwUserInfo.getInstance().setUserName(
							loginReturn.getUname());
					TwUserInfo.getInstance().setToken(
							loginReturn.getSessionid());
					TwUserInfo.getInstance().setType(
							loginReturn.getType());
					TwUserInfo.getInstance().setWhiteListFlag(
							loginReturn.getWhiteListFlag());
					
					ImageUtils.setSharePreferences(mContext,
							"eltator_account", mAccount);
					// A 32-character password is kept as it is; anything else, such as "abc123",
					// is stored as its MD5 string, so later logins read back a stored value.
					ImageUtils.setSharePreferences(mContext,
							"eltator_password", mPassword.length() == 32 ? mPassword : MD5.getMD5String(mPassword));
					ImageUtils.setSharePreferences(mContext,
							"eltator_visitor_uid",
							loginReturn.getUid());
					if (mOnLoginSendListener != null) {						
						mOnLoginSendListener.onLoginSendListenr();
					}
					
					// The cast makes an Activity context a precondition; a ClassCastException here
					// ends the thread before any status is sent.
					startFloatViewService((Activity)mContext);
				} else if (loginReturn.getError() == -5) {
					loginStatus = -98;
				} else if (loginReturn.getError() == -2) {
					loginStatus = -97;
				} else {
					loginStatus = -99;
				}
			}
			// 登录状态码转换成回调结果码
			int result = -100;
			// Maps status to callback result: -96 gives 0, -99 gives -3, -98 gives -4, while -97
			// keeps the default -100.
			if (loginStatus == -96) {
				result = 0;
			} else if (loginStatus == -99) {
				result = -3;
			} else if (loginStatus == -98) {
				result = -4;
			}	
			// Exactly one receiver is notified: the handler when present, otherwise the login
			// process listener if it is set.
			if (mHandler != null) {
				mHandler.sendEmptyMessage(loginStatus);
			} else {
				if (EltaTorCallBackListener.mOnLoginProcessListener != null) {
					EltaTorCallBackListener.mOnLoginProcessListener
							.sendEmptyMessage(result);
				}}
		}
	}

	/**
	 * 取最后一个(最后一个一般就为最近登录的account)
	 */
	public static LoginInfo getLastLoginInfo(Context context,
			List<LoginInfo> mList) {
		// The saved preference pair wins; the list's last entry is used only when either saved
		// value is empty, and with no data an empty LoginInfo is returned.
		LoginInfo mLoginInfo = new LoginInfo();
		String account = ImageUtils.getStringKeyForValue(context, 
				"eltator_account");
		String password = ImageUtils.getStringKeyForValue(context, 
				"eltator_password");
		if (!TextUtils.isEmpty(account)
				&& !TextUtils.isEmpty(password)) {
			mLoginInfo.setU(account);
			mLoginInfo.setP(password);
		} else if (mList != null && mList.size() > 0) {
			mLoginInfo = mList.get(mList.size() - 1);
			Log.i(TAG, "u:" + mLoginInfo.getU() + ", ");
		}		
		return mLoginInfo;
	}

	/**
	 * The reference is cleared only when the dialog is showing; a hidden dialog stays cached and
	 * is reused by getmLoginDialog.
	 */
	public static void destoryDialog() {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
			mLoginDialog = null;
		}
	}

	/**
	 * 创建登录dialog
	 */
	public static TwLoginDialog createLoginDialog(Context context,
			String account, String password, boolean isInput) {
		// When a dialog already exists, account, password and isInput are not applied and the
		// cached dialog is returned.
		if (mLoginDialog == null) {
			mLoginDialog = new TwLoginDialog(context);

			WindowManager windowManager = ((Activity) context)
					.getWindowManager();
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			// Landscape uses the screen height as the width, e.g. 1920x1080 gives a 1080 px wide
			// dialog; portrait fills the parent width.
			if (screenWidth > screenHeight) {
				RelativeLayout.LayoutParams viewSize = new RelativeLayout.LayoutParams(
						screenHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
				mLoginDialog.setViewSize(viewSize);
			} else {
				RelativeLayout.LayoutParams viewSize = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mLoginDialog.setViewSize(viewSize);
			}

			mLoginDialog.setAccountText(account);
			mLoginDialog.setPasswordText(password);
			mLoginDialog.setIsInput(isInput);
		}
		return mLoginDialog;
	}

	/**
	 * 创建登录dialog,账号密码取自最近登录的信息
	 */
	public static TwLoginDialog createLoginDialog(Context context,
			List<LoginInfo> mList, boolean isInput) {

		// Unlike the four-argument variant, this always replaces the cached dialog, prefills it
		// from getLastLoginInfo and hands the list to TwLoginDialog statically.
		mLoginDialog = new TwLoginDialog(context);

		WindowManager windowManager = ((Activity) context).getWindowManager();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		LoginInfo mLoginInfo = getLastLoginInfo(context,mList);

		if (screenWidth > screenHeight) {
			RelativeLayout.LayoutParams viewSize = new RelativeLayout.LayoutParams(
					screenHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
			mLoginDialog.setViewSize(viewSize);
		} else {
			RelativeLayout.LayoutParams viewSize = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mLoginDialog.setViewSize(viewSize);
		}

		mLoginDialog.setAccountText(mLoginInfo.getU());
		mLoginDialog.setPasswordText(mLoginInfo.getP());

		mLoginDialog.setIsInput(isInput);
		TwLoginDialog.setList(mList);
		return mLoginDialog;
	}

	/**
	 * 创建找回密码dialog
	 */
	public static TwForgetPasswordDialog createForgetPasswordDialog(
			Context context) {
		// Dismisses and drops both cached dialogs first, so only the new forgot-password dialog
		// remains.
		clearAllDialog();
		mForgetPasswordDialog = new TwForgetPasswordDialog(context);

		WindowManager windowManager = ((Activity) context).getWindowManager();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		if (screenWidth > screenHeight) {
			LinearLayout.LayoutParams viewSize = new LinearLayout.LayoutParams(
					screenHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
			mForgetPasswordDialog.setViewSize(viewSize);
		} else {
			LinearLayout.LayoutParams viewSize = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mForgetPasswordDialog.setViewSize(viewSize);
		}

		return mForgetPasswordDialog;
	}

	private void startFloatViewService(Activity context) {
		// Posted with runOnUiThread because the login paths call this from background threads.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TwFloatView.getInstance().startFloatView(context);
			}
		});
	}
	
	/**
	 * 自动登录
	 */
	public int startAutoLogin(Context context,String account,
			String password, boolean isInput){
		// Runs synchronously on the caller's thread. It returns 0 on success, -4 for server error
		// -5, and -100 for everything else, including no response at all.
		LoginReturn loginReturn = null;
		try {
			init(context);
			loginReturn = mLoginService.login(account, password,
					isInput ? EncryptType.no : EncryptType.md5,
							TwBaseInfo.gAppId);
			
		} catch (Exception e) {
			Log.i(TAG, "LoginThread exception:" + e.toString());
			e.printStackTrace();
		}
		Log.i("activity", "登录status:" + loginReturn);
		int loginStatus = -99;
		if (loginReturn == null) {
			return -100;
		} else {
			if (loginReturn.getRet() == 1) {
				loginStatus = -96;
				TwPlatform.getInstance().setFaceBook(false);
				TwBaseInfo.gSessionObj = loginReturn;
				TwUserInfo.getInstance().setUid(loginReturn.getUid());
				TwUserInfo.getInstance().setUserName(
						loginReturn.getUname());
				TwUserInfo.getInstance().setToken(
						loginReturn.getSessionid());
				TwUserInfo.getInstance().setType(
						loginReturn.getType());
								
				ImageUtils.setSharePreferences(context,
						"eltator_account", account);
				ImageUtils.setSharePreferences(context,
						"eltator_password", password.length() == 32 ? password : MD5.getMD5String(password));			
				// Copies the temporary checkbox state into the persistent auto-login flag, only on
				// success.
				ImageUtils.setSharePreferences(context,
						"eltator_is_auto_login", ImageUtils.getBoolKeyForValue(context, 
								"eltator_checkbox_stute_temp"));
				
				if (mOnLoginSendListener != null) {						
					mOnLoginSendListener.onLoginSendListenr();
				}
				
				startFloatViewService((Activity)context);
			} else if (loginReturn.getError() == -5) {
				loginStatus = -98;
			} else if (loginReturn.getRet() == -2) {
				loginStatus = -97;
			} else {
				loginStatus = -99;
			}
		}
		// -97 and -99 both fall through to the default -100.
		int result = -100;
		if (loginStatus == -96) {
			result = 0;
		} else if (loginStatus == -98) {
			result = -4;
		}		
		return result;

	}

	/**
	 * 绑定手机,获取验证码
	 */
	public CommenHttpResult startGetBindingCode(Context mContext, String phone,
			String isoAreaCode) {
		// Needs a logged-in session; if gSessionObj is null the exception is caught and null is
		// returned, as in startGetBinding, while the email variants return an empty
		// CommenHttpResult.
		CommenHttpResult commenHttpResult = null;
		try {
			commenHttpResult = mLoginService.bindPhoneCode(ImageUtils
					.getStringKeyForValue(mContext,
							"eltator_account"), TwBaseInfo.gAppId,
					phone, isoAreaCode, TwBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}
		Log.i("activity", "bindPhoneCodestatus:" + commenHttpResult);

		return commenHttpResult;

	}

	public CommenHttpResult startGetBindingEmailCode(Context mContext,
			String email) {
		// Starting from an empty result means failures return a non-null default.
		CommenHttpResult commenHttpResult = new CommenHttpResult();
		try {
			commenHttpResult = mLoginService.bindEmailCode(
					ImageUtils.getStringKeyForValue(mContext,
							"eltator_account"), TwBaseInfo.gAppId,
					email, TwBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commenHttpResult;

	}

	/**
	 * 绑定邮箱
	 */
	public CommenHttpResult startBindingEmail(Context mContext, String code) {
		CommenHttpResult commenHttpResult = new CommenHttpResult();
		try {
			commenHttpResult = mLoginService.bindEmail(TwBaseInfo.gAppId, code,
					TwBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commenHttpResult;

	}

	/**
	 * 账号升级
	 */
	public CommenHttpResult startAccountUpgrade(String mAccount,
			String mPassWord) {

		CommenHttpResult commenHttpResult = new CommenHttpResult();
		try {
			commenHttpResult = mLoginService.startAccountUpgrade(
					TwBaseInfo.gAppId, mAccount, mPassWord);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commenHttpResult;

	}

	/**
	 * 找回密码（手机获取验证码），并保存sessionid
	 */
	public int startFindPasswordCode(Context ctx, String mAccount, String mPhone) {

		int result = -1;
		try {
			final CommenHttpResult commenHttpResult = mLoginService
					.findPasswordCode(mAccount, mPhone, TwBaseInfo.gAppId);

			// On success the response's session id is stored; with no prior login a bare
			// LoginReturn holding only that id is created, so startPasswordCodeCheck and
			// startFindPassword can read it.
			if (commenHttpResult.getRet() == 1) {
				result = 1;
				if (TwBaseInfo.gSessionObj == null) {
					LoginReturn loginreturn = new LoginReturn();
					loginreturn
							.setSessionid(commenHttpResult.getSessionid());
					TwBaseInfo.gSessionObj = loginreturn;
				} else {
					TwBaseInfo.gSessionObj.setSessionid(commenHttpResult
							.getSessionid());
				}

			} else {
				// Failure returns the server error code; any exception, including a null response,
				// gives -1.
				result = commenHttpResult.getError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * 找回密码（邮箱获取验证码），并保存sessionid
	 */
	public CommenHttpResult startFindPsdByEmailGetCode(Context ctx,
			String mAccount, String email) {
		CommenHttpResult commenHttpResult = new CommenHttpResult();
		try {
			commenHttpResult = mLoginService.findPasswordByEmailGetCode(
					mAccount, email, TwBaseInfo.gAppId);

			// Same session handling as startFindPasswordCode; on failure the server result is
			// returned untouched.
			if (commenHttpResult.getRet() == 1) {
				if (TwBaseInfo.gSessionObj == null) {
					LoginReturn loginreturn = new LoginReturn();
					loginreturn.setSessionid(commenHttpResult
							.getSessionid());
					TwBaseInfo.gSessionObj = loginreturn;
				} else {
					TwBaseInfo.gSessionObj
							.setSessionid(commenHttpResult.getSessionid());
				}

				TwBaseInfo.gSessionObj.setSessionid(commenHttpResult
						.getSessionid());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commenHttpResult;

	}

	/**
	 * 邮箱找回密码
	 */
	public CommenHttpResult startFindPsdByEmail(Context ctx, String mAccount,
			String code) {
		CommenHttpResult commenHttpResult = new CommenHttpResult();
		try {
			Log.i("eltator", "startFindPsdByEmail 1");
			// Needs the session id saved by startFindPsdByEmailGetCode or a login.
			commenHttpResult = mLoginService.findPasswordByEmail(mAccount,
					code, TwBaseInfo.gAppId,
					TwBaseInfo.gSessionObj.getSessionid());
			Log.i("eltator", "startFindPsdByEmail 3");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commenHttpResult;

	}

	/**
	 * 找回密码--手机验证验证码
	 */
	public int startPasswordCodeCheck(Context mContext, String account,
			String code) {
		int ret = -1;
		try {
			// Needs the session from startFindPasswordCode; returns -1 when it is missing or the
			// call throws.
			ret = mLoginService.findPasswordCodeCheck(account, code,
					TwBaseInfo.gAppId, TwBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}
		Log.i("activity", "bindPhoneCodestatus:" + ret);

		return ret;

	}

	/**
	 * 找回密码
	 */
	public int startFindPassword(Context mContext, String mAccount,
			String mNewPassword) {
		int ret = -1;
		try {
			// Uses the same session as the code check and returns -1 on any exception.
			ret = mLoginService.findPassword(mAccount, mNewPassword,
					TwBaseInfo.gAppId, TwBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}
		Log.i("activity", "bindPhoneCodestatus:" + ret);

		return ret;

	}

	/**
	 * 上传玩家信息
	 */
	public int startUploadInfo(String mAccount, String gameinfo) {
		int ret = -1;
		try {
			// Catches Throwable, so errors as well as exceptions give -1.
			ret = mLoginService.uploadGameInfo(mAccount, TwBaseInfo.gAppId,
					gameinfo);

		} catch (Throwable e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}
		Log.i("activity", "UploadInfo:" + ret);
		return ret;

	}

	/**
	 * 绑定手机,验证验证码
	 */
	public CommenHttpResult startGetBinding(Context mContext, String phone) {
		CommenHttpResult commenHttpResult = null;
		try {
			// Session comes from a prior login; null is returned when it is missing.
			commenHttpResult = mLoginService.bindPhone(TwBaseInfo.gAppId,
					phone, TwBaseInfo.gSessionObj.getSessionid());

		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}
		Log.i("activity", "bindPhoneCodestatus:" + commenHttpResult);
		return commenHttpResult;

	}

	public int uploadType(Context context) {
		int ret = -1;
		try {
			// init runs first because this may be the first network call made.
			init(context);
			ret = mLoginService.uploadType();
		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}
		Log.i("activity", "bindPhoneCodestatus:" + ret);
		return ret;
	}
	
	public int uploadLog(Context context, String logType, String data) {
		int ret = -1;
		try {
			init(context);
			ret = mLoginService.uploadLog(logType, data);
		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}
		Log.i("activity", "bindPhoneCodestatus:" + ret);
		return ret;
	}

	/**
	 * 注销
	 */
	public void startLogoutThread(final Context ctx) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// -2 marks an exception; only status 1 maps to -82, everything else to -83.
				int status = -2;

				try {
					init(ctx);
					status = mLoginService.logout(TwBaseInfo.gAppId);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "startLogoutThread exception:" + e.toString());
				}
				Log.i(TAG, "注销status" + status);

				int result = -83;
				if (status == 1) {
					result = -82;
				} 

				if (EltaTorCallBackListener.mLogoutListener != null) {
					EltaTorCallBackListener.mLogoutListener
							.callback(result);
				}

			}
		}).start();
	}

	/**
	 * 修改密码thread
	 */
	public void startChangePasswordThread(final Context ctx,
			final String account, final String pass, final String newpass) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int changeStatus = -99;
				try {
					init(ctx);
					// The account sent is the stored eltator_account preference; a missing session
					// throws and leaves changeStatus at -99.
					changeStatus = mLoginService.changePassword(
							ImageUtils.getStringKeyForValue(ctx,
									"eltator_account"), pass, newpass,
							TwBaseInfo.gAppId,
							TwBaseInfo.gSessionObj.getSessionid());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("activity", "登录status:" + changeStatus);

				int result = -85;

				// Result -84 only when changeStatus is 1; every other value, including -1 and -99,
				// gives -85.
				if (changeStatus != -1 && changeStatus != -99) {
					if (changeStatus == 1) {
						result = -84;
					} else {
						result = -85;
					}
				} 

				if (EltaTorCallBackListener.mChangePasswordListener != null) {
					EltaTorCallBackListener.mChangePasswordListener
							.callback(result);
				}

			}
		}).start();
	}

	/**
	 * 修改密码
	 */
	public int startChangePassword(Context mContext, String mAccount,
			String mPassWord, String mNewPassWord) {
		int status = -1;
		try {
			// Synchronous and without init, so it relies on an earlier init and login; returns the
			// raw status, or -1 on failure.
			status = mLoginService.changePassword(
					ImageUtils.getStringKeyForValue(mContext,
							"eltator_account"), mPassWord,
					mNewPassWord, TwBaseInfo.gAppId,
					TwBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "修改密码status:" + status);

		return status;
	}

	public int startRegister(Context ctx, String name, String password,
			String extra) {
		int status;
		int result;
		try {
			init(ctx);
			// Fixed server_id "1" plus the app id and the channel ids read from
			// CommonFunctionUtils.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("server_id", "1");
			params.put("appid", TwBaseInfo.gAppId);
			params.put("agent_id", CommonFunctionUtils.getAgentId(ctx));
			params.put("placeid", CommonFunctionUtils.getPlaceId(ctx));
			params.put("corps_id", CommonFunctionUtils.getCorpsId(ctx));
			RegisterModel register = mLoginService.register(name, password,
					extra, params);
			if (register.getRet() == 1) {
				status = 1;
			} else {
				status = register.getError();
			}
		} catch (Exception e) {
			Log.i(TAG, "注册 exception:" + e.toString());
			status = -99;
		}
		Log.i(TAG, "注册status:" + status);
		// Mapping: 1 gives -92 and saves the account name; -6 gives -95; -8 gives -94; -99 from an
		// exception stays -99; any other status, e.g. -3 or -7, gives -93.
		if (status == 1) {
			result = -92;
			ImageUtils.setSharePreferences(ctx, "eltator_account",
					name);
		} else if (status == -6) {
			result = -95;
		} else if (status == -8) {
			result = -94;
		} else if (status == -3 || status != -99) {
			result = -93;
		} else {			
			result = -99;
		}
		return result;
	}

	public FastRegResult getRandomAccount(Context ctx) {
		FastRegResult regResult = null;
		try {
			init(ctx);
			// Same parameters as registration except corps_id; null is returned on failure.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("server_id", "1");
			params.put("appid", TwBaseInfo.gAppId);
			params.put("agent_id", CommonFunctionUtils.getAgentId(ctx));
			params.put("placeid", CommonFunctionUtils.getPlaceId(ctx));
			regResult = SystemService.getInstance().getRandomAccount(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return regResult;
	}

	public void uploadInfo(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String imeiNumber = PhoneBaseInfoHelper.getIMEI(context);

				String networkType = PhoneBaseInfoHelper
						.getNetWorkType(context);

				String cpuHz = PhoneBaseInfoHelper.getMaxCpuFreq();

				String cpuCores = String.valueOf(PhoneBaseInfoHelper
						.getNumCores());

				String totalMemory = PhoneBaseInfoHelper
						.getTotalMemory(context);

				// The IP string is converted to an int and sent as its decimal string.
				int ip = CommonFunctionUtils
						.ip2int(CommonFunctionUtils.getStringIPAdress(context));

				String ipAdress = String.valueOf(ip);

				String[] mSysVersion = PhoneBaseInfoHelper
						.getSysVersion(context);
				// Only the second element of getSysVersion is sent as the Android version.
				String androidVersion = mSysVersion[1];

				String agentId = CommonFunctionUtils.getAgentId(context);

				int uploadStatus = 0;

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("imei", imeiNumber);
				params.put("networkType", networkType);
				params.put("cpuHz", cpuHz);
				params.put("cpuCores", cpuCores);
				params.put("totalMemory", totalMemory);
				params.put("ipAdress", ipAdress);
				params.put("androidVersion", androidVersion);
				params.put("agent_id", agentId);
				try {
					// Needs a session; on failure uploadStatus stays 0.
					init(context);
					uploadStatus = SystemService.getInstance().uploadBaseInfo(
							params, TwBaseInfo.gSessionObj.getSessionid());
				} catch (Exception e) {
					Log.i(TAG, "uploadInfo exception:" + e.toString());
				}

				Log.i(TAG, "uploadStatus: " + uploadStatus);

				// eltator_is_upload becomes false after status 1 and true for any other outcome.
				if (uploadStatus == 1) {
					ImageUtils.setSharePreferences(context,
							"eltator_is_upload", false);
				} else {
					ImageUtils.setSharePreferences(context,
							"eltator_is_upload", true);
				}
			}
		}).start();
	}

	public void init(Context mContext) throws Exception {
		// Runs only while UDID or the private key is missing. The key is fetched before UDID is
		// set, so if the fetch throws, UDID stays null and the next call retries.
		if (ApplicationContext.shareContext().UDID == null
				|| ApplicationContext.shareContext().privateKey == null) {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String privatekey = SystemService.getInstance().getPrivateKey(
					TwBaseInfo.gAppId);
			ApplicationContext.shareContext().constructPrivateKey(privatekey);

			// UDID is ANDROID_ID and the telephony device id joined by "-".
			ApplicationContext.shareContext().UDID = Settings.System.getString(
					mContext.getContentResolver(), Settings.Secure.ANDROID_ID)
					+ "-" + tm.getDeviceId();
		}
	}

	/**
	 * Dismisses both dialogs whether or not they are showing and clears their references.
	 */
	public static void clearAllDialog() {
		if (mForgetPasswordDialog != null) {
			mForgetPasswordDialog.dismiss();
			mForgetPasswordDialog = null;
		}

		if (mLoginDialog != null) {
			mLoginDialog.dismiss();
			mLoginDialog = null;
		}
	}

	/**
	 * Returns null when the request throws.
	 */
	public BBSUrl getBBSAdress(String appid) {
		BBSUrl bbsUrl = null;

		try {
			bbsUrl = SystemService.getInstance().getBBSUrl(appid);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "getBBSAdress exception:" + e.toString());
		}
		return bbsUrl;
	}
}
