/*
 * Runs one platform request per call on a new thread: the form is built on the calling thread, the
 * POST runs in the background, and the answer is then mapped onto T or turned into a message. The
 * result goes back through a Handler on the main looper. A subclass supplies onNext and may extend
 * onError. The Context, bean class and parameter map are fixed at construction, and each request
 * rebuilds the form from the map as it stands at that moment.
 */
package com.eltator.mobile.net.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.net.HttpCallResult;
import com.eltator.mobile.net.net.HttpUtility;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.net.utilss.json.JsonUtility;
import com.eltator.mobile.net.utilss.reflection.ReflectionUtils;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.AppInfoUtils;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Map;

/**
 * The requests of the gift centre, the customer service and the recharge records. The map's
 * entries ("do" and the rest) are sent as a form POST together with the player's identity (appid,
 * uid, uname, token, time and sign = MD5(app key + time), the sign of TwControlCenter.upAdjustInfo).
 * An answer with ret 1 is mapped onto T and handed to onNext; any other answer gives its msg to
 * onError, a failed call the network error. Both run on the main thread.
 */
public abstract class CommService<T> {
	private static final String TAG = "CommService";
	/** Gift packs: on www.sdk-host.example/api/sdk/, beside get_gift_level.php and xubao.php. */
	private static final String GIFT_URL = "https://www.sdk-host.example/api/sdk/gift.php";
	/** Customer-service issues: on www.sdk-host.example/api/sdk/, beside get_gift_level.php and xubao.php. */
	private static final String ISSUE_URL = "https://www.sdk-host.example/api/sdk/issue.php";
	/** The player's records: www.game-platform.example's getUserInfo, where SystemService.upDataToServer sends the role data. */
	private static final String USER_INFO_URL = "https://www.game-platform.example/user/getUserInfo/index.php";

	/**
	 * Used for the dialog, the strings and the error toast, so it is held until the answer has
	 * been delivered.
	 */
	private final Context mContext;
	private final Class<T> mClass;
	private final boolean mShowProgress;
	/**
	 * Read when each request starts, so a change to the map before a call goes into that call's
	 * form.
	 */
	private final Map<String, Object> mParams;

	/**
	 * @param showProgress whether a progress dialog covers the screen until the answer arrives
	 *                     (mContext must then be an Activity)
	 */
	public CommService(Context context, Class<T> clazz, boolean showProgress, Map<String, Object> params) {
		mContext = context;
		mClass = clazz;
		mShowProgress = showProgress;
		mParams = params;
	}

	public CommService(Context context, Class<T> clazz, Map<String, Object> params) {
		this(context, clazz, false, params);
	}

	protected abstract void onNext(T t);

	/** Shows the message; callers that override it call super to keep that. */
	protected void onError(String errorMsg) {
		ToastUtils.toastShow(mContext, errorMsg);
	}

	/** do=typelist, get, recordlist */
	public void postGift() {
		request(GIFT_URL);
	}

	/** do=typeList, addIssue, issueResponse, response, ... */
	public void postIssue() {
		request(ISSUE_URL);
	}

	/** do=paylist */
	public void getUserInfo() {
		request(USER_INFO_URL);
	}

	private void request(final String url) {
		// Shown on the calling thread before the background thread starts, so with showProgress
		// the call must come from the main thread. The dialog cannot be cancelled and stays until
		// the answer's Runnable dismisses it.
		final ProgressDialog progress = mShowProgress
				? ProgressDialog.show(mContext, null, mContext.getString(AppInfoUtils.getStaticId(mContext, "tw_progress_wait", "string")), true, false)
				: null;
		// Built before the thread starts, so the time and sign belong to the moment of the call
		// and the identity is that of the player signed in then.
		final String body = formBody();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpCallResult result = HttpUtility.execute(url, "utf8", body, HttpUtility.HttpMethod.POST);
				T bean = null;
				String error = null;
				try {
					// No text means the call failed; throwing its error sends it to the catch
					// below, which leaves both bean and error null.
					if (result.result == null) {
						throw result.error;
					}
					JSONObject answer = new JSONObject(result.result);
					// Only ret 1 counts; the whole answer, not a data part of it, is mapped onto
					// T, so T's fields must match the answer's top-level keys.
					if (answer.optInt("ret") == 1) {
						bean = mClass.cast(JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(mClass), result.result));
					} else {
						// An empty or missing msg falls through to the network-error text below,
						// so onError is never given an empty string.
						error = answer.optString("msg");
					}
				} catch (Exception e) {
					// Bad JSON, a mapping failure and a failed call all end here with nothing to
					// deliver, so the generic network error is shown.
					Log.e(TAG, url + " " + mParams.get("do") + ": " + e);
				}
				if (bean == null && TextUtils.isEmpty(error)) {
					error = mContext.getString(AppInfoUtils.getStaticId(mContext, "tw_network_error", "string"));
				}
				final T next = bean;
				final String errorMsg = error;
				// Dismissal and the callback run together on the main thread, dismissal first, so
				// onNext and onError may touch views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (progress != null) {
							progress.dismiss();
						}
						if (next != null) {
							onNext(next);
						} else {
							onError(errorMsg);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Example: with params {do=paylist} the form reads
	 * do=paylist&appid=…&uid=…&uname=…&token=…&time=T&sign=MD5 of the app key followed by T. The
	 * map's entries come first, in the map's own order, and a map key that is also an identity key
	 * is sent twice.
	 */
	private String formBody() {
		long time = System.currentTimeMillis();
		TwUserInfo user = TwUserInfo.getInstance();
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> e : mParams.entrySet()) {
			append(body, e.getKey(), e.getValue());
		}
		append(body, "appid", TwBaseInfo.gAppId);
		append(body, "uid", user.getUid());
		append(body, "uname", user.getUserName());
		append(body, "token", user.getToken());
		append(body, "time", time);
		// Only the app key and the time go into the sign; the parameters and the player's identity
		// are not part of it.
		append(body, "sign", MD5.getMD5String(TwBaseInfo.gAppKey + time));
		return body.toString();
	}

	private static void append(StringBuilder body, String key, Object value) {
		// The separator goes before every pair except the first, whatever the map held.
		if (body.length() > 0) {
			body.append('&');
		}
		try {
			// Keys and values are form-encoded in UTF-8: "a b&c" becomes "a+b%26c", and a null
			// value becomes an empty one.
			body.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this exception does not occur in practice.
			throw new IllegalStateException(e);
		}
	}
}
