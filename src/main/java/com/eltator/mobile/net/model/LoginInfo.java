/*
 * Both fields have setters, so entries can be built locally as well as read from the history
 * reply.
 */
package com.eltator.mobile.net.model;

/**
 * An account of the login history: name and (hashed) password.
 */
public class LoginInfo {
	private String u;
	private String p;

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}
}
