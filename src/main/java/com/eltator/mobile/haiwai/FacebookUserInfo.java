/*
 * Adds nothing to GooglePlayUserInfo, so TWVerify can return a Facebook-typed result that has the
 * same success flag and accessors.
 */
package com.eltator.mobile.haiwai;

/**
 * Facebook 登录后平台验证（TWVerify）的结果，与 Google 的验证结果同形
 */
public class FacebookUserInfo extends GooglePlayUserInfo {

	/**
	 * 验证失败
	 */
	public FacebookUserInfo() {
		super();
	}

	/**
	 * 验证成功，平台返回的用户信息
	 */
	public FacebookUserInfo(String userID, String sdkUserID, String username, String sdkUserName, String token,
			String type, String extension) {
		super(userID, sdkUserID, username, sdkUserName, token, type, extension);
	}
}
