/*
 * Singleton bridge between the SDK and the host game: it stores the host's activity and
 * TwCallBackListener, clears TwUserInfo on logout or account switch, and forwards login, logout,
 * switch and upgrade events to that listener. doPay first runs a background query for a platform
 * flag. Depending on the flag and RechargeType, it either opens PayActivity or checks Google Play
 * services and runs getOrderId. getOrderId then passes the orderID and pkey to GooglePlay billing.
 * Dialogs, activity launches and the Play services check all use the activity stored by
 * setEltatorCallback, so that call has to come before login or pay.
 */
package com.eltator.mobile.haiwai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPayWayControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.activity.PayActivity;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.googlebase.GooglePlay;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.net.service.SystemService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.RechargeType;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外回调接口
 */

public class TwCallBack {

	/**
	 * Replaced on each setEltatorCallback call; used for the progress dialog, toasts, starting
	 * PayActivity, the Play services check and device params, even when doPay receives a different
	 * activity.
	 */
	private Activity mActivity;
	/**
	 * Created on the first getInstance call and then reused for every later call.
	 */
	private static TwCallBack mInstance;
	/**
	 * While this is null, the logout paths skip clearing the user fields and no host callback
	 * fires.
	 */
	private TwCallBackListener mCallBack;
	/**
	 * Channel code sent both to the platform flag query and to the order request.
	 */
	private final String GOOGLE_PAY = "3";
	/**
	 * Holds the params of the latest doPay call; getThirdPayParam reads them, so a second doPay
	 * overwrites them before an earlier order is built.
	 */
	public TwPayParams twPayParams;

	private AsyncTask<String, Void, String> getOrderTask;
	private AsyncTask<String, Integer, String> payTypeAsyncTask;
	/**
	 * One dialog shared by both tasks; hideProgressDialog sets it to null, so the next show builds
	 * a new one on the current mActivity.
	 */
	private ProgressDialog loadingDialog = null;

	public static TwCallBack getInstance() {
		if (mInstance == null) {
			mInstance = new TwCallBack();
		}
		return mInstance;
	}

	private TwCallBack() {
		super();
	}

	/**
	 * Gives back the stored listener, or null if none was set.
	 */
	public TwCallBackListener getCallBackListener() {
		if (mCallBack != null)
			return mCallBack;
		return null;
	}

	/**
	 * 初始化回调
	 *
	 * @param activity
	 * @param callBack
	 */
	public void setEltatorCallback(Activity activity, TwCallBackListener callBack) {
		// The activity is always replaced, but a null callback keeps the listener registered
		// earlier.
		this.mActivity = activity;
		// 重新设置接口
		if (callBack != null) {
			this.mCallBack = callBack;
		}
	}

	/**
	 * 登录
	 *
	 * @param context
	 */
	public void eltatorLogin(Activity context) {
		// The listener handles both outcomes: logout clears the four user fields and the float
		// view, and login success notifies the host.
		TwControlCenter.getInstance().login(context, false, "", new EltaTorCallBackListener.OnLoginProcessListener() {
			@Override
			public void finishLogoutProcess(int code) {
				if (mCallBack != null) {
					Log.i("SDK logout");
					TwUserInfo.getInstance().setThirdUid(null);
					TwUserInfo.getInstance().setToken(null);
					TwUserInfo.getInstance().setUid(null);
					TwUserInfo.getInstance().setUserName(null);
					TwFloatView.getInstance().onDestroyFloatView();
					mCallBack.onLogoutResult();
				}
			}

			@Override
			public void finishLoginProcess(int resultCode) {
				// Only result code 0 counts as success; any other code produces no callback.
				if (resultCode == 0) {
					Log.i("eltator", "userid : " + TwUserInfo.getInstance().getUid());

					if (mCallBack != null) {
						mCallBack.onLoginResult(TwUserInfo.getInstance());
						// Same steps as onLoginResult: notify the host, reset the inventory query
						// flag, then send the Adjust info.
						GooglePlay.getInstance().isDoQueryInventoryAsync = false;
						TwControlCenter.getInstance().upAdjustInfo();
					}
				}
			}
		});
	}

	public void onSwitchAccountResult(Activity activity) {
		if (mCallBack != null) {
			// 切换账号需要登出 facebook
			FaceBookControl.getInstance().facebookLogout();
			logout(activity);
			mCallBack.onSwitchAccount();
		}
	}
	
	/**
	 * 退出登录返回
	 */
	public void logout(Activity activity){
		// Google sign-out, the login count reset and closing the pay-way dialog happen even when
		// no listener is set.
		LoginGooglePlay.signOut();
		GooglePlayControl.getInstance().loginCount = 0;
		// 退出登录时手动销毁支付方式选择弹窗
		if (TwPayWayControl.getPayWayDialog() != null) {
			TwPayWayControl.destoryDialog();
		}
		if (mCallBack != null) {
			TwUserInfo.getInstance().setThirdUid(null);
			TwUserInfo.getInstance().setToken(null);
			TwUserInfo.getInstance().setUid(null);
			TwUserInfo.getInstance().setUserName(null);
			
			TwFloatView.getInstance().onDestroyFloatView();
			mCallBack.onLogoutResult();
		}
	}
	
