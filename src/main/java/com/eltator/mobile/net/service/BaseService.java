/*
 * Gives the services three helpers: the blocking call, a check that throws when no answer came,
 * and the device id encrypted for the form. encryptUDID reads the UDID and key from the shared
 * ApplicationContext, so it works only once both are set. Callers check a call with
 * transformsException before they read its answer text.
 */
package com.eltator.mobile.net.service;

import android.util.Base64;

import com.eltator.mobile.net.context.ApplicationContext;
import com.eltator.mobile.net.net.HttpCallResult;
import com.eltator.mobile.net.net.HttpUtility;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * What the platform services share: the HTTP call, turning a failed call into an exception, and
 * the device id as the platform wants it.
 */
public class BaseService {

	/**
	 * One blocking request (HttpUtility.execute); never throws, a failed call has a null result.
	 */
	protected HttpCallResult callHttpRequestAndResponse(String url, String charset, String body, HttpUtility.HttpMethod method) {
		return HttpUtility.execute(url, charset, body, method);
	}

	/**
	 * Throws the failure of a call that got no answer (no connection, time-out, an HTTP error), so
	 * that the caller's catch takes it as a network error. An answer of the platform, even one
	 * with an error code, passes: the callers read its code.
	 */
	protected void transformsException(HttpCallResult result) throws Exception {
		// The recorded error is rethrown as it is, so the caller sees its real type, for example a
		// time-out.
		if (result.error != null) {
			throw result.error;
		}
		// A result with neither text nor error still counts as a failed call.
		if (result.result == null) {
			throw new IOException("no answer");
		}
	}

	/**
	 * The device's UDID encrypted with the platform's private key (RSA, PKCS#1 padding), in
	 * Base64, URL-encoded for the form. The platform reads it back with its public key; the same
	 * device always gives the same text.
	 *
	 * @throws IllegalStateException before the UDID and key are set (TwLoginControl.init)
	 */
	protected String encryptUDID() throws Exception {
		ApplicationContext context = ApplicationContext.shareContext();
		if (context.UDID == null || context.privateKey == null) {
			throw new IllegalStateException("device id or private key not set");
		}
		// With PKCS#1 padding, the input can be at most the key's length in bytes minus 11; a
		// longer UDID makes doFinal throw.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, context.privateKey);
		byte[] encrypted = cipher.doFinal(context.UDID.getBytes(StandardCharsets.UTF_8));
		// NO_WRAP keeps the Base64 on one line, and URL-encoding keeps its '+', '/' and '=' intact
		// in the form, where '+' would otherwise be read as a space.
		return URLEncoder.encode(Base64.encodeToString(encrypted, Base64.NO_WRAP), "UTF-8");
	}
}
