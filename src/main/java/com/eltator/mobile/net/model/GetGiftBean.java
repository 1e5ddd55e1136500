/*
 * Read-only; key holds the code and is null when the reply carries none.
 */
package com.eltator.mobile.net.model;

/**
 * The answer to claiming a gift pack: its message and the gift code.
 */
public class GetGiftBean {
	private String msg;
	private String key;

	public String getMsg() {
		return msg;
	}

	public String getKey() {
		return key;
	}
}
