package com.eltator.mobile.net.net;

/**
 * What one HTTP call gave: the answer's text, or, when the call failed, null and the error.
 */
public class HttpCallResult {
	/** The body of a 2xx answer; null when the call failed. */
	public String result;
	/** Why the call failed (no connection, time-out, an answer other than 2xx); null on success. */
	public Exception error;
}
