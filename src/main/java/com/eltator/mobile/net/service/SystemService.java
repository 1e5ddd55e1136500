/*
 * Wraps the platform's SDK endpoints for update checks, notices, game lists, gift packs, private
 * keys, currency info, quick registration, device and role reporting, and pay channel selection.
 * Most calls put the app id into a template with String.format, append a millisecond timestamp and
 * take the MD5 as sign, then send the form string through the inherited
 * callHttpRequestAndResponse. Each then checks the reply with transformsException and maps
 * result.result onto a model class with JsonUtility and ReflectionUtils. Synchronous methods
 * return the model or throw. The notice, game list and gift methods run on a new thread and report
 * back by sending one Message to the caller's Handler: the caller's what value with the model in
 * obj on success, or the caller's error value on failure.
 */
package com.eltator.mobile.net.service;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.context.ApplicationContext;
import com.eltator.mobile.net.model.AlreadyReadJBean;
import com.eltator.mobile.net.model.BBSUrl;
import com.eltator.mobile.net.model.CoinInfo;
import com.eltator.mobile.net.model.DownLoadFragmentJBean;
import com.eltator.mobile.net.model.FastRegResult;
import com.eltator.mobile.net.model.GiftCodeJBean;
import com.eltator.mobile.net.model.GiftFragmentJBean;
import com.eltator.mobile.net.model.MsgFragmentJBean;
import com.eltator.mobile.net.model.PrivateKeyResult;
import com.eltator.mobile.net.model.ShowPopImgData;
import com.eltator.mobile.net.model.TwNewAppVersionInfo;
import com.eltator.mobile.net.net.HttpCallResult;
import com.eltator.mobile.net.net.HttpUtility;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.net.utilss.json.JsonUtility;
import com.eltator.mobile.net.utilss.reflection.ReflectionUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;

public class SystemService extends BaseService{
	private static SystemService mInstance = null;
	/**
	 * Hashed after the IMEI in uploadBaseInfo and never sent itself.
	 */
	private static final String UPLOAD_KEY = "UPLOAD_KEY_PLACEHOLDER";
	
	private SystemService() {}
	
