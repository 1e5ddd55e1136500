/*
 * ret is text here, so success is the string "1" and not a number.
 */
package com.eltator.mobile.net.model;

/**
 * The answer to do=get_gamecode: ret "1" and the gift code.
 */
public class GiftCodeJBean {
	private String ret;
	private String code;

	public String getRet() {
		return ret;
	}

	public String getCode() {
		return code;
	}
}
