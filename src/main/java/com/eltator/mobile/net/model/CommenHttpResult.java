/*
 * Read-only. When the reply lacks them, ret and error default to 0 and the strings to null, so a
 * missing ret never counts as success.
 */
package com.eltator.mobile.net.model;

/**
 * The common answer of the account requests: ret 1 on success, else the error code and message;
 * sessionid where the request opens a session (codes for binding and password recovery).
 */
public class CommenHttpResult {
	private int ret;
	private int error;
	private String msg;
	private String sessionid;

	public int getRet() {
		return ret;
	}

	public int getError() {
		return error;
	}

	public String getMsg() {
		return msg;
	}

	public String getSessionid() {
		return sessionid;
	}
}