	/**
	 * 登录返回
	 */
	public void onLoginResult(){
		if (mCallBack != null) {
			mCallBack.onLoginResult(TwUserInfo.getInstance());
			GooglePlay.getInstance().isDoQueryInventoryAsync = false;
			TwControlCenter.getInstance().upAdjustInfo();
		}
	}

	/**
	 * 账号升级结果返回接口
	 */
	public void onAccountUpgradeResult(){
		if (mCallBack != null) {
			mCallBack.onAccountUpgrade(TwUserInfo.getInstance());
		}
	}
	/**
	 * Description：支付接口
	 **/
	public void doPay(final Activity activity, TwPayParams params) {
		// Stored before the task starts because getThirdPayParam reads this field later, on the
		// order task's background thread.
		this.twPayParams = params;
		payTypeAsyncTask = new AsyncTask<String, Integer, String>() {
			String result;

			@Override
			protected void onPreExecute() {
				String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_get_order"));
				// The dialog is shown on mActivity, not on the activity argument.
				showProgressDialog(mActivity, str);

			}

			@Override
			protected String doInBackground(String... arg0) {
				// The flag query is skipped if the task was cancelled before its background step
				// ran.
				if (isCancelled()) {
					return null;
				}

				// The query sends the app id, GOOGLE_PAY, the user name, agent id and place id;
				// the returned string is the flag that onPostExecute branches on.
				result = SystemService.getInstance().getChargePlatformFlag(TwBaseInfo.gAppId, GOOGLE_PAY,
						TwUserInfo.getInstance().getUserName(),
						CommonFunctionUtils.getAgentId(activity),
						CommonFunctionUtils.getPlaceId(activity));
				return result;
			}

			@SuppressLint("WrongThread")
			@Override
			protected void onPostExecute(String result) {
				// Dismissed first so that every branch below closes the dialog.
				hideProgressDialog(mActivity);
				if (result != null) {
					Log.i("eltator", "payresult : " + result);
				}
				// GETORDER_STATU goes back to GETORDER_END whatever the flag; a null or "-1" flag shows the
				// network error toast. The third recharge type then always opens PayActivity,
				// another non-empty value other than "0" also opens it, and "0" or "" goes to
				// Google Play billing once the services check passes.
				if (result != null && !result.equals("-1")) {
					TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
					if (RechargeType.getType() == RechargeType.THIRD_TYPE) {
						Intent intent = new Intent(mActivity, PayActivity.class);
						mActivity.startActivity(intent);
						return;
					}
					if (!result.equals("0") && !result.equals("") && result != null) {
						Intent intent = new Intent(mActivity, PayActivity.class);
						mActivity.startActivity(intent);
					} else {
						// onPostExecute already runs on the main thread, so runOnUiThread runs
						// this at once rather than posting it.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (checkPlayServices()) {
									getOrderId(params);
								}
							}
						});
					}
				} else {
					Log.i("eltator", "result is null");
					TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
					String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_error"));
					ToastUtils.toastShow(activity, str);
				}
				super.onPostExecute(result);
			}
		};
		// The empty string argument is never read by doInBackground.
		payTypeAsyncTask.execute("");
	}

	/**
	 * 判断是否能支付
	 *
	 * @return
	 */
	public boolean checkPlayServices() {
		int result;
		// Either failed check shows the same message and returns false, so getOrderId never runs.
		if (!LoginGooglePlay.googleserviceFlag) {
			String notSupportText = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis"));
			String googleResult = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip"));
			UtilCom.showMessage(notSupportText, googleResult);
			return false;
		}
		// Uses the activity given to setEltatorCallback, not the one passed to doPay.
		result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
		if (result != ConnectionResult.SUCCESS) {
			String notSupportText = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis"));
			String googleResult = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip"));
			UtilCom.showMessage(notSupportText, googleResult);
			return false;
		}
		return true;
	}

	/**
	 * Gets an order from the server in the background, then on success marks a pay in progress and
	 * starts Google Play billing with the returned orderID and pkey.
	 */
	@SuppressLint("StaticFieldLeak")
	private void getOrderId(final TwPayParams params) {
		getOrderTask = new AsyncTask<String, Void, String>() {
			// Fields, not locals, so that the Runnable posted in onPostExecute can read the parsed
			// values.
			String order = "", pkey = "";

			@Override
			protected void onPreExecute() {
				String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_get_order"));
				showProgressDialog(mActivity, str);
			}

			@Override
			protected String doInBackground(String... arg0) {
				Log.i("eltator", " TwBaseInfo.gAppId : " + TwBaseInfo.gAppId);
				Log.i("eltator", " getThirdOrderId...doInBackground : ");
				// The JSON body from getThirdPayParam is built on the background thread, reading
				// twPayParams and TwUserInfo at that moment.
				String resultString = PayService.getInstance().getThirdOrderId(TwBaseInfo.gAppId, TwBaseInfo.gAppKey,
						GOOGLE_PAY, getThirdPayParam());
				Log.i("eltator", "getOrderId json : " + resultString);
				// Returns the "data" value only if the body parses and ret is "1"; a null body,
				// invalid JSON or any other ret gives "-1", e.g. {"ret":"0"} becomes "-1".
				if (resultString != null) {
					JSONObject json = null;
					try {
						json = new JSONObject(resultString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (json != null) {
						String ret = json.optString("ret");
						if (ret.equals("1")) {
							return json.optString("data");
						}
					}
				}
				return "-1";
			}

			@Override
			protected void onPostExecute(String data) {
				Log.i("eltator", "data : " + data);
				hideProgressDialog(mActivity);
				// This is set to GETORDER_END whether the order request succeeded or failed.
				TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
				// data must itself parse as JSON; a missing orderID or pkey becomes an empty
				// string through optString, while a parse failure shows the order-failed toast.
				if (!data.equals("-1")) {
					try {
						JSONObject object;
						object = new JSONObject(data);
						order = object.optString("orderID");
						pkey = object.optString("pkey");
						Log.i("eltator", "order : " + order);
						Log.i("eltator", "pkey : " + pkey);
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The control type and pay state are set before billing starts, on
								// the UI thread.
								TwPlatform.CTRL_TYPE = TwPlatform.CTRL_PAY;
								TwPlatform.PAY_STUTE = TwPlatform.PAY_BEGIN;
								GooglePlay.getInstance().initGooglePay(mActivity, pkey, order, params);
							}
						});

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mActivity, UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_get_orderfail")), Toast.LENGTH_SHORT).show();
					}
				} else {
					String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_get_orderfail"));
					Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
				}
			}
		};
		getOrderTask.execute();
	}


	/**
	 * 拼接支付参数
	 *
	 * @return
	 */
	private String getThirdPayParam() {
		// If any put throws, the remaining keys are never added, but the partly filled JSON is
		// still returned.
		JSONObject json = new JSONObject();

		try {
			Log.i("eltator", TwUserInfo.getInstance().getUid());
			// openid and userID both carry the same uid.
			json.put("openid", TwUserInfo.getInstance().getUid());

			Log.i("eltator", Util.getDeviceParams(mActivity));
			json.put("uuid", Util.getDeviceParams(mActivity));

			Log.i("eltator", TwUserInfo.getInstance().getUid());
			json.put("userID", TwUserInfo.getInstance().getUid());

			json.put("userName", TwUserInfo.getInstance().getUserName());

			Log.i("eltator", twPayParams.getRoleName());
			json.put("roleName", twPayParams.getRoleName());

			Log.i("eltator", twPayParams.getServerId());
			json.put("serverID", twPayParams.getServerId());

			Log.i("eltator", "" + twPayParams.getPrice());
			// String concatenation turns a null value into the text "null" instead of leaving the
			// key out.
			json.put("money", "" + twPayParams.getPrice());

			Log.i("eltator", "" + twPayParams.getExt());
			json.put("ext", "" + twPayParams.getExt());

			json.put("productid", "" + twPayParams.getPruductId());

			json.put("cp_orderid", "" + twPayParams.getCpOrderId());

			json.put("roleID", "" + twPayParams.getRoleId());

			// 没有谷歌广告id时使用设备标识作为 android_id
			String gpsAdid = AdjustControl.gps_adid;
			// android_id gets the device id only when gps_adid is empty, otherwise ""; mac gets
			// the device id in both cases.
			String android_id = TextUtils.isEmpty(gpsAdid) ? UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity()) : "";
			json.put("adid", "" + Adjust.getAdid());
			json.put("mac", "" + UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity()));
			json.put("android_id", android_id);
			json.put("gps_adid", gpsAdid);
		} catch (Exception e) {
			e.printStackTrace();
			android.util.Log.e("eltator", "getThirdPayParam is exception");

		}

		return json.toString();
	}

	private void showProgressDialog(Activity activity, String info) {
		// An existing dialog is reused, and its settings and message are reapplied on each show.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(activity);
		}
		loadingDialog.setIndeterminate(true);
		// Back can cancel the dialog but a touch outside cannot; the empty cancel listener leaves
		// the running task alone.
		loadingDialog.setCancelable(true);

		loadingDialog.setCanceledOnTouchOutside(false);

		loadingDialog.setMessage(info);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		loadingDialog.show();
	}

	private void hideProgressDialog(Activity activity) {
		if (loadingDialog == null) {
			return;
		}
		loadingDialog.dismiss();

		// Cleared so that a later show does not reuse a dialog tied to an earlier activity.
		loadingDialog = null;

	}

	/**
	 * 回调接口
	 */
	public interface TwCallBackListener {

		/**
		 * 初始化结果
		 */
		void onInitResult();

		/**
		 * 登录结果
		 *
		 * @param info 用户信息
		 */

		void onLoginResult(TwUserInfo info);

		/**
		 * 注销退出结果
		 */

		void onLogoutResult();

		/**
		 * 切换账号
		 */
		void onSwitchAccount();

		/**
		 * 支付结果
		 *
		 * @param code 支付码
		 */

		void onPayResult(int code);

		/**
		 * 账号升级结果
		 */
		void onAccountUpgrade(TwUserInfo info);
	}
}
