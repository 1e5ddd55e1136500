/*
 * Exchanges a login extension string for account data from the server at URL_GETTOKEN. auth signs
 * the request, sends it as an HTTP GET and hands the reply to parseAuthResult. Any failure,
 * whether in the network call or in the JSON, ends in a default-constructed GooglePlayUserInfo, so
 * callers never receive null.
 */
package com.eltator.mobile.haiwai;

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

public class TWGoogleVerify {
	String TAG = "TWGoogleVerify";
	private static final String URL_GETTOKEN = "https://tplay.example/user/getToken/";


	public static GooglePlayUserInfo auth(String params) {
		try {
			Map<String,String> map = new HashMap<String,String>();

			map.put("appID", TwBaseInfo.gAppId);
			map.put("channelID", "4");
			map.put("extension", params);
			map.put("os", "android");
			map.put("model", UtilCom.getPhoneModel());
			// 签名串：appID、channelID、extension 后拼接 appKey
			StringBuilder sb = new StringBuilder();
            // The fields are joined with no separators: with appID A and extension E the string is
            // appID=AchannelID=4extension=E followed by the app key. os and model are sent but are
            // not part of the signature.
            sb.append("appID=").append(map.get("appID"));
            sb.append("channelID=").append(map.get("channelID"));
            sb.append("extension=").append(params);
			sb.append(TwBaseInfo.gAppKey);
			// The MD5 hex digest is lower-cased, so the sign does not depend on the case that md5
			// returns.
			String sign = TWEncryptUtils.md5(sb.toString()).toLowerCase();
			map.put("sign", sign);
			String result = TWHttpUtils.httpGet(URL_GETTOKEN, map);
			Log.i("eltator", "The sign is " + sign + ", The auth result is " + result);
			return parseAuthResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when signing, sending or parsing throws; the default object stands for failure.
		return new GooglePlayUserInfo();
	}

	private static GooglePlayUserInfo parseAuthResult(String result) {
		if(result == null || TextUtils.isEmpty(result)) {
			return new GooglePlayUserInfo();
		}
		try {
			JSONObject json = new JSONObject(result);
			int state =  json.getInt("ret");
			// Only ret equal to 1 counts as success; a missing or non-numeric ret throws and also
			// ends in a default object.
			if(state != 1) {
				Log.d("eltator", "auth failed. the state is "+state);
				return new GooglePlayUserInfo();
			}
			JSONObject dataobj = json.getJSONObject("data");
			Log.d("eltator", "userID:" + dataobj.getString("userID") + ", sdkUserID:" + dataobj.getString("sdkUserID")
					+ ", username:" + dataobj.getString("username") + ", sdkUserName:" + dataobj.getString("sdkUserName")
					+ ", type:" +dataobj.getString("type") + ", extension" + dataobj.getString("extension"));
			// getString throws JSONException when a key is missing, so one absent field among the
			// seven sends the whole reply to the catch and returns a default object.
			return new GooglePlayUserInfo(dataobj.getString("userID"), dataobj.getString("sdkUserID"),
					dataobj.getString("username"), dataobj.getString("sdkUserName"),
					dataobj.getString("token"), dataobj.getString("type"), dataobj.getString("extension"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new GooglePlayUserInfo();
	}
}
