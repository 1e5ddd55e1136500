/*
 * Mostly read-only, but sessionid and isemail have setters, so the stored session can take a new
 * sessionid or binding state after parsing.
 */
package com.eltator.mobile.net.model;

/**
 * The answer to do=login and the session of the signed-in account (TwBaseInfo.gSessionObj):
 * ret 1 on success, else the error code (-2 empty, -5 wrong name or password).
 */
public class LoginReturn {
	/**
	 * ret and error are ints, so an absent value reads as 0, which is neither success nor one of
	 * the listed errors.
	 */
	private int ret;
	private int error;
	private String uid;
	private String uname;
	private String sessionid;
	private String type;
	private String whiteListFlag;
	/** "1" once an e-mail address or phone number is bound. */
	private String isemail;

	public int getRet() {
		return ret;
	}

	public int getError() {
		return error;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getType() {
		return type;
	}

	public String getWhiteListFlag() {
		return whiteListFlag;
	}

	public void setIsemail(String isemail) {
		this.isemail = isemail;
	}
}
