/*
 * Installs, through a process-wide singleton, an OkHttp client with a 15 s connect time-out and 30
 * s read and write time-outs as the client of OkHttpUtils. Each call installs a new client and
 * replaces the last one. HttpUtility keeps its own client and is not affected.
 */
package com.eltator.mobile.okhttpbuild;

import android.app.Application;

import com.eltator.http.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Sets up the SDK's HTTP client (com.eltator.http) when the app starts.
 */
public class OkhttpSetData {
	private static OkhttpSetData instance;

	public static synchronized OkhttpSetData getDefault() {
		if (instance == null) {
			instance = new OkhttpSetData();
		}
		return instance;
	}

	/** Gives OkHttpUtils a client with the SDK's time-outs; the app itself needs nothing else here. */
	public void initOkHttp(Application application) {
		OkHttpUtils.setOkHttpClient(new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.build());
	}
}
