/*
 * Holds one purchase record as four strings that are fixed in the constructor. Nothing changes
 * them afterwards, and the getters return exactly those values, so an instance can be kept and
 * read later just as it was made.
 */
package com.eltator.mobile.orderSyn;

/**
 * A Google Play purchase whose confirmation with the platform failed: the player, the
 * platform's order id, and the purchase data with its signature as Google Play gave them.
 */
public class ResultOrder {
	private final String uid;
	private final String orderId;
	private final String signedData;
	private final String signature;

	public ResultOrder(String uid, String orderId, String signedData, String signature) {
		this.uid = uid;
		this.orderId = orderId;
		this.signedData = signedData;
		this.signature = signature;
	}

	public String getUid() {
		return uid;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSignedData() {
		return signedData;
	}

	public String getSignature() {
		return signature;
	}
}
