/*
 * Acts as the single front end of a game SDK. inital records the app's id, key, version and
 * context in static TwBaseInfo fields, and the other calls read them from there. login fetches the
 * account history on a background task and then shows a login dialog. Account, payment, notice and
 * centre requests open dialogs or TwChangeCenterView screens, and several calls post form data
 * through OkHttpUtils and handle the reply in callbacks. Listeners passed in are stored in static
 * EltaTorCallBackListener fields, so a result goes to whichever listener was stored last, and
 * mDialog holds the one progress dialog shared by these flows.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.eltator.http.OkHttpUtils;
import com.eltator.http.callback.StringCallback;
import com.eltator.http.model.Response;
import com.eltator.http.request.PostRequest;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.dialog.BaseDialogFragment;
import com.eltator.mobile.dialog.TwChooseLoginDialog;
import com.eltator.mobile.dialog.TwFindVisitorDialog;
import com.eltator.mobile.dialog.TwForgetPsdEmailDialog;
import com.eltator.mobile.dialog.TwNoticeDialog;
import com.eltator.mobile.dialog.TwRegisterDialog;
import com.eltator.mobile.dialog.TwSwiAccountCallBack;
import com.eltator.mobile.dialog.TwSwiAccountLoadingDialog;
import com.eltator.mobile.dialog.TwVisitorAccountDialog;
import com.eltator.mobile.dialog.TwVisitorregDialog;
import com.eltator.mobile.dialog.fb.FacebookFragmentA;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.haiwai.AdjustControl;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.context.ApplicationContext;
import com.eltator.mobile.net.model.CoinInfo;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.service.LoginService;
import com.eltator.mobile.net.service.SystemService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.net.utilss.StringHelper;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.CommomUploadData;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwTransferInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 控制器中心类
 * 
 */
public class TwControlCenter {
	private static final String TAG = "TwControlCenter";
	/**
	 * Sole instance, created on the first getInstance call and kept for the life of the process.
	 */
	private static TwControlCenter instance = null;
	/**
	 * Set by login on the calling thread and read later in login's background task to build the
	 * UDID.
	 */
	private TelephonyManager mTeleManager = null;
	/**
	 * Set by both inital and login; read by autoLogin's failure toast, registerSuccess and
	 * requestFacebookGroup, so those need one of the two to have run first.
	 */
	private Context mContext;
	private LoginService mLoginService = new LoginService();
	/**
	 * Set to true by autoLogin and uploadType; nothing in this class reads it back.
	 */
	private static boolean progressStart = false;
	/**
	 * Built by userAutologin, which also stores it through setmDialog. autoLogin attaches its
	 * dismiss listener to it and closes it when the login result arrives.
	 */
	private CustProgressDialog custProgressDialog;
	private Handler handler;
	private int delayTime = 2000;
	/**
	 * The progress dialog currently in use. setmDialog, cancelDialog, login and
	 * requestFacebookGroup each close or replace it, so only the newest one is tracked.
	 */
	private Dialog mDialog;
	/**
	 * Cleared by cancelDialog and set again only through setContinue, so callers can use it to
	 * tell that the user closed the dialog.
	 */
	private boolean isContinue = true;

	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	public void setmDialog(Dialog mDialog) {
		// This cancels the dialog stored before, and then stores the one passed in as mDialog.
		CommonFunctionUtils.cancelDialog(this.mDialog);
		this.mDialog = mDialog;
	}

	// 取消对话框
	public void cancelDialog() {
		// Besides closing the dialog, this marks the flow as stopped through isContinue.
		CommonFunctionUtils.cancelDialog(mDialog);
		isContinue = false;
	}

	private TwControlCenter() {

	}

