/*
 * Holds the answer's pri_k2 value; it stays null when the key is absent.
 */
package com.eltator.mobile.net.model;

/**
 * The platform's private key (do=getprivkey).
 */
public class PrivateKeyResult {
	private String pri_k2;

	public String getPri_k2() {
		return pri_k2;
	}
}
