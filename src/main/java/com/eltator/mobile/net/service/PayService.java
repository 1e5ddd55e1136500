/*
 * Builds signed form requests for the platform's payment endpoints and posts them through the
 * inherited callHttpRequestAndResponse, returning the raw response body. Each signature is an MD5
 * digest over a timestamp plus either a fixed template or the request's own fields. Methods that
 * declare Exception pass the result through transformsException before reading result.result.
 * getThirdOrderId instead falls back to an empty string.
 */
package com.eltator.mobile.net.service;

import android.net.Uri;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.net.HttpCallResult;
import com.eltator.mobile.net.net.HttpUtility;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.utils.UtilCom;

import java.net.URLEncoder;

public class PayService extends BaseService {
	private static PayService mInstance = null;
	private PayService() {}
	/**
	 * Creates the instance on the first call and hands back that same object on every later call.
	 */
	public static PayService getInstance() {
		if (mInstance == null) {
			mInstance = new PayService();
		}
		return mInstance;
	}
	
	/**
	 * 获取平台订单号接口
	 * @throws Exception
	 */
	public String getOrderId(String params) throws Exception {
		// Millisecond timestamp, hashed together with the template and also sent as time, so the
		// server can recompute the sign from the same value.
		long times = System.currentTimeMillis();
		String sign = MD5.getMD5String("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL" + times);
		String parameter = "sign=" + sign + "&time=" + times + "&do=getorderid&" + params + "&model=" + UtilCom.getPhoneModel();
		HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.POST);
		transformsException(result);
		return result.result;
	}
	
	/**
	 * 获取第三方订单
	 * @param appID
	 * @param appKey
	 * @param channelID
	 * @param extension
	 */
	public String getThirdOrderId(String appID,String appKey,String channelID,String extension) {
		Log.i("gamesdk", "---getThirdOrderId--- : ");
		// Fields are joined with no separators and appKey is appended last; extension is hashed
		// raw, while the copy sent in parameter is Uri-encoded.
		String sign = "appID=" + appID + "channelID=" + channelID + "extension=" + extension + appKey;
		String parameter = "sign=" + MD5.getMD5String(sign) + "&appID=" + appID + "&channelID=" + channelID
				+ "&extension=" + Uri.encode(extension);
		Log.i("gamesdk", "parameter : " + parameter);
		HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/pay/sdk/getOrderID.php", "utf8",
				parameter, HttpUtility.HttpMethod.POST);
		// A missing result or body yields an empty string instead of an exception, unlike the
		// other methods here.
		if (result != null && result.result != null) {
			Log.i("gamesdk", "result.result : " + result.result);
			return result.result;
		} else {
			Log.e("gamesdk", "getThirdOrderId(),result.result is null ");
			return "";
		}
	}

	
	/**
	 * google支付【订单号：服务器返回的订单号】
	 */
	public String getGoogleResult(String app_id,String appKey,String orderId,String purchaseData,String signature,String hostname) throws Exception {
		// Seconds, not milliseconds as in getOrderId.
		long times = System.currentTimeMillis() / 1000L;
		String encodedSignature = URLEncoder.encode(signature, "utf-8");
		// 签名使用未编码的 signature
		String md5Value = times + orderId + appKey + purchaseData + signature;
		// appKey takes part in the hash but is never sent; the two Google fields are sent
		// URL-encoded.
		String parameter = "sign=" + MD5.getMD5String(md5Value) + "&appid=" + app_id + "&time=" + times + "&orderid="
				+ orderId + "&inapp_purchase_data=" + URLEncoder.encode(purchaseData, "utf-8") + "&inapp_data_signature=" + encodedSignature;
		Log.i("gamesdk", "getGoogleResult parameter : " + parameter);
		HttpCallResult result = callHttpRequestAndResponse(hostname, "utf8", parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		Log.i("gamesdk", "getGoogleResult result.result : " + result.result);
		return result.result;
	}
	
	/**
	 * 获取支付结果 
	 */
	public int getPayResult(String orderid) throws Exception {
		long time = System.currentTimeMillis();
		String parameter = "sign=" + MD5.getMD5String("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL" + time) + "&" + "time="
				+ time + "&do=getorderresult&orderid=" + orderid + "&model=" + UtilCom.getPhoneModel();
		HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.POST);
		transformsException(result);
		// The body must be a plain integer; for example "1" returns 1, and anything else throws
		// NumberFormatException.
		return Integer.parseInt(result.result);
	}
}
