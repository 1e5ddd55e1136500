/*
 * Starts the X5 engine's pre-initialization when the service is created and stops the service from
 * the view-ready callback. Nothing binds to it, and it lives only as long as that load.
 */
package com.eltator.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.eltator.mobile.log.Log;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Loads the X5 web engine in the background once the SDK starts (TwPlatform starts this service),
 * so that the pay and forum web pages open without waiting for it. The service stops itself when
 * the engine reports its view ready.
 */
public class AdvanceLoadX5Service extends Service {

	private static final String TAG = "AdvanceLoadX5Service";

	@Override
	public void onCreate() {
		super.onCreate();
		// Called from onCreate, which runs once per service instance, so further startService
		// calls during the load do not start a second one.
		initX5();
	}

	private void initX5() {
		QbSdk.preInit(getApplicationContext(), new QbSdk.PreInitCallback() {

			@Override
			public void onCoreInitFinished() {
				Log.i(TAG, "onCoreInitFinished");
			}

			@Override
			public void onViewInitFinished(boolean isX5Core) {
				// false: the system web view renders the pages instead of the X5 core
				Log.i(TAG, "onViewInitFinished isX5Core=" + isX5Core);
				stopSelf();
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