	/**
	 * Lazily creates the one shared instance; every later call returns the same object.
	 */
	public static SystemService getInstance() {
		if (mInstance == null) {
			mInstance = new SystemService();
		}
		return mInstance;
	}
	

	
	/**
	 * 检测更新
	 * @throws Exception
	 */
	public TwNewAppVersionInfo checkAppUpdate(String appid, String version,String agent_id) throws Exception {
		long times = System.currentTimeMillis();
		// The app id fills the template's placeholder and the timestamp is appended before
		// hashing; with appid "7" and times 12345, the digest covers the formatted template
		// followed by "12345".
		String sign = MD5.getMD5String(String.format("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL", appid) + times);
		String parameter = "sign=" + sign + "&time=" + times +"&do=update&appid="+appid +"&version="+version + "&agent_id=" +agent_id+ "&model=" + UtilCom.getPhoneModel();
		System.out.println("checkAppUpdate"+parameter);
		HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.POST);
		transformsException(result);
		// A body that does not parse as this model throws out of this method before the key check.
		TwNewAppVersionInfo twNewAppInfo = (TwNewAppVersionInfo) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(TwNewAppVersionInfo.class),result.result);
		// Only a non-empty key is handed to ApplicationContext, so a response without one leaves
		// whatever key was built before.
		if(!TextUtils.isEmpty(twNewAppInfo.getKey())){
			ApplicationContext.shareContext().constructPrivateKey(twNewAppInfo.getKey());
		}
		return twNewAppInfo;
	}

	/**
	 * 获取进入游戏显示图片数据
	 * @param appid
	 * @param deviceId
	 * @throws Exception
	 */
	public synchronized ShowPopImgData getShowPopImgData(String appid, String deviceId) throws Exception {
		// The synchronized modifier makes calls on the singleton run one at a time, so only one
		// pop-image request is in flight at once.
		long times = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL", appid)+ times);
		String parameter = "sign="+sign+ "&time=" +times +"&do=news&os=android&appid="+appid + "&device_id="+deviceId + "&model=" + UtilCom.getPhoneModel();
		HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.GET);
		transformsException(result);
	    return (ShowPopImgData) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(ShowPopImgData.class),result.result);
	}
	
	/**
	 * 标记公告已读
	 */
	public void getMsgIsAlreadyRead(final String game_id,final String device_id,final Handler msgReadHandler,final int what,final int error,final String phpsessid,final String notice_id,final String username,final String userid){
		// The request runs on a fresh thread, so the caller returns at once and learns the outcome
		// only through msgReadHandler.
		new Thread(new Runnable() {
			public void run() {
				long times = System.currentTimeMillis();
				String sign = MD5.getMD5String(String.format("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL", game_id)+ times);
				String parameter = "sign="+sign + "&time=" + times +
						"&do=notice_read&os=android&from=u8" +
						"&appid="+game_id+""+
									"&device_id="+device_id+
						"&notice_id="+notice_id+
						"&phpsessid="+phpsessid+
						"&username="+ username +
						"&userid="+ userid +
						"&model="+ UtilCom.getPhoneModel();
				HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.GET);
				
				// The message is obtained before parsing so both branches fill the same one; on
				// failure only what is set, and obj stays empty.
				Message msg = msgReadHandler.obtainMessage();
				try {
					transformsException(result);
					AlreadyReadJBean readResult = (AlreadyReadJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(AlreadyReadJBean.class),result.result);
					Log.i("gamesdk", "AlreadyReadJBean : " + readResult);
					msg.what = what;
					msg.obj = readResult;
				} catch (Exception e) {
					msg.what = error;
					// Sending here and returning makes each path send the message exactly once.
					msgReadHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				msgReadHandler.sendMessage(msg);
			}
		}).start();
		
	}
	/**
	 * 获取公告信息
	 */ 
	public void getMsgData(final String game_id,final String device_id,final Handler msgHandler,final int what,final int error,final String phpsessid,final String username,final String userid){
		// Same worker-thread and Handler pattern as getMsgIsAlreadyRead, with do=notice and no
		// notice_id.
		new Thread(new Runnable() {
			public void run() {
				long times = System.currentTimeMillis();
				String sign = MD5.getMD5String(String.format("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL", game_id)+ times);
				String parameter = "sign="+sign + "&time=" + times +
										"&do=notice&os=android&from=u8" +
										"&appid="+game_id+""+
										"&device_id="+device_id+
										"&phpsessid="+phpsessid+
										"&username="+ username +
										"&userid="+ userid +
										"&model="+ UtilCom.getPhoneModel();
				Log.i("gamesdk", "getMsgData : " + parameter);
				HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.GET);
				Log.i("gamesdk", "result.result : " + result.result);
				Message msg = msgHandler.obtainMessage();
				try {
					transformsException(result);
					MsgFragmentJBean	msgFragment = (MsgFragmentJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(MsgFragmentJBean.class),result.result);
					Log.i("gamesdk", "msg : " + msgFragment);
					msg.what = what;
					msg.obj = msgFragment;
				} catch (Exception e) {
					// The exception is dropped without logging, and the handler sees only the
					// error code.
					msg.what = error;
					msgHandler.sendMessage(msg);
					return;
				}
				msgHandler.sendMessage(msg);
			}
		}).start();
		
	}
	/**
	 * 获取游戏列表
	 */
	public void getDownLoadData(final String game_id,final String device_id,final Handler suggestHandler,final int what,final int error){
		// Game list request: it carries no session or user fields, only the app id, device id and
		// model.
		new Thread(new Runnable() {
			public void run() {
				long times = System.currentTimeMillis();
				String sign = MD5.getMD5String(String.format("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL", game_id)+ times);
				String parameter = "sign="+sign + "&time=" + times +
										"&do=gamelist&os=android&from=u8" +
										"&appid="+game_id+""+
										"&device_id="+device_id+
										"&model="+ UtilCom.getPhoneModel();
				Log.i("gamesdk", "getDownLoadData : " + parameter);
				HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.GET);
				Log.i("gamesdk", "result.result : " + result.result);
				// Success delivers a DownLoadFragmentJBean in obj under what; any exception from
				// checking or parsing delivers error instead.
				Message msg = suggestHandler.obtainMessage();
				try {
					transformsException(result);
					DownLoadFragmentJBean downLoadFragment  = (DownLoadFragmentJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(DownLoadFragmentJBean.class),result.result);
					msg.what = what;
					msg.obj = downLoadFragment;
				} catch (Exception e) {
					msg.what = error;
					suggestHandler.sendMessage(msg);
					return;
				}
				suggestHandler.sendMessage(msg);
			}
		}).start();
		
	}

	/**
	 * 获取礼包数据
	 */
	public void getGiftData(final String game_id,final String device_id,final Handler giftHandler,final int what,final int error,final String phpsessid,final String username,final String userid){
		// Gift list request, signed and sent the same way as getMsgData, with do=gamecode.
		new Thread(new Runnable() {
			public void run() {
				long times = System.currentTimeMillis();
				String sign = MD5.getMD5String(String.format("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL", game_id)+ times);
				String parameter = "sign="+sign + "&time=" + times +
										"&do=gamecode&os=android&from=u8" +
										"&appid="+game_id+""+
										"&device_id="+device_id+
										"&phpsessid="+phpsessid+
										"&username="+ username +
										"&userid="+ userid +
										"&model="+ UtilCom.getPhoneModel();
				Log.i("gamesdk", "getGiftData : " + parameter);
				HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.GET);
				Log.i("gamesdk", "result.result : " + result.result);
				Message msg = giftHandler.obtainMessage();
				try {
					transformsException(result);
					GiftFragmentJBean	giftFragment = (GiftFragmentJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GiftFragmentJBean.class),result.result);
					msg.what = what;
					msg.obj = giftFragment;
				} catch (Exception e) {
					msg.what = error;
					giftHandler.sendMessage(msg);
					return;
				}
				giftHandler.sendMessage(msg);
			}
		}).start();
		
	}
	
	/**
	 * 获取礼包码
	 */
	public synchronized void getGiftCodeData(final String game_id,final String device_id,final String hd,final String phpsessid,final Handler popHandler,final int what,final int error,final String username,final String userid){
		// The synchronized modifier covers only creating and starting this thread; the request
		// itself runs outside the lock, so overlapping calls can still run side by side.
		new Thread(new Runnable() {
			public void run() {
				long times = System.currentTimeMillis();
				String sign = MD5.getMD5String(String.format("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL", game_id)+ times);
				String parameter = "sign="+sign + "&time=" + times +
										"&do=get_gamecode&os=android&from=u8" +
										"&appid="+game_id+""+
										"&device_id="+device_id+
										"&hd="+hd+
										"&phpsessid="+phpsessid+
										"&username="+ username +
										"&userid="+ userid +
										"&model="+ UtilCom.getPhoneModel();
				HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.GET);
				Message msg = popHandler.obtainMessage();
				try {
					transformsException(result);
					GiftCodeJBean	giftCode = (GiftCodeJBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GiftCodeJBean.class),result.result);
					msg.what = what;
					msg.obj = giftCode;
				} catch (Exception e) {
					msg.what = error;
					popHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				popHandler.sendMessage(msg);
			}
		}).start();
		
	}
	
	/**
	 * 获取私钥
	 */
	public String getPrivateKey(String appID) throws Exception {
		Log.i("gamesdk", "--getPrivateKey--");
		long times = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL", appID)+ times);
		String parameter = "sign="+sign+ "&time=" +times +"&do=getprivkey&os=android" +"&appid="+appID+"&model=" + UtilCom.getPhoneModel();
		HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.POST);
		Log.i("gamesdk", "getPrivateKey--result received");
		transformsException(result);
		PrivateKeyResult pri = (PrivateKeyResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(PrivateKeyResult.class),result.result);
		// Only the pri_k2 field of the parsed result is returned to the caller.
		return pri.getPri_k2();
	}
	
	/**
	 * 获取游戏货币信息
	 * @param game_id
	 * @throws Exception
	 */
	public synchronized CoinInfo getGameCoinInfo(String game_id) throws Exception {
		long times = System.currentTimeMillis();
		// Goes to a separate pay host with sign placed last. Field order does not affect the sign,
		// since only the game id and times are hashed.
		String parameter = "do=gameInfo&os=android&appid="+game_id +"&time="+times + "&sign="+MD5.getMD5String(String.format("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL", game_id)+ times);
		HttpCallResult result = callHttpRequestAndResponse("https://pay.game-platform.example/api/sdk_v3/index.php","utf8",parameter,HttpUtility.HttpMethod.GET);
		transformsException(result);
		return  (CoinInfo) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CoinInfo.class),result.result);
	}
	

	/**
	 * 游戏快速注册
	 * @param map
	 * @throws Exception
	 */
	public FastRegResult getRandomAccount(HashMap<String, String> map) throws Exception {
		long times = System.currentTimeMillis();
		// A missing "appid" entry is formatted as the text "null" into the template, and missing
		// map entries below are concatenated as "null" too.
		String sign = MD5.getMD5String(String.format("SIGN_KEY_HEAD#%s#SIGN_KEY_TAIL", map.get("appid")) + times);
		String parameter = "sign=" + sign + "&time=" + times +"&do=fastreg&os=android" +
						"&agent_id="+map.get("agent_id") + 
						"&placeid="+ map.get("placeid") + 
						"&cplaceid="+ map.get("cplaceid") + 
						"&adid="+ map.get("adid") +
						"&appid="+ map.get("appid") +
						"&server_id="+map.get("server_id") +
						"&reg_type="+1 +
						"&uuid="+encryptUDID() +
						"&model=" + UtilCom.getPhoneModel();
		
		Log.i("updata", "getRandomAccount parameter = " + parameter);
		HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.POST);
		transformsException(result);
		return (FastRegResult) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(FastRegResult.class),result.result);
	}
	
	/**
	 * 上传设备信息接口
	 */
	public int uploadBaseInfo(HashMap<String, String> map,String phpsessid) throws Exception {
		// No timestamp or template here: sign is MD5 of the imei entry followed by UPLOAD_KEY, so
		// none of the other fields are covered by it.
		String parameter = "do=device" +
						"&sign="+ MD5.getMD5String(map.get("imei")+UPLOAD_KEY) +
						"&IMEI="+map.get("imei") +
						"&agent_id="+map.get("agent_id") + 
						"&networkType="+map.get("networkType") +
						"&cpuHz="+map.get("cpuHz") +
						"&cpuCores="+map.get("cpuCores") + 
						"&totalMemory="+ map.get("totalMemory") + 
						"&ipAdress="+ map.get("ipAdress") + 
						"&androidVersion="+ map.get("androidVersion") +
						"&placeid="+ map.get("placeid") + 
						"&cplaceid="+ map.get("cplaceid") + 
						"&adid="+ map.get("adid") +
						"&uuid="+encryptUDID() + 
						"&phpsessid=" + phpsessid +
						"&model=" + UtilCom.getPhoneModel();
		HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php","utf8",parameter,HttpUtility.HttpMethod.POST);
		transformsException(result);
		// The reply must be a bare integer, or parseInt throws NumberFormatException.
		return Integer.parseInt(result.result);
	}
	
	/**
	 * 获取bbs的url
	 * @throws Exception 
	 */
	public BBSUrl getBBSUrl(String id) throws Exception {
		// All fields travel in the query string and the body is null; id is appended unencoded.
		HttpCallResult result = callHttpRequestAndResponse("https://www.game-platform.example/user/sdk_passport.php" + "?do=bbsUrl&appid=" + id + "&model=" + UtilCom.getPhoneModel(), "utf8", null, HttpUtility.HttpMethod.GET);
		
		transformsException(result);
		
		return (BBSUrl) JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(BBSUrl.class),
				result.result);
	}
	
	/**
	 * 上报角色数据
	 */
	public void upDataToServer(final int dataType,final String appid,final String imei,final String serverID,final String serverName,final String userid,final String roleID,final String roleName,final String roleLevel,final int moneyNum){
		new Thread(new Runnable(){
			// Field initializer, so the seconds timestamp is taken on the caller's thread when the
			// Runnable is built, not when run starts.
			long time = System.currentTimeMillis()/1000L;
		    @Override
		    public void run() {
		    	// The device id is read on the worker thread from the activity held by
		    	// UtilCom.getInfo() and is sent as imei.
		    	String deviceId =UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity());
		    	// No sign is computed; free-text server and role fields are Uri-encoded, while
		    	// appid and userid go as given.
		    	String parameter ="time="+time+
		    					"&dataType="+dataType+
		    					"&appid="+appid+
		    					"&imei="+deviceId+
		    					"&serverID="+Uri.encode(serverID)+
		    					"&serverName="+Uri.encode(serverName)+
		    					"&userid="+userid+
		    					"&roleID="+Uri.encode(roleID)+
		    					"&roleName="+Uri.encode(roleName)+
		    					"&roleLevel="+Uri.encode(roleLevel)+
		    					"&moneyNum="+moneyNum+
		    					"&app_type=android"+
		    					"&model="+UtilCom.getPhoneModel();
		    	Log.i("updata", "parameter = " + parameter);
		    	// The reply is ignored, and no Handler is involved, so the caller never hears
		    	// whether the report arrived.
		    	callHttpRequestAndResponse("https://www.game-platform.example/user/getUserInfo/index.php", "utf8", parameter, HttpUtility.HttpMethod.POST);
		    }}).start();
		
		
	}
    
	/**
	 * 支付渠道选择
	 */
	public String getChargePlatformFlag(String appID,String payPlatform,String userName, String agID,String siteID){
    	// Seconds here, and the sign skips the template: appID "7", times 100 and payPlatform "gp"
    	// hash "7100gp".
    	long times = System.currentTimeMillis()/1000L;
    	String sign = MD5.getMD5String(appID + times + payPlatform);
		String parameter = "sign=" + sign + "&do=pay&appid=" + appID
				+ "&platform=" + payPlatform + "&time=" + times + "&uname="
				+ Uri.encode(userName) + "&agent_id=" + agID + "&site_id=" + siteID
				+ "&level="+ Uri.encode(TwPlatform.getInstance().mExtraData.getRoleLevel());
		Log.i("gamesdk", "--getChargePlatformFlag--parameter : " + parameter);
		HttpCallResult httpCallResult = callHttpRequestAndResponse(
				"https://www.game-platform.example/user/state.php", "utf8", parameter,
				HttpUtility.HttpMethod.POST);
		// Without a body this returns null, not the empty string getThirdOrderId uses, and no
		// transformsException check is made.
		if (httpCallResult != null && httpCallResult.result != null) {
			return httpCallResult.result;
		} else {
			return null;
		}
    }
}
