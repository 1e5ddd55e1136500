/*
 * Receives the outcome of PostRequest.execute on the main thread: onSuccess for a 2xx answer,
 * onError for anything else.
 */
package com.eltator.http.callback;

import android.util.Log;

import com.eltator.http.model.Response;

/**
 * The result of a request as text, delivered on the main thread.
 */
public abstract class StringCallback {

	public abstract void onSuccess(Response<String> response);

	/** Logs the failure; callers that override it call super to keep that. */
	public void onError(Response<String> response) {
		// For a non-2xx answer the exception is an IOException naming the status, e.g. "HTTP 500".
		Log.e("OkHttpUtils", "request failed", response.getException());
	}
}
