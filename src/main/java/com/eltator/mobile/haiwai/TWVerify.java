/*
 * auth builds a signed GET request from the app id, the Facebook channel, the caller's params and
 * the device model, and parseAuthResult turns the JSON reply into a FacebookUserInfo. Every
 * failure gives the failure object: an exception on the way, an empty body, a ret other than 1, or
 * a missing field. Callers therefore never get null and only need to check isSuc.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.utilss.TWEncryptUtils;
import com.eltator.mobile.utils.TWHttpUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook 登录的平台验证（与 TWGoogleVerify 相同的请求，渠道为 Facebook）
 */
public class TWVerify {
	private static final String URL_GETTOKEN = "https://tplay.example/user/getToken/";
	/** Facebook 渠道（与登录类型 "3" 相同；Google 为 "4"） */
	private static final String CHANNEL_FACEBOOK = "3";

	/**
	 * TwBaseInfo.gAppId and gAppKey are read as they are at the time of the call.
	 */
	public static FacebookUserInfo auth(Activity activity, String params) {
		try {
			Map<String,String> map = new HashMap<String,String>();

			map.put("appID", TwBaseInfo.gAppId);
			map.put("channelID", CHANNEL_FACEBOOK);
			map.put("extension", params);
			map.put("os", "android");
			map.put("model", UtilCom.getPhoneModel());
			// 签名串：appID、channelID、extension 后拼接 appKey
			StringBuilder sb = new StringBuilder();
			// Only appID, channelID and extension are signed, in that order and with no
			// separators, followed by the key: for an app A and params E the input is
			// appID=AchannelID=3extension=E and then the key. os and model are sent but are not
			// part of the signature.
			sb.append("appID=").append(map.get("appID"));
			sb.append("channelID=").append(map.get("channelID"));
			sb.append("extension=").append(params);
			sb.append(TwBaseInfo.gAppKey);
			// The hex digest is lowercased before it is sent.
			String sign = TWEncryptUtils.md5(sb.toString()).toLowerCase();
			map.put("sign", sign);
			String result = TWHttpUtils.httpGet(URL_GETTOKEN, map);
			Log.i("eltator", "The sign is " + sign + ", The auth result is " + result);
			return parseAuthResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new FacebookUserInfo();
	}

	private static FacebookUserInfo parseAuthResult(String result) {
		if (TextUtils.isEmpty(result)) {
			return new FacebookUserInfo();
		}
		try {
			JSONObject json = new JSONObject(result);
			// getInt throws JSONException when ret is missing, and the catch below turns that into
			// a failure result.
			int state = json.getInt("ret");
			if (state != 1) {
				Log.d("eltator", "auth failed. the state is " + state);
				return new FacebookUserInfo();
			}
			JSONObject dataobj = json.getJSONObject("data");
			// getString throws on any missing key, so all seven values must be present for a
			// success.
			return new FacebookUserInfo(dataobj.getString("userID"), dataobj.getString("sdkUserID"),
					dataobj.getString("username"), dataobj.getString("sdkUserName"),
					dataobj.getString("token"), dataobj.getString("type"), dataobj.getString("extension"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new FacebookUserInfo();
	}
}
