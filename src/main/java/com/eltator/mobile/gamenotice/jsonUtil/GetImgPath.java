/*
 * Fetches the notice control data for a game on a background thread. It hands the image address,
 * return code and show flag to TwNociteCtrlMsg, which caches and persists them for the next
 * display. The singleton is created lazily behind a synchronized accessor. Any failure in the
 * request or in storing the result is only printed, and the previous values stay in place.
 */
package com.eltator.mobile.gamenotice.jsonUtil;

import android.app.Activity;

import com.eltator.mobile.net.model.ShowPopImgData;
import com.eltator.mobile.net.service.SystemService;
import com.eltator.mobile.statistics.util.Util;

public class GetImgPath{
	private static GetImgPath mInstance;
	private final String TAG = "GetImgPath";
	
	public synchronized static GetImgPath getInstance(){
		if(mInstance == null){
			mInstance = new GetImgPath();
		}
		return mInstance;
	}
	
	public synchronized void getPopWinAddress(final String game_id, final Activity activity) {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String deviceId = Util.getDeviceParams(activity);
					ShowPopImgData result = SystemService.getInstance().getShowPopImgData(game_id, deviceId);
					TwNociteCtrlMsg.getInstance(activity).setNociteCtrlMsg(result.getImg(), result.getRet(),
							result.getShow(), activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();

	}
	
	
	
}
