/*
 * Keeps one instance for the process, made on first use. Every setter changes that instance in
 * place, so all code holding it sees the current player. CommService puts uid, userName and token
 * into each form it sends.
 */
package com.eltator.mobile.net.status;

/**
 * The signed-in player, handed to the game by onLoginResult and onAccountUpgrade. Filled by the
 * account, Google and Facebook logins; cleared (all null) on logout.
 */
public class TwUserInfo {
	private static TwUserInfo instance;

	private String uid;
	private String userName;
	/** The session token of the platform (the account login's sessionid). */
	private String token;
	/** "1" account, "2" guest, "3" Facebook, "4" Google. */
	private String type;
	/** The user id at Google or Facebook. */
	private String thirdUid;
	private String whiteListFlag;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private TwUserInfo() {
	}

	/**
	 * Synchronized, so two first calls cannot each create an instance.
	 */
	public static synchronized TwUserInfo getInstance() {
		if (instance == null) {
			instance = new TwUserInfo();
		}
		return instance;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThirdUid() {
		return thirdUid;
	}

	public void setThirdUid(String thirdUid) {
		this.thirdUid = thirdUid;
	}

	public String getWhiteListFlag() {
		return whiteListFlag;
	}

	public void setWhiteListFlag(String whiteListFlag) {
		this.whiteListFlag = whiteListFlag;
	}
}
