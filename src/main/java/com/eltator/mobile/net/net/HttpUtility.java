/*
 * Makes one blocking request through a single shared OkHttp client, after ServerAddress.rewrite
 * has chosen the target URL. The body is joined onto the query for GET or sent as a form for POST,
 * the answer is decoded in the given charset, and every failure ends up in the returned
 * HttpCallResult instead of being thrown. Because the call blocks, callers run it off the main
 * thread, as CommService does.
 */
package com.eltator.mobile.net.net;

import com.eltator.mobile.log.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP calls of the services: one blocking request, run on the caller's thread.
 */
public class HttpUtility {
	private static final String TAG = "HttpUtility";

	public enum HttpMethod {
		GET, POST
	}

	/**
	 * Shared by every call, so connections are pooled; a connect waits up to 15 s and each read or
	 * write up to 30 s.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.build();

	/**
	 * Sends body ("a=1&b=2", as the services build it) as the form of a POST, or as the query of
	 * a GET, to url (through ServerAddress.rewrite), and reads the answer in charset. Never
	 * throws: a failed call gives a result of null with its error.
	 */
	public static HttpCallResult execute(String url, String charset, String body, HttpMethod method) {
		HttpCallResult result = new HttpCallResult();
		String target = ServerAddress.rewrite(url);
		try {
			// An unknown charset name throws here and, like every other failure, ends up in
			// result.error.
			Charset cs = Charset.forName(charset);
			Request.Builder request = new Request.Builder();
			if (method == HttpMethod.GET) {
				if (body != null && body.length() > 0) {
					// Example: a target ending in "?x=1" gets "&" before the body "y=2", giving
					// "?x=1&y=2"; a target already ending in "?" or "&" takes the body as it is.
					if (target.indexOf('?') < 0) {
						target += "?";
					} else if (!target.endsWith("?") && !target.endsWith("&")) {
						target += "&";
					}
					target += body;
				}
				request.url(target).get();
			} else {
				// The charset goes into the Content-Type, so the server decodes the form bytes the
				// way they were encoded.
				MediaType form = MediaType.parse("application/x-www-form-urlencoded; charset=" + cs.name());
				request.url(target).post(RequestBody.create(form, (body == null ? "" : body).getBytes(cs)));
			}
			Response response = CLIENT.newCall(request.build()).execute();
			try {
				// A non-2xx answer is turned into an exception, so it takes the same error path as
				// a failed connection.
				if (!response.isSuccessful()) {
					throw new IOException("HTTP " + response.code() + " from " + target);
				}
				result.result = new String(response.body().bytes(), cs);
			} finally {
				// Closing hands the connection back to the client's pool, also when the status
				// check throws.
				response.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "request to " + target + " failed: " + e);
			result.error = e;
		}
		return result;
	}
}
