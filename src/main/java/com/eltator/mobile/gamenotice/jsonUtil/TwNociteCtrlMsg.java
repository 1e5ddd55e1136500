/*
 * Holds the notice image address, show flag and return code, and mirrors the first two in shared
 * preferences so they outlast the process. Every getInstance call reloads both static fields from
 * storage. setNociteCtrlMsg writes new values to memory and storage together, so readers of the
 * static fields always see the last stored result.
 */
package com.eltator.mobile.gamenotice.jsonUtil;

import android.app.Activity;

import com.eltator.mobile.utils.ImageUtils;

public class TwNociteCtrlMsg{
	private static TwNociteCtrlMsg mInstance;
	private int mRet = -1;
	public static String mImgAddress ="";
	public static int mShow = -1;
	
	public synchronized static TwNociteCtrlMsg getInstance(Activity activity){
		if(mInstance == null){
			mInstance = new TwNociteCtrlMsg();
		}
		
		mImgAddress = ImageUtils.getStringKeyForValue(activity, "eltator_last_img_path");
		mShow =  ImageUtils.getIntKeyForValue(activity, "eltator_last_pop_stute");
		return mInstance;
	}
	
	public synchronized void setNociteCtrlMsg(String imgAddress, int ret, int show, Activity activity){
		mImgAddress = imgAddress;
		mRet = ret;
		mShow = show; 
		ImageUtils.setSharePreferences(activity, "eltator_last_pop_stute", mShow);
		ImageUtils.setSharePreferences(activity, "eltator_last_img_path", mImgAddress);
	}
	
	public int getRet(){
		return mRet;
	}
}
