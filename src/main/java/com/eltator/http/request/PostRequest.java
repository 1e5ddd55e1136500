/*
 * Collects a URL, a tag and ordered form parameters. execute turns them into an okhttp request,
 * enqueues it on the shared client and returns to the main thread through a Handler to call the
 * callback. Parameters are read only at execute time, so the values current at that moment are the
 * ones sent.
 */
package com.eltator.http.request;

import android.os.Handler;
import android.os.Looper;

import com.eltator.http.OkHttpUtils;
import com.eltator.http.callback.StringCallback;
import com.eltator.http.model.Response;
import com.eltator.mobile.net.net.ServerAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A form POST: its tag and parameters, sent by execute.
 */
public class PostRequest<T> {
	private final String url;
	private Object tag;
	private final List<String[]> params = new ArrayList<String[]>();

	public PostRequest(String url) {
		this.url = url;
	}

	/** An object the request is marked with (okhttp's request tag). */
	public PostRequest<T> tag(Object tag) {
		this.tag = tag;
		return this;
	}

	/**
	 * Adds a form parameter; a null value is left out. isReplace (default true): the value
	 * replaces earlier ones of the key; false adds it beside them.
	 */
	public PostRequest<T> params(String key, String value, boolean... isReplace) {
		if (key == null || value == null) {
			return this;
		}
		// With replace, the key's earlier pairs are removed through the iterator. E.g. a=1 then
		// a=2 leaves a=2; adding a=3 with false then leaves a=2 and a=3.
		if (isReplace.length == 0 || isReplace[0]) {
			for (Iterator<String[]> it = params.iterator(); it.hasNext();) {
				if (it.next()[0].equals(key)) {
					it.remove();
				}
			}
		}
		params.add(new String[]{key, value});
		return this;
	}

	public PostRequest<T> params(Map<String, String> params) {
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Each entry takes the default replace, so map entries override earlier values of
			// their keys, and null values are skipped.
			params(e.getKey(), e.getValue());
		}
		return this;
	}

	/**
	 * Sends the request in the background; callback.onSuccess gets the body of a 2xx answer,
	 * callback.onError a failure (no connection, time-out, another status), on the main thread.
	 */
	public void execute(final StringCallback callback) {
		FormBody.Builder form = new FormBody.Builder();
		for (String[] p : params) {
			form.add(p[0], p[1]);
		}
		Request request = new Request.Builder().url(ServerAddress.rewrite(url)).tag(tag).post(form.build()).build();
		final Handler main = new Handler(Looper.getMainLooper());
		OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliver(main, callback, new Response<String>(null, e), false);
			}

			@Override
			public void onResponse(Call call, okhttp3.Response response) {
				try {
					// The body is read before the status is checked, so a failing answer still
					// hands its body to onError.
					String body = response.body().string();
					if (response.isSuccessful()) {
						deliver(main, callback, new Response<String>(body, null), true);
					} else {
						deliver(main, callback, new Response<String>(body, new IOException("HTTP " + response.code())), false);
					}
				} catch (IOException e) {
					deliver(main, callback, new Response<String>(null, e), false);
				} finally {
					// Closing in finally frees the connection on every path, including when
					// reading the body throws.
					response.close();
				}
			}
		});
	}

	private static void deliver(Handler main, final StringCallback callback, final Response<String> response, final boolean success) {
		// okhttp calls back on its own thread; posting to the main looper lets callbacks touch
		// views.
		main.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					callback.onSuccess(response);
				} else {
					callback.onError(response);
				}
			}
		});
	}
}
