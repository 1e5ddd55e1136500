/*
 * Starts Google sign-in from the activity given at SDK start-up and records whether Google Play
 * services are present. The constructor overwrites the static instance, so getInstent returns the
 * latest one, or null before any was made. login sets TwPlatform.CTRL_TYPE so that the forwarded
 * activity result is routed to sign-in handling.
 */
package com.eltator.mobile.activity;

import android.app.Activity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.eltator.mobile.TwPlatform;

/**
 * Google 帐号登录：打开 Google 登录界面，结果经 TwPlatform.twOnActivityResult（请求码 9001）
 * 交给 GooglePlayControl.handleSignInResult
 */
public class LoginGooglePlay {

	/** Google 登录的请求码 */
	public static final int RC_SIGN_IN = 9001;

	/** 设备上 Google Play 服务可用（Google 登录和 Google Play 支付需要） */
	public static boolean googleserviceFlag = false;

	private static LoginGooglePlay instance;

	private Activity mActivity;

	/**
	 * 在 TwPlatform.twInitSDK 中创建
	 */
	public LoginGooglePlay(Activity activity) {
		this.mActivity = activity;
		// Checked again on each construction; a device without the services leaves the flag false.
		googleserviceFlag = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
		instance = this;
	}

	public static LoginGooglePlay getInstent() {
		return instance;
	}

	/**
	 * 打开 Google 登录界面
	 */
	public void login() {
		TwPlatform.CTRL_TYPE = TwPlatform.CTRL_GOOGLELOGIN;
		mActivity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(), RC_SIGN_IN);
	}

	/**
	 * 登出 Google 帐号，下次登录重新选择帐号（保存的 Google 凭据不变）
	 */
	public static void signOut() {
		Auth.GoogleSignInApi.signOut();
	}
}
