/*
 * Holds the one okhttp client that every PostRequest sends with, and creates those requests.
 */
package com.eltator.http;

import com.eltator.http.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * The SDK's asynchronous HTTP client (on okhttp): requests are built with post(url), sent with
 * execute(callback), and their results reach the callback on the main thread.
 */
public class OkHttpUtils {
	/**
	 * Starts as a default client. setOkHttpClient replaces it, and PostRequest.execute reads it at
	 * each send, so a change applies to every later send, including requests built earlier.
	 */
	private static OkHttpClient client = new OkHttpClient();

	/** The client the requests use from now on (set up by OkhttpSetData.initOkHttp). */
	public static void setOkHttpClient(OkHttpClient okHttpClient) {
		client = okHttpClient;
	}

	public static OkHttpClient getOkHttpClient() {
		return client;
	}

	/** A form POST to url; url goes through ServerAddress.rewrite when it is sent. */
	public static <T> PostRequest<T> post(String url) {
		return new PostRequest<T>(url);
	}
}
