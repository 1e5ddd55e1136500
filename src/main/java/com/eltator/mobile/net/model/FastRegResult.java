/*
 * A read-only pair; either field is null if the reply lacks it.
 */
package com.eltator.mobile.net.model;

/**
 * A free account name and password offered by do=fastreg.
 */
public class FastRegResult {
	private String uname;
	private String pwd;

	public String getUname() {
		return uname;
	}

	public String getPwd() {
		return pwd;
	}
}
