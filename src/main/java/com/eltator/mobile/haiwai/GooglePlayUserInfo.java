/*
 * The no-argument constructor marks a failure and leaves every field null, while the
 * seven-argument one marks a success. Instances have no setters, so callers test isSuc before
 * reading the getters. The static account is shared by the whole process.
 */
package com.eltator.mobile.haiwai;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Google 登录后平台验证（TWGoogleVerify）的结果
 */
public class GooglePlayUserInfo {

	/** Google 登录成功的帐号 */
	public static GoogleSignInAccount account;

	private String userID;
	private String sdkUserID;
	private String username;
	private String sdkUserName;
	private String token;
	private String type;
	private String extension;
	private boolean suc;

	/**
	 * 验证失败
	 */
	public GooglePlayUserInfo() {
		// Only suc tells failure from success; the strings stay null, so every getter of a failed
		// result returns null.
		this.suc = false;
	}

	/**
	 * 验证成功，平台返回的用户信息
	 */
	public GooglePlayUserInfo(String userID, String sdkUserID, String username, String sdkUserName, String token,
			String type, String extension) {
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.username = username;
		this.sdkUserName = sdkUserName;
		this.token = token;
		this.type = type;
		this.extension = extension;
		this.suc = true;
	}

	public boolean isSuc() {
		return suc;
	}

	public String getUserID() {
		return userID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		// token is left out of the text; sdkUserName and extension have no getter and are seen
		// only here.
		return "GooglePlayUserInfo{suc=" + suc + ", userID=" + userID + ", sdkUserID=" + sdkUserID + ", username=" + username
				+ ", sdkUserName=" + sdkUserName + ", type=" + type + ", extension=" + extension + "}";
	}
}
