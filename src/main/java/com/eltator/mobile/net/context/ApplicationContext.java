/*
 * One eagerly created instance holds public, mutable fields that other code reads and assigns
 * directly. privateKey stays null until constructPrivateKey succeeds, and a failed call keeps the
 * previous key, because the assignment is the last step of the try block.
 */
package com.eltator.mobile.net.context;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * The device's identity towards the platform: its UDID (android id and device id) and the
 * platform's private key (from do=getprivkey or the update check), with which the UDID is sent
 * encrypted (BaseService.encryptUDID).
 */
public class ApplicationContext {
	private static final ApplicationContext instance = new ApplicationContext();

	public String UDID;
	public PrivateKey privateKey;

	private ApplicationContext() {
	}

	public static ApplicationContext shareContext() {
		return instance;
	}

	/**
	 * Builds the RSA private key from its Base64 PKCS#8 form, as the platform sends it.
	 *
	 * @throws IllegalArgumentException if the text is not such a key
	 */
	public void constructPrivateKey(String key) {
		try {
			// A Base64 error and a key-spec or algorithm error both end in the catch below, so
			// callers see only one exception type.
			byte[] encoded = Base64.decode(key, Base64.DEFAULT);
			privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
		} catch (Exception e) {
			throw new IllegalArgumentException("not a private key: " + e, e);
		}
	}
}