	public static TwControlCenter getInstance() {
		if (instance == null) {
			instance = new TwControlCenter();
		}
		return instance;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 是否切换账号重启
	 * 
	 * @return true重启 false不重启
	 */
	public boolean isRestartSwitchAccount() {
		return TwBaseInfo.gIsRestartWhenSwitchAccount;
	}

	/**
	 * 设置是否切换账号重启
	 * 
	 * @param isRestart
	 *            true重启 false不重启
	 */
	public void setRestartSwitchAccount(boolean isRestart) {
		TwBaseInfo.gIsRestartWhenSwitchAccount = isRestart;
	}

	/**
	 * 是否已经登录了
	 */
	public boolean isLogin(Context context) {
		// Only a non-empty account saved in preferences is checked here; no session is looked at,
		// so a saved account counts as logged in even before TwBaseInfo.gSessionObj exists.
		String account = ImageUtils.getStringKeyForValue(context, "eltator_account");
		if (!account.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * 获取游戏登陆帐号
	 */
	public String getAccount(Context context) {
		return ImageUtils.getStringKeyForValue(context, "eltator_account");
	}

	/***
	 * 
	 * 支付
	 * 
	 * @param ctx
	 *            上下文
	 * @param productCount
	 *            购买商品个数，小于0时按0处理
	 * @param payDescription
	 *            支付描述
	 * @param payServerId
	 *            服务器id，为空时默认为"1"
	 */
	public int pay(Context ctx, int productCount, String payDescription, String payServerId) {

		// 检查汇率
		CoinInfo coinInfo = ImageUtils.getCoinInfoFromSharePreferences(ctx);
		// A missing exchange rate only starts a background refresh; this payment does not wait for
		// it and goes on with what is cached.
		if (coinInfo.getExchange_rate() == null) {
			this.getCoinRate(ctx);
		}
		// The login check runs before the null check on ctx, and a caller that is not logged in
		// gets a toast and -181.
		if (!isLogin(ctx)) {
			Toast.makeText(ctx, RR.string.tw_no_login, Toast.LENGTH_SHORT).show();
			return -181;
		}
		if (null == ctx) {
			return -4;
		}

		// Example: pay(ctx, -3, "gem", "") opens view 9001 with productCount 0 and payServerId
		// "1", then returns 0.
		if (TextUtils.isEmpty(payServerId)) {
			payServerId = "1";
		}
		if (productCount < 0) {
			productCount = 0;
		}

		// The code 9001 is used both to tag the transfer info and as the view to open. The return
		// of 0 means the pay view was requested, not that a payment went through.
		TwTransferInfo info = new TwTransferInfo(9001);
		info.addElement("productCount", productCount);
		info.addElement("payDescription", payDescription);
		info.addElement("payServerId", payServerId);
		TwChangeCenterView.toShowView(ctx, -1, 9001, info);
		return 0;
	}

	/**
	 * 退出回调结果
	 */
	public void setOnExitPlatform(EltaTorCallBackListener.OnExitPlatformListener listener) {
		// A null listener leaves the one stored earlier in place.
		if (listener != null)
			EltaTorCallBackListener.mExitPlatformListener = listener;
	}

	/**
	 * 初始化
	 * 
	 * @param info
	 *            应用信息（上下文、应用id、应用Key、sdk版本号）
	 * @return -4表示参数为空，返回0表示初始化成功
	 */
	public int inital(TwAppInfo info) {

		// Returns -4 when the context, app id or app key is null; the SDK version may be null and
		// is stored anyway.
		if (null == info || null == info.getCtx() || null == info.getAppId() || null == info.getAppKey()) {
			return -4;
		}

		UtilCom.setInfo(info);

		TwBaseInfo.gAppId = info.getAppId();
		TwBaseInfo.gAppKey = info.getAppKey();
		TwBaseInfo.gsdkVersion = info.getSdkVersion();
		TwBaseInfo.gContext = info.getCtx();
		TwBaseInfo.gSessionObj = null; // 自动登录之前，确保session会话对象始终为空
		RR.init(info.getCtx());
		mContext = info.getCtx();
		// When the "eltator_is_upload" flag was saved earlier, the stored info is uploaded again
		// through TwLoginControl at each start-up.
		if (ImageUtils.getBoolKeyForValue(info.getCtx(), "eltator_is_upload")) {
			TwLoginControl.getInstance().uploadInfo(info.getCtx());
		}
		Log.i(TAG, "sdk version:" + getVersion());
		return 0;
	}

	/**
	 * 设置横竖屏问题
	 */
	public void setScreenOrientation(int orientation) {
		// The caller's portrait and landscape are stored as the Activity's. Every other value,
		// including negatives, is stored as the sensor's orientation.
		switch (orientation) {
		case TwPlatform.SCREEN_ORIENTATION_PORTRAIT:
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case TwPlatform.SCREEN_ORIENTATION_LANDSCAPE:
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		default:
			// 其他值按传感器方向处理
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		}
		// The mapped value is only stored here; it reaches screens through the static
		// TwBaseInfo.screenOrientation.
		TwBaseInfo.screenOrientation = orientation;
	}

	/**
	 * 获取版本号
	 * 
	 * @return
	 */
	public String getVersion() {
		// Constant version string, which inital writes to the log.
		return "1.0";
	}

	private void initHandler() {
		// The Handler is bound to the looper of the thread that calls initHandler. handleMessage
		// reads msg.what and takes no action on it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
			}
		};
	}

	/**
	 * 登录功能
	 * 
	 * @param context
	 *            当前的活动或者应用程序
	 */
	public void login(final Context context, boolean isSwitchAccont, String text,
			EltaTorCallBackListener.OnLoginProcessListener loginProcessListener) {
		// Any floating view is removed before the login flow begins.
		if (TwFloatView.getInstance() != null) {
			TwFloatView.getInstance().onDestroyFloatView();
		}
		if (loginProcessListener != null) {
			EltaTorCallBackListener.mOnLoginProcessListener = loginProcessListener;
		}

		// The TelephonyManager is fetched on the calling thread; the background task only reads
		// it.
		mTeleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mContext = context;

		// Any earlier progress dialog is closed before a new one is assigned further down.
		CommonFunctionUtils.cancelDialog(mDialog);

		final AsyncTask<Void, Integer, List<LoginInfo>> asyncTask = new AsyncTask<Void, Integer, List<LoginInfo>>() {

			@Override
			protected List<LoginInfo> doInBackground(Void... params) {
				List<LoginInfo> infos = null;
				String privateKey = null;
				try {
					// The app's private key is fetched and stored in the shared ApplicationContext
					// before the history request is made.
					privateKey = SystemService.getInstance().getPrivateKey(TwBaseInfo.gAppId);
					ApplicationContext.shareContext().constructPrivateKey(privateKey);
					String androidId = Settings.System.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID);
					// The UDID joins the Android id and the telephony device id with "-".
					ApplicationContext.shareContext().UDID = androidId + "-" + mTeleManager.getDeviceId();
					HashMap<String, String> param = new HashMap<String, String>();
					// The history query always asks for server "1", with app id, agent id and
					// place id added.
					param.put("server_id", "1");
					param.put("appid", TwBaseInfo.gAppId);
					param.put("agent_id", CommonFunctionUtils.getAgentId(mContext));
					param.put("placeid", CommonFunctionUtils.getPlaceId(mContext));
					infos = mLoginService.getHistoryAccount(TwBaseInfo.gAppId, param);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "1234567890+" + e.toString());
				}

				return infos;
			}

			@Override
			protected void onPostExecute(List<LoginInfo> infos) {
				// The "checking" dialog is closed first, so its dismiss listener fires before the
				// choice of login dialog.
				CommonFunctionUtils.cancelDialog(mDialog);
				// Posting to the main looper runs the dialog switch after onPostExecute has
				// returned, not inside it.
				Handler handler = new Handler(Looper.getMainLooper());
				// With no last login, or one whose U value is blank, a login dialog without
				// history is built (flag true). Otherwise the history list is passed in (flag
				// false).
				LoginInfo loginInfo = TwLoginControl.getLastLoginInfo(context, infos);
				if (loginInfo == null || StringHelper.isBlank(loginInfo.getU())) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							TwLoginControl.destoryDialog();
							TwLoginControl.createLoginDialog(mContext, null, true).show();
						}
					});
				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							try {
								TwLoginControl.destoryDialog();
								TwLoginControl.createLoginDialog(mContext, infos, false).show();
							} catch (Exception e) {
								e.printStackTrace();
								TwLoginControl.destoryDialog();
							}
						}
					});

				}
				super.onPostExecute(infos);
			}
		};

		// The dialog is created after the task exists so that its dismiss listener can cancel that
		// task. It reads its text from mContext, which was set to context just above.
		mDialog = new CustProgressDialog(context, RR.style.tw_LoginDialog,
				mContext.getString(RR.string.tw_is_checking));

		// Closing the "checking" dialog cancels the history task, interrupting it when it is still
		// running.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.i(TAG, "login: getHistoryAccount dialog onDismiss listener");
				if (asyncTask != null) {
					asyncTask.cancel(true);
				}
			}
		});

		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}

		// The exchange rate refresh runs alongside login on its own thread.
		getCoinRate(context);
		// The task starts last, after the dialog is on screen.
		asyncTask.execute();
	}

	/**
	 * 获取汇率
	 */
	public void getCoinRate(final Context ctx) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The lock is taken on this call's own Runnable, so two getCoinRate calls do not
				// wait for each other.
				synchronized (this) {
					int i = 0, success = 0;
					// Example: attempt one throws, attempt two returns ret 0, attempt three
					// returns ret 1, so the rate is saved and the loop ends. If all three attempts
					// fail, nothing is saved and no caller is told.
					for (; i < 3 && success == 0; i++) {
						try { // 最多执行3次, 成功后success置1跳出循环
							CoinInfo coinInfo = SystemService.getInstance().getGameCoinInfo(TwBaseInfo.gAppId);
							// Only a reply with ret 1 is cached; any other ret counts as a failed
							// attempt.
							if (coinInfo.getRet() == 1) {
								Log.i(TAG, "CoinInfo:" + coinInfo);
								ImageUtils.setCoinInfoToSharePreferences(ctx, coinInfo);
								success = 1;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 注销登录
	 */
	public void logout(Context context, EltaTorCallBackListener.OnCallbackListener logoutListener) {
		// 注销登录时,设置为false
		ImageUtils.setSharePreferences(context, "eltator_is_auto_login", false);
		if (logoutListener != null) {
			EltaTorCallBackListener.mLogoutListener = logoutListener;
		}
		// The listener is stored before the logout thread starts, so it is in place when that
		// thread reports back.
		TwLoginControl.getInstance().startLogoutThread(context);
	}

	/**
	 * 修改密码
	 * 
	 * @param oldPswd
	 *            旧密码
	 * @param newPswd
	 *            新密码
	 */
	public void changePassword(Context context, String oldPswd, String newPswd, String comfirmNewPswd,
			EltaTorCallBackListener.OnCallbackListener changePasswordListener) {
		if (changePasswordListener != null)
			EltaTorCallBackListener.mChangePasswordListener = changePasswordListener;
		// Only the saved account and the old and new passwords are passed to TwLoginControl;
		// comfirmNewPswd goes no further than this method.
		TwLoginControl.getInstance().startChangePasswordThread(context, getAccount(context), oldPswd, newPswd);
	}

	/**
	 * 切换账号
	 */
	public void switchAccount(Context context, EltaTorCallBackListener.OnLoginProcessListener loginProcessListener) {
		if (loginProcessListener != null) {
			EltaTorCallBackListener.mOnLoginProcessListener = loginProcessListener;
		}
		// 设置不自动登录
		ImageUtils.setSharePreferences(context, "eltator_is_auto_login", false);
		// context must be an Activity here; restarting relaunches the package's launch intent with
		// CLEAR_TOP.
		if (isRestartSwitchAccount()) {
			Intent intent = ((Activity) context).getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(((Activity) context).getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else {
			// 重新打开登录
			this.login(context, false, "", null);
		}
	}

	/**
	 * 注册(选择登录方式提供的注册)
	 */
	public void register(Context context) {
		try {
			// Any Throwable is caught and only printed, including the ClassCastException from a
			// context that is not an Activity.
			TwRegisterDialog registerDialog = new TwRegisterDialog();
			registerDialog.show(((Activity) context).getFragmentManager(), "loginDialog");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
/*
 * 游客注册页面
 * 
 * **/	
	 public void visitorreg( Context context){
	        // Unlike register, nothing is caught here: a context that is not an Activity throws.
	        TwVisitorregDialog visitorRegDialog = new TwVisitorregDialog();
	        visitorRegDialog.show(((Activity) context).getFragmentManager(), "visitorreg");
	    }
	   
	 
	/***
	 * 
	 * 公告
	 * 
	 * @param context
	 */
	public void showNotice(Context context, String title, String content) {
		TwNoticeDialog noticeDialog = new TwNoticeDialog();
		// Title and content reach the dialog through its arguments Bundle, under the keys "title"
		// and "content".
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("content", content);
		noticeDialog.setArguments(b);
		noticeDialog.show(((Activity) context).getFragmentManager(), "showNotice");
	}

	/**
	 * 返回是否已经设置自动登陆
	 */
	public boolean isAutoLogin(Context context) {
		return ImageUtils.getBoolKeyForValue(context, "eltator_is_auto_login");
	}

	/**
	 * 进入论坛页面
	 */
	public void enterAppBBS(Context context) {
		// 200 is the view code passed to TwChangeCenterView for the forum page.
		TwChangeCenterView.toShowView(context, -1, 200, null);
	}

	/**
	 * 进入个人中心页面
	 */
	public void enterPersonalCenter(Context context) {
		// The radio-button preference is set to 1 before view 600 is requested, so the value is
		// saved by the time the centre opens.
		ImageUtils.setSharePreferences(context, "eltator_personcenter_radiobutton_number", 1);
		TwChangeCenterView.toShowView(context, -1, 600, null);
	}

	/**
	 * 进入忘记密码页面
	 */
	public void enterForgetPwdCenter(Context context) {
		// Opens view code 604 through TwChangeCenterView.
		TwChangeCenterView.toShowView(context, -1, 604, null);
	}

	/**
	 * 找回密码
	 */
	public void enterForgetPwdEmailCenter(Context context) {
		TwForgetPsdEmailDialog forgetPasswordDialog = new TwForgetPsdEmailDialog();
		forgetPasswordDialog.show(((Activity) context).getFragmentManager(), "loginDialog");
	}

	public void enterfindVisitorAccount(Context context) {
		TwFindVisitorDialog findVisitor = new TwFindVisitorDialog();
		findVisitor.show(((Activity) context).getFragmentManager(), "findvisitordialog");
	}
/*
 * 游客登录
 * 
 * **/
	public void enterVisitorAccount(Context context,String account,String password) {
		// TwVisitorAccountDialog is started as an Activity from UtilCom's activity, not from
		// context, and gets the account and password as extras. NEW_TASK lets the Intent start
		// from that stored reference.
		TwVisitorAccountDialog  twVisitorAccountDialog = new TwVisitorAccountDialog();
		Intent intent = new Intent(UtilCom.getInfo().getActivity(), 
				TwVisitorAccountDialog.class);
		intent.putExtra("account", account);
		intent.putExtra("password", password );
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UtilCom.getInfo().getActivity().startActivity(intent);
	}
	/**
	 * 跳转到系统browser浏览器
	 * 
	 */
	public void jumpSysBrowser(Context ctx, String url) {
		Intent intent = new Intent();
		// ACTION_VIEW on the parsed url; startActivity throws ActivityNotFoundException when no
		// app on the device handles it.
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		ctx.startActivity(intent);
	}

	/**
	 *  上传游戏信息
	 */
	public void uploadGameInfo( final  String  serverID) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
					// The user name is read on the new thread at run time, so it is whatever
					// TwUserInfo holds when the thread runs.
					TwLoginControl.getInstance().startUploadInfo(
							TwUserInfo.getInstance().getUserName(), serverID);
				}
			}
		}).start();
	}

	/**
	 * @param context
	 *            上下文
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 */
	public void autoLogin(final Context context, final String account, final String password, final boolean isInput,
			final int loginType) {
		progressStart = true;
		final AsyncTask<Void, Integer, Integer> asyncTask = new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// The work is done by TwLoginControl.startAutoLogin. Its integer result is 0 for
				// success, and any other value counts as a failure.
				return TwLoginControl.getInstance().startAutoLogin(context, account, password, isInput);
			}

			@Override
			protected void onPostExecute(Integer result) {
				Log.i("autoLogin", "result: " + result);
				CommonFunctionUtils.cancelDialog(custProgressDialog);
				// On success the SDK callback and the Adjust and AppsFlyer events fire. On failure
				// a toast is shown using mContext.
				if (result.intValue() == 0) {
					TwCallBack.getInstance().onLoginResult();
				    AdjustControl.getInstance().onTrackRegisterEvent();
					AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
					
				} else {
					ToastUtils.toastShow(mContext, UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_loginfail")));
				}

				if (EltaTorCallBackListener.mOnLoginProcessListener != null) {
					// The raw result is passed on as the message code, so the listener sees 0 or
					// the same failure code.
					EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(result);
				} else {
					Log.i(TAG, "EltaTorCallBackListener.mOnLoginProcessListener = null");
				}
				super.onPostExecute(result);
			}
		};

		// A dismiss listener is attached only when custProgressDialog exists, which userAutologin
		// ensures. registerSuccess reuses whatever dialog is left in the field, if any. Closing it
		// cancels the task and steps TwChangeCenterView back.
		if (custProgressDialog != null) {
			custProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.i(TAG, "autoLogin: autoLogin dialog onDismiss listener");
					if (asyncTask != null) {
						asyncTask.cancel(true);
					}
					TwChangeCenterView.back(context);
				}
			});
		}

		TwSwiAccountLoadingDialog swiAccountLoadingDialog = new TwSwiAccountLoadingDialog();
		// The login task does not start straight away; it runs only when the loading dialog calls
		// timeOutLogin. If swiAccount is called instead, the choose-login dialog opens and the
		// task never runs.
		swiAccountLoadingDialog.setTwSwiAccountCallBack(new TwSwiAccountCallBack() {

			@Override
			public void timeOutLogin() {
				// An AsyncTask can run only once, so a second timeOutLogin call on the same dialog
				// throws IllegalStateException.
				asyncTask.execute();
			}

			@Override
			public void swiAccount() {
				Log.i(TAG, "autoLogin: autoLogin swiAccount");
				TwChooseLoginDialog.getInstance().show();
			}
		});
		showCheckInDialog(swiAccountLoadingDialog);
	}

	public void showCheckInDialog(BaseDialogFragment dialog) {
		// The dialog is added through UtilCom's activity, whatever context started the flow.
		FragmentTransaction ft = UtilCom.getInfo().getActivity().getFragmentManager().beginTransaction();
		if(ft != null) {
			try {
				// commitAllowingStateLoss lets the add go through even after the activity has
				// saved its state; any error is only logged.
				ft.add(dialog, "DignDialog").commitAllowingStateLoss();
			}catch(Throwable e) {
				Log.i("uploadType", "result: ***************************showCheckInDialog=" + e.toString());
			}
		}
	}

	/**
	 * 上传类型
	 */
	public void uploadType(final Context context) {
		progressStart = true;

		AsyncTask<Void, Integer, Integer> asyncTask = new AsyncTask<Void, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				return TwLoginControl.getInstance().uploadType(context);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// The upload result is only logged; no caller is told.
				Log.i("uploadType", "result: " + result);
				super.onPostExecute(result);
			}
		};
		asyncTask.execute();
	}

	/***
	 * 
	 * 上传日志
	 * 
	 * @param context
	 * 
	 * @param type
	 * 
	 * @param content
	 */
	public void uploadLog(final Context context, String type, String content) {
		// Only "getlogdata" entries depend on the flag; entries of any other type are always sent.
		if (type.equals("getlogdata")) {
			if (UtilCom.isIsOpenlogToServer() == false) {
				return;
			}
		}

		String commomData = CommomUploadData.getCommomLogDataS();
		// The server receives the common device data followed directly by content, with no
		// separator.
		String contents = commomData + content;
		PostRequest<String> request = OkHttpUtils.<String>post("https://www.sdk-host.example/user/point.php?")//
				.tag(this)//
				.params("do", type)//
				.params("msg", contents);

		request.execute(new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				android.util.Log.e("GameSdk", response.body());
				String strBody = response.body();
				if (strBody != null) {
					try {
						org.json.JSONObject jsonObject = new org.json.JSONObject(strBody);
						if (!jsonObject.isNull("ret")) {
							// A reply with ret "1" switches the flag on, so later "getlogdata"
							// entries are sent too; nothing here switches it off again.
							if ("1".equals(jsonObject.getString("ret"))) {
								UtilCom.setIsOpenlogToServer(true);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void eventTrack(final Context context, String type) {
		// With TwPlatform's isEventTrack off, neither the server nor Firebase gets the event.
		if (!TwPlatform.getInstance().isEventTrack) {
			return;
		}
		String phoneModel = UtilCom.getPhoneModel();
		android.util.Log.e("eventTrack type", type);
		final String onlyDevice = UtilCom.getOnlyDevice(context);
		String osVersion = UtilCom.getOSVersion();
		PostRequest<String> request = OkHttpUtils.<String>post("https://www.sdk-host.example/api/firebase.php?")//
				.tag(this)//
				.params("do", type)//
				.params("appid", TwBaseInfo.gAppId)
				.params("imei", onlyDevice)
				.params("device_name", phoneModel).params("os", "android")
				.params("os_version", osVersion);

		request.execute(new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				android.util.Log.e("eventTrack success", response.body());
			}
		});

		Bundle bundle = new Bundle();
		// The event name is used as both a key and a value in the Bundle, next to the device id
		// under "imei".
		bundle.putString(type, type);
		bundle.putString("imei", onlyDevice);
		FirebaseControl.getInstance().setLogEvent(type, bundle);
	}

	public void requestGiftLevel() {
		PostRequest<String> request = OkHttpUtils.<String>post("https://www.sdk-host.example/api/sdk/get_gift_level.php?")//
				.tag(this)//
				.params("game_id", TwBaseInfo.gAppId)//
				.params("os", "android");

		request.execute(new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				try {
					String strBody = response.body();
					if (!TextUtils.isEmpty(strBody)) {
						org.json.JSONObject jsonObject = new org.json.JSONObject(strBody);
						// ret must be present but its value is not checked. A gift_level that is
						// not a number throws JSONException, which is caught, and the stored level
						// stays as it was.
						if (!jsonObject.isNull("ret") && !jsonObject.isNull("gift_level")) {
							TwPlatform.getInstance().giftLevel = jsonObject.getInt("gift_level");
							Log.i("***************giftLevel", "giftLevel="+TwPlatform.getInstance().giftLevel);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void requestFacebookGroup() {
		PostRequest<String> request = OkHttpUtils.<String>post("https://www.sdk-host.example/api/sdk/xubao.php?")
				.tag(this)
				.params("do", "list")
				.params("plat", "android")
				.params("game_id", TwBaseInfo.gAppId);
		request.execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				// Both callbacks close mDialog, so the wait dialog created below goes away
				// whatever the outcome.
				CommonFunctionUtils.cancelDialog(mDialog);
				android.util.Log.e("GameSdk", response.body());
				final org.json.JSONObject json;
				String strBody = response.body();
				if (strBody != null) {
					try {
						json = new org.json.JSONObject(strBody);
						if (!json.isNull("ret")) {
							if ("1".equals(json.getString("ret"))) {
								// ret "1" opens FacebookFragmentA on the UI thread with the raw
								// msg string. Any other ret shows msg as a toast.
								UtilCom.getInfo().getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										try {
											// msg 必须是合法的JSON才会打开页面
											org.json.JSONObject jsonObject = new org.json.JSONObject(
													json.getString("msg"));
											Intent intent = new Intent(UtilCom.getInfo().getActivity(),
													FacebookFragmentA.class);
											intent.putExtra("msg", json.getString("msg"));
											UtilCom.getInfo().getActivity().startActivity(intent);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							} else {
								String msg = json.getString("msg");
								Toast.makeText(UtilCom.getInfo().getActivity(), msg, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				Log.i(TAG, "******requestFacebookGroup error");
				CommonFunctionUtils.cancelDialog(mDialog);
				super.onError(response);
			}

		});

		// The wait dialog is created after the request is sent. The callbacks read mDialog when
		// they run, so they close this dialog; its text comes from mContext.
		mDialog = new CustProgressDialog(UtilCom.getInfo().getActivity(), RR.style.tw_LoginDialog,mContext.getString(RR.string.tw_progress_wait));

		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}

	}

	/**
	 * 
	 * @param giftType 礼包类型
	 */
	public void getXubao(String giftType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("do", "receive");
		params.put("game_id", TwBaseInfo.gAppId);
		params.put("plat", "android");
		params.put("uid", TwUserInfo.getInstance().getUid());
		// Role and server ids are read from TwPlatform's mExtraData at call time.
		params.put("roleid", TwPlatform.getInstance().mExtraData.getRoleId());
		params.put("serverid", TwPlatform.getInstance().mExtraData.getServerId());
		params.put("gift_type", giftType);

		PostRequest<String> request = OkHttpUtils.<String>post("https://www.sdk-host.example/api/sdk/xubao.php?")//
				.tag(this)//
				.params(params);

		request.execute(new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				android.util.Log.e("TwControlCenter", "upAdjustInfo response=" + response.body());
			}

		});

	}

	/**
	 * 上传Adjust设备信息
	 */
	public void upAdjustInfo() {
		long time = System.currentTimeMillis();
		// sign is the MD5 of the app key followed by the time in milliseconds. For example, key
		// "k" at time 12345 signs "k12345", and the same time is sent as "time".
		String signSource = TwBaseInfo.gAppKey + time;
		String sign = MD5.getMD5String(signSource);

		String gpsAdid = AdjustControl.gps_adid;
		String androidId = "";
		// android_id is sent only when no gps_adid is known; otherwise it is an empty string.
		if (TextUtils.isEmpty(gpsAdid)) {
			androidId = UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity());
			gpsAdid = "";
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("do", "adjust");
		params.put("appid", TwBaseInfo.gAppId);
		// Joining with "" turns a null adid into the text "null" instead of leaving the parameter
		// out.
		params.put("adid", "" + Adjust.getAdid());
		params.put("mac", "" + UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity()));
		params.put("imei", "" + Util.getDeviceParams(UtilCom.getInfo().getActivity()));
		params.put("gps_adid", gpsAdid);
		params.put("android_id", androidId);
		params.put("uid", TwUserInfo.getInstance().getUid());
		params.put("sign", sign);
		params.put("time", "" + time);
		params.put("os", "android");

		PostRequest<String> request = OkHttpUtils.<String>post("https://www.sdk-host.example/user/sdk_passport.php")//
				.tag(this)//
				.params(params);

		request.execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				android.util.Log.e("TwControlCenter", "upAdjustInfo response=" + response.body());
			}
		});

	}
	/**
	 *  用户登陆
	 * @param context
	 * @param account
	 * @param password
	 */
	public void userAutologin(Context context,String account,String password,boolean isInput) {
		// 销毁悬浮窗
		if (TwFloatView.getInstance() != null) {
			TwFloatView.getInstance().onDestroyFloatView();
		}
		// The dialog goes into both custProgressDialog and, through setmDialog, mDialog, which
		// closes the previous mDialog first.
		custProgressDialog = new CustProgressDialog(context, RR.style.tw_LoginDialog,context.getString(RR.string.tw_is_logining));
		getInstance().setmDialog(custProgressDialog);
		// Login type 1 marks a login started by the user.
		autoLogin(context, account, password,isInput,1);
	}
	/**
	 *  注册成功后自动登陆
	 * @param context
	 * @param account
	 * @param password
	 */
	public void registerSuccess(Context context,String account,String password,boolean isInput) {
		// mContext is used in place of the context passed in, and no progress dialog is created,
		// with login type 2.
		autoLogin(mContext, account, password,isInput, 2);
	}
	/**
	 *  获取sessionId
	 * @param ctx
	 * @return
	 */
	public String  getSessionId(Context ctx){
 
        // Returns null when no account is saved. A saved account with no session yet also gives
        // null, since inital clears the session object.
        if (!isLogin(ctx)) {
            return null;
        }
 
        String sessionid = null;
        if (TwBaseInfo.gSessionObj != null) {
            sessionid = TwBaseInfo.gSessionObj.getSessionid();
          
        }
        return sessionid;
	}
	
	/**
	 *  获取userId
	 * @return
	 */
	public String  getUserID(){
		String  uid = null;
		// Unlike getSessionId, there is no login check: the uid comes only from the current
		// session object, or is null without one.
		if(TwBaseInfo.gSessionObj   != null){
			 uid = TwBaseInfo.gSessionObj.getUid();
		}
		return uid;
	}
	
	
	/**
	 * 注册回调接口
	 * @param registerListener
	 */
	public void setRegisterListener(EltaTorCallBackListener.OnCallbackListener registerListener) {
		// A null listener keeps the one registered earlier.
		if (registerListener != null) {
			EltaTorCallBackListener.mRegisterListener = registerListener;
		}
	}


	/***
	 * 
	 *  打开免费功能模块
	 * 
	 * @param context
	 */
	public int enterAppPromotion(Context context) {
		return -1;

	}

	protected void getHistoryAccount() {

	}
}
