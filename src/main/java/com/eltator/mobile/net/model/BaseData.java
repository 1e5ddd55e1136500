/*
 * Has only a getter; msg is null when the reply carries none.
 */
package com.eltator.mobile.net.model;

/**
 * A plain answer of the customer-service requests: its message.
 */
public class BaseData {
	private String msg;

	public String getMsg() {
		return msg;
	}
}
