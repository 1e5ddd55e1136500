/*
 * Builds form-encoded POST bodies for account operations (login, registration, history lookup,
 * binding mail or phone, password recovery and change, device and log uploads, logout), sends them
 * through the base class's callHttpRequestAndResponse, and maps the JSON replies onto model
 * objects. Each method stamps a millisecond time, hashes a formatted string holding the app id
 * plus that time with MD5, and sends both as sign and time, so every request carries a fresh pair.
 * Most methods pass the reply to transformsException before parsing. They also read shared state
 * from TwBaseInfo, TwUserInfo, TwPlatform and UtilCom. Multi-step flows, such as requesting a code
 * and then checking it, are linked only by the phpsessid or uname the caller passes to each call.
 */
package com.eltator.mobile.net.service;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.context.ApplicationContext;
import com.eltator.mobile.net.model.CommenHttpResult;
import com.eltator.mobile.net.model.EncryptType;
import com.eltator.mobile.net.model.HistoryLoginResult;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.model.LoginReturn;
import com.eltator.mobile.net.model.RegisterModel;
import com.eltator.mobile.net.net.HttpCallResult;
import com.eltator.mobile.net.net.HttpUtility;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.net.utilss.StringHelper;
import com.eltator.mobile.net.utilss.json.JsonUtility;
import com.eltator.mobile.net.utilss.reflection.ReflectionUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 登录相关网络接口
 */
public class LoginService extends BaseService {

	/**
	 * 登录接口
	 * 
	 * @param uname
	 *            用户名
	 * @param pwd
	 *            密码
	 * @param type
	 *            加密类型
	 * @param appid
	 * @return
	 * @throws Exception
	 */
	public LoginReturn login(String uname, String pwd, EncryptType type, String appid) throws Exception {

		// One clock read feeds both the signed string and the time field, so sign and time always
		// match. Reading the clock twice could make them differ by a millisecond.
		long time = System.currentTimeMillis();
		// The app id goes into the format placeholder and the raw millisecond count is appended
		// after it. For appid "5" at time 1000, the hashed text is the formatted string followed
		// by "1000".
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);
		String encryptType = null;

		/** 32位长度的密码视为已加密 */
		if (pwd.length() == 32) {
			// Type 2 tells the request the password is already a 32-character digest, so a caller
			// can pass a stored hash. Any other length, such as an 8-character typed password,
			// falls to type 1.
			encryptType = "&type=2";
		} else {
			encryptType = "&type=1";
		}

		// uname and pwd are URL-encoded so that '&', '=' or spaces in them cannot split the form
		// fields. The uuid comes from the base class's encryptUDID.
		String parameter = "sign=" + sign + "&time=" + time + "&do=login&uname=" + URLEncoder.encode(uname, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8") + "&uuid=" + this.encryptUDID() + encryptType + "&appid=" + appid + "&model=" + UtilCom.getPhoneModel();
		// The mask works by replacing the exact encoded password substring, so the text built here
		// must match the encoding used in the body above. Otherwise the password would appear in
		// the log.
		Log.i("eltator", "login parameter = " + parameter.replace("&pwd=" + URLEncoder.encode(pwd, "UTF-8"), "&pwd=***"));

		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		Log.i("eltator", "login result.result = " + result.result);
		// Runs before the login type is recorded and before parsing. The login type is therefore
		// only set when this step returns without throwing.
		transformsException(result);
		// Records login type "1" on the platform singleton against the current activity. This
		// happens before the JSON is parsed, so it stays set even if parsing below fails.
		TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "1");
		// The reply body is mapped onto LoginReturn by reflection over its declared type. The
		// caller receives whatever fields the JSON supplies.
		return (LoginReturn) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class), result.result);

	}
	
	
	/**
	 * 上传游戏ID跟服务器ID
	 * @param uname
	 * @param appid
	 * @param serverid
	 * @return
	 * @throws Exception
	 */
	public int uploadGameInfo(String uname, String appid,String serverid) throws Exception {
		// Signed the same way as login: MD5 over the formatted app id plus this call's millisecond
		// time.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		// Reports which server the user entered under this app id, using the loginlog action.
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=loginlog").append("&uname=").append(uname)
				.append("&appid=").append(appid).append("&server_id=").append(serverid).append("&os=android")
				.append("&model=").append(UtilCom.getPhoneModel());
		String parameter = buf.toString();
		// The reply is not passed through transformsException, so any body is parsed directly.
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);

		CommenHttpResult obj = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		// On ret 1 this returns 1. Otherwise it returns the error field, so a reply with ret 0 and
		// error 3 yields 3.
		if (obj.getRet() == 1) {
			return obj.getRet();
		}
		return obj.getError();
	}
	
	
	

	/**
	 * 注册
	 * 
	 * @param uname
	 * @param pwd
	 * @param type
	 * @param params
	 * @throws Exception
	 */
	public RegisterModel register(String uname, String pwd, String type, HashMap<String, String> params) throws Exception {
		// The app id for the signature comes from params. If the map has no "appid" key, the
		// format receives null, and the same value is sent in the appid field.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", params.get("appid")) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		// Only uname and pwd are URL-encoded. Map values are appended as stored, and StringBuilder
		// turns a missing key into the text "null". reg_type is fixed at 1, while type is passed
		// through from the caller.
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=reg&uname=").append(URLEncoder.encode(uname, "UTF-8")).append("&pwd=")
				.append(URLEncoder.encode(pwd, "UTF-8")).append("&agent_id=").append(params.get("agent_id"))
				.append("&placeid=").append(params.get("placeid"))
				.append("&cplaceid=").append(params.get("cplaceid"))
				.append("&adid=").append(params.get("adid"))
				.append("&appid=").append(params.get("appid"))
				.append("&server_id=").append(params.get("server_id"))
				.append("&uuid=").append(this.encryptUDID())
				.append("&reg_type=1")
				.append("&type=").append(type)
				.append("&model=").append(UtilCom.getPhoneModel());

		String parameter = buf.toString();
		// Masks the password in the log by replacing its encoded form, the same technique login
		// uses.
		Log.i("eltator", "registerparameter :" + parameter.replace("&pwd=" + URLEncoder.encode(pwd, "UTF-8"), "&pwd=***"));
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		Log.i("eltator", "register result :" + result.result);
		// Must run before parsing so the RegisterModel is built only from a reply that got past
		// this check.
		transformsException(result);
		return (RegisterModel) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RegisterModel.class), result.result);
	}

	/**
	 * 获取历史账号
	 * 
	 * @param appid
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public List<LoginInfo> getHistoryAccount(String appid, HashMap<String, String> params) throws Exception {
		// Fails fast, before any network call, when the shared context has no device id. The uuid
		// field sent below is derived from that id.
		Log.i("eltator", "--getHistoryAccount--");
		if (StringHelper.isBlank(ApplicationContext.shareContext().UDID))
			throw new IllegalArgumentException("设备id不能为空");

		HttpCallResult result = null;
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);
		Log.i("eltator", "appid:" + appid);

		StringBuilder buf = new StringBuilder();
		// appid must be non-null, or equals throws here. The "17" branch sends the autogetuuid
		// action with channel fields taken from params. Every other app id sends getuuid, which
		// never reads params, so params may be null in that case.
		if (appid.equals("17")) {
			buf.append("sign=").append(sign)
					.append("&time=").append(time)
					.append("&do=autogetuuid")
					.append("&os=android")
					.append("&agent_id=").append(params.get("agent_id"))
					.append("&placeid=").append(params.get("placeid"))
					.append("&cplaceid=").append(params.get("cplaceid"))
					.append("&adid=").append(params.get("adid"))
					.append("&server_id=").append(params.get("server_id"))
					.append("&reg_type=1")
					.append("&uuid=").append(this.encryptUDID())
					.append("&appid=").append(appid)
					.append("&model=").append(UtilCom.getPhoneModel());
		} else {
			// The short form carries only sign, time, action, os, uuid, appid and model.
			buf.append("sign=").append(sign)
					.append("&time=").append(time).append("&do=getuuid")
					.append("&os=android")
					.append("&uuid=").append(this.encryptUDID())
					.append("&appid=").append(appid)
					.append("&model=").append(UtilCom.getPhoneModel());
		}
		String parameter = buf.toString();
		result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		Log.i("eltator", "result.result : " + result.result);

		// Replies that are null or shorter than 10 characters skip both transformsException and
		// parsing and yield null. A 5-character body returns null, so callers must handle a null
		// list as well as an empty one.
		if (result.result != null && result.result.length() >= 10) {
			transformsException(result);
			HistoryLoginResult loginResult = (HistoryLoginResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(HistoryLoginResult.class), result.result);
			// Returns the data list from the parsed wrapper rather than the wrapper itself.
			return loginResult.getData();
		} else {
			return null;
		}
	}

	/**
	 * 绑定邮箱
	 * 
	 * @param uname
	 * @param pwd
	 * @param mail
	 * @return
	 * @throws Exception
	 */
	public int bindMail(String uname, String pwd, String mail) throws Exception {
		long time = System.currentTimeMillis();
		// Signs with the global TwBaseInfo.gAppId rather than a parameter. The body itself carries
		// no appid field.
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", TwBaseInfo.gAppId) + time;
		String sign = MD5.getMD5String(vstr);
		StringBuilder buf = new StringBuilder();
		// The password is sent along with the address, and all three user inputs are URL-encoded.
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=bindemail")
				.append("&uname=").append(URLEncoder.encode(uname, "UTF-8"))
				.append("&pwd=").append(URLEncoder.encode(pwd, "UTF-8"))
				.append("&email=").append(URLEncoder.encode(mail, "UTF-8"))
				.append("&model=").append(UtilCom.getPhoneModel());
		String parameter = buf.toString();
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		// The reply is read as a bare integer, not JSON. A body that is not integer text, such as
		// a JSON object, makes parseInt throw NumberFormatException.
		return Integer.parseInt(result.result);
	}

	/**
	 * 绑定手机获取验证码
	 * 
	 * @param uname
	 * @param appid
	 * @param mobile
	 * @param isoAreaCode
	 * @param phpsessid
	 * @return
	 * @throws Exception
	 */
	public CommenHttpResult bindPhoneCode(String uname, String appid, String mobile, String isoAreaCode, String phpsessid) throws Exception {
		// First step of phone binding: asks for a code to be sent to the given number. The
		// phpsessid passed here is what the later bindPhone call also sends.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		// Phone and uname are URL-encoded. The country code and session id are appended as given.
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=bind_phone_code")
				.append("&os=android")
				.append("&uname=").append(URLEncoder.encode(uname, "UTF-8"))
				.append("&phone=").append(URLEncoder.encode(mobile, "UTF-8"))
				.append("&country=").append(isoAreaCode)
				.append("&appid=").append(appid)
				.append("&phpsessid=").append(phpsessid)
				.append("&model=").append(UtilCom.getPhoneModel());

		String parameter = buf.toString();
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		// There is no transformsException call, so the caller receives the parsed result for every
		// reply and must check it.
		return (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
	}
	
	/**
	 * 绑定邮箱获取验证码
	 * 
	 * @param uname
	 * @param appid
	 * @param mail
	 * @param phpsessid
	 * @return
	 * @throws Exception
	 */
	public CommenHttpResult bindEmailCode(String uname, String appid, String mail, String phpsessid) throws Exception {
		// First step of mail binding. The phpsessid sent here is the same field bindEmail sends
		// with the code.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=bind_mail_code")
				.append("&os=android")
				.append("&uname=").append(URLEncoder.encode(uname, "UTF-8"))
				.append("&mail=").append(URLEncoder.encode(mail, "UTF-8"))
				.append("&appid=").append(appid)
				.append("&phpsessid=").append(phpsessid)
				.append("&model=").append(UtilCom.getPhoneModel());
		
		String parameter = buf.toString();
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		// Like bindPhoneCode, this parses the reply without transformsException.
		return (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
	}
	
	/**
	 * 邮箱绑定
	 * 
	 * @param appid
	 * @param code
	 * @param phpsessid
	 * @return
	 * @throws Exception
	 */
	public CommenHttpResult bindEmail(String appid,String code, String phpsessid) throws Exception {

		// Second step of mail binding: sends the received code together with the session id from
		// the code request.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		// Only the code is URL-encoded. No uname is sent, so the session id is the only link to
		// the earlier step.
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=bind_mail")
				.append("&os=android")
				.append("&code=").append(URLEncoder.encode(code, "UTF-8"))
				.append("&appid=").append(appid)
				.append("&phpsessid=").append(phpsessid)
				.append("&model=").append(UtilCom.getPhoneModel());

		String parameter = buf.toString();
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		return (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
	}
	
	

	/**
	 * 开始升级账号
	 * @param appid
	 * @param uname
	 * @param pwd
	 * @return
	 * @throws Exception
	 */
	public CommenHttpResult startAccountUpgrade(String appid, String uname, String pwd) throws Exception {
		// Sends new credentials for the currently logged-in account. The uid is read from the
		// TwUserInfo singleton at call time.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		// The update_account action carries both uid and uuid, tying the upgrade to the current
		// user and this device.
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=update_account").append("&os=android")
				.append("&uname=").append(URLEncoder.encode(uname, "UTF-8"))
				.append("&pwd=").append(URLEncoder.encode(pwd, "UTF-8"))
				.append("&appid=").append(appid)
				.append("&uid=").append(TwUserInfo.getInstance().getUid())
				.append("&uuid=").append(this.encryptUDID())
				.append("&model=").append(UtilCom.getPhoneModel());
		String parameter = buf.toString();
		// Masks the password the same way login and register do before logging.
		Log.i("eltator", "bindEmail parameter = " + parameter.replace("&pwd=" + URLEncoder.encode(pwd, "UTF-8"), "&pwd=***"));
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		Log.i("eltator", "bindEmail result = " + result.result);
		// The reply is returned parsed, without transformsException, so failures come back inside
		// the CommenHttpResult.
		return (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
	}

	
	/**
	 * 绑定手机
	 * 
	 * @param appid
	 * @param code
	 * @param phpsess
	 * @return
	 * @throws Exception
	 */
	public CommenHttpResult bindPhone(String appid, String code, String phpsess) throws Exception {
		// Second step of phone binding: the code from bindPhoneCode plus the same session id.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		buf.append("sign=").append(sign)
				.append("&time=").append(time)
				.append("&do=bind_phone")
				.append("&os=android")
				.append("&code=").append(URLEncoder.encode(code, "UTF-8"))
				.append("&appid=").append(appid)
				.append("&phpsessid=").append(phpsess)
				.append("&model=").append(UtilCom.getPhoneModel());

		String parameter = buf.toString();
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		// Unlike bindEmail, this step runs transformsException before parsing.
		transformsException(result);
		return (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
	}

	/**
	 * 通过邮箱找回密码--重置密码
	 * 
	 * @param uname
	 * @param newpwd
	 * @param appid
	 * @param phpsessid
	 * @return
	 * @throws Exception
	 */
	public int findPassword(String uname, String newpwd, String appid, String phpsessid) throws Exception {
		// Final step of mail recovery: sets newpwd for uname within the session that verified the
		// code.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		// Both uname and newpwd are URL-encoded. phpsessid is appended as given.
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=getpwd_mail_reset")
				.append("&uname=").append(URLEncoder.encode(uname, "UTF-8"))
				.append("&newpwd=").append(URLEncoder.encode(newpwd, "UTF-8"))
				.append("&appid=").append(appid)
				.append("&os=android")
				.append("&phpsessid=").append(phpsessid)
				.append("&model=").append(UtilCom.getPhoneModel());
		
		String parameter = buf.toString();
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		CommenHttpResult obj = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		// Returns 1 on success and the error field otherwise, following the same pattern as
		// uploadGameInfo.
		if (obj.getRet() == 1) // 成功
			return obj.getRet();
		return obj.getError();
	}

	/**
	 * 找回密码 通过绑定的手机号码找回
	 * 
	 * @param uname
	 * @param mobile
	 * @param appid
	 * @return
	 * @throws Exception
	 */
	public CommenHttpResult findPasswordCode(String uname, String mobile, String appid) throws Exception {
		// Requests a recovery code for the phone bound to uname. No session id is sent in this
		// step.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		// The getpwd_mobile_code action. Its follow-up is findPasswordCodeCheck.
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=getpwd_mobile_code")
				.append("&uname=").append(URLEncoder.encode(uname, "UTF-8"))
				.append("&phone=").append(URLEncoder.encode(mobile, "UTF-8"))
				.append("&appid=").append(appid)
				.append("&os=android")
				.append("&model=").append(UtilCom.getPhoneModel());
		
		String parameter = buf.toString();
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		return (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
	}
	
	
	/**
	 * 找回密码 通过绑定的邮箱找回--获取验证码
	 * 
	 * @param uname
	 * @param mail
	 * @param appid
	 * @return
	 * @throws Exception
	 */
	public CommenHttpResult findPasswordByEmailGetCode(String uname, String mail, String appid) throws Exception {
		// Requests a recovery code for the mail bound to uname. Its follow-up is
		// findPasswordByEmail.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=getpwd_mail_code")
				.append("&uname=").append(URLEncoder.encode(uname, "UTF-8"))
				.append("&mail=").append(URLEncoder.encode(mail, "UTF-8"))
				.append("&appid=").append(appid)
				.append("&os=android")
				.append("&model=").append(UtilCom.getPhoneModel());
		
		String parameter = buf.toString();
		// The full parameter string is logged. It holds uname and mail but no password.
		Log.i("eltator", "findPasswordByEmailGetCode parameter= "+parameter);
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		Log.i("eltator", "findPasswordByEmailGetCode result= "+result.result);
		transformsException(result);
		return (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
	}
	
	/**
	 * 找回密码 通过绑定的邮箱找回--下一步--验证验证码
	 * 
	 * @param uname
	 * @param code
	 * @param appid
	 * @param phpsessid
	 *            未使用，会话id取自当前会话
	 * @return
	 * @throws Exception
	 */
	public CommenHttpResult findPasswordByEmail(String uname, String code, String appid, String phpsessid) throws Exception {
		// The session id is read from TwBaseInfo.gSessionObj while building the body, so that
		// object must be non-null by then or this call throws NullPointerException.
		Log.i("eltator","findPasswordByEmail 2");
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		// Sends getpwd_mail_check with the encoded code. The phpsessid argument is not read.
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=getpwd_mail_check")
				.append("&uname=").append(URLEncoder.encode(uname, "UTF-8"))
				.append("&code=").append(URLEncoder.encode(code, "UTF-8"))
				.append("&appid=").append(appid)
				.append("&os=android")
				.append("&phpsessid=").append(TwBaseInfo.gSessionObj.getSessionid())
				.append("&model=").append(UtilCom.getPhoneModel());
		
		String parameter = buf.toString();
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		return (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
	}
	
	/**
	 * 找回密码 手机--验证验证码
	 * 
	 * @param uname
	 * @param code
	 * @param appid
	 * @param phpsessid
	 * @return
	 * @throws Exception
	 */
	public int findPasswordCodeCheck(String uname, String code,String appid, String phpsessid) throws Exception {
		// Checks a phone recovery code within the given session. The body mirrors
		// findPasswordByEmail, but here the session comes from the caller.
		long time = System.currentTimeMillis();

		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		buf.append("sign=").append(sign).append("&time=").append(time)
				.append("&do=getpwd_mobile_check")
				.append("&uname=").append(URLEncoder.encode(uname, "UTF-8"))
				.append("&code=").append(URLEncoder.encode(code, "UTF-8"))
				.append("&appid=").append(appid)
				.append("&os=android")
				.append("&phpsessid=").append(phpsessid)
				.append("&model=").append(UtilCom.getPhoneModel());
		
		String parameter = buf.toString();
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		CommenHttpResult obj = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		// As elsewhere, ret 1 returns 1, and any other ret returns the error field.
		if (obj.getRet() == 1) // 成功
			return obj.getRet();
		return obj.getError();
	}

	/**
	 * 上传手机型号和mac地址
	 * 
	 */
	public int uploadType() throws Exception {
		// Every input comes from global state: the sign and appid use TwBaseInfo.gAppId, and the
		// device fields come from UtilCom.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", TwBaseInfo.gAppId)
				+ time;
		String sign = MD5.getMD5String(vstr);

		String model = UtilCom.getPhoneModel();
		// getOnlyDevice needs the current activity from UtilCom.getInfo(), so UtilCom must hold
		// one before this runs.
		String mac = UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity());
		String version = UtilCom.getOSVersion();

		StringBuilder buf = new StringBuilder();
		// Model, mac and version are appended without URL-encoding. The body carries both do=mac
		// and act=mac.
		buf.append("sign=").append(sign)
				.append("&time=").append(time)
				.append("&uuid=").append(this.encryptUDID())
				.append("&appid=").append(TwBaseInfo.gAppId)
				.append("&do=mac")
				.append("&os=android")
				.append("&model=").append(model)
				.append("&mac=").append(mac)
				.append("&act=mac")
				.append("&version=").append(version);

		String parameter = buf.toString();
		Log.i("eltator", "uploadType parameter = " + parameter);
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		CommenHttpResult obj = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		// Only a success reply writes the "eltator_uploadtype" preference as "1". A failure leaves
		// it unchanged and returns the error field.
		if (obj.getRet() == 1) {
			ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_uploadtype", "1");
			return obj.getRet();
		}
		return obj.getError();
	}

	/**
	 * 记录日志
	 * 
	 * @param logtype
	 * @param message
	 * @return
	 * @throws Exception
	 */
	public int uploadLog(String logtype, String message) throws Exception {
		long time = System.currentTimeMillis();

		String phoneModel = UtilCom.getPhoneModel();
		String mac = UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity());
		String version = UtilCom.getOSVersion();

		// Role fields default to empty strings, so a message logged before any extra data is set
		// still builds, with blank roleName and roleid.
		String roleid = "";
		String roleName = "";
		if (TwPlatform.getInstance().mExtraData != null) {
			roleid = TwPlatform.getInstance().mExtraData.getRoleId();
			roleName = TwPlatform.getInstance().mExtraData.getRoleName();
		}
		
		String appid = TwBaseInfo.gAppId;
		String os = "android";
		String userid = TwUserInfo.getInstance().getUid();
		String gsdkVersion = TwBaseInfo.gsdkVersion;
		StringBuilder msglog = new StringBuilder();
		// The space-separated key=value record repeats the device fields from uploadType and adds
		// user, role and SDK version, with the caller's message placed last.
		msglog.append("appid=").append(appid)
				.append(" os=").append(os)
				.append(" model=").append(phoneModel)
				.append(" mac=").append(mac)
				.append(" act=mac")
				.append(" version=").append(version)
				.append(" userid=").append(userid)
				.append(" roleName=").append(roleName)
				.append(" roleid=").append(roleid)
				.append(" gsdkVersion=").append(gsdkVersion)
				.append(" msglog=").append(message);

		String realstr = msglog.toString();
		StringBuilder buf = new StringBuilder();
		// The caller's logtype becomes the action. There is no sign or time field, and the record
		// is sent as a single msg field without URL-encoding.
		buf.append("do=").append(logtype)
				.append("&msg=").append(realstr);
		
		String parameter = buf.toString();
		
		// Goes to the point.php endpoint rather than the passport endpoint used by every other
		// method.
		HttpCallResult result = callHttpRequestAndResponse("http://sdk.example/user/point.php?", "utf8", parameter, HttpUtility.HttpMethod.POST);
		CommenHttpResult obj = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		Log.i("eltator", "uploadLog obj.getRet() = " + obj.getRet());
		// A success reply sets UtilCom's open-log-to-server flag to true. A failure returns the
		// error field and leaves the flag unchanged.
		if (obj.getRet() == 1) {
			UtilCom.setIsOpenlogToServer(true);
			return obj.getRet();
		}
		return obj.getError();
	}

	/**
	 * 注销
	 * 
	 * @param appid
	 * @throws Exception
	 */
	public int logout(String appid) throws Exception {
		// Signed with the caller's app id. Only the app id, os and model identify the session
		// being ended.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);
		StringBuilder buf = new StringBuilder();
		buf.append("sign=").append(sign)
				.append("&time=").append(time)
				.append("&do=unlogin&")
				.append("&appid=").append(appid)
				.append("&os=android")
				.append("&model=").append(UtilCom.getPhoneModel());
		String parameter = buf.toString();
		// Runs transformsException, then returns ret directly. Unlike the other int methods, a
		// failure is never replaced by the error field.
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		CommenHttpResult obj = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		return obj.getRet();
	}

	/**
	 * 修改密码
	 * 
	 * @param uname
	 * @param pwd
	 * @param newpwd
	 * @param appid
	 * @param phpsessid
	 * @return
	 * @throws Exception
	 */
	public int changePassword(String uname, String pwd, String newpwd, String appid, String phpsessid) throws Exception {
		// Requires both the current pwd and newpwd, all URL-encoded, along with the caller's
		// session id.
		long time = System.currentTimeMillis();
		String vstr = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid) + time;
		String sign = MD5.getMD5String(vstr);

		StringBuilder buf = new StringBuilder();
		buf.append("sign=").append(sign)
				.append("&time=").append(time)
				.append("&do=password").append("&os=android")
				.append("&uname=").append(URLEncoder.encode(uname, "UTF-8"))
				.append("&pwd=").append(URLEncoder.encode(pwd, "UTF-8"))
				.append("&newpwd=").append(URLEncoder.encode(newpwd, "UTF-8"))
				.append("&appid=").append(appid)
				.append("&phpsessid=").append(phpsessid)
				.append("&model=").append(UtilCom.getPhoneModel());
		
		String parameter = buf.toString();
		HttpCallResult result = callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		CommenHttpResult entity = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		// Success returns 1. Any other ret returns the error field, so callers compare the result
		// against 1.
		if (entity.getRet() == 1) { // 成功
			return entity.getRet();
		}
		return entity.getError();
	}

}
