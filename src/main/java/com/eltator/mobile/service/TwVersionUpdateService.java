/*
 * Runs one APK download at a time on a worker thread and mirrors it in a notification.
 * onStartCommand copies the extras and starts the thread. download works out the title and the
 * target file, streams the response to disk while redrawing the progress notification, and then
 * replaces it with either a done notification that opens the installer or a failure one. The
 * mDownloading flag is shared by the main and worker threads; it is set before the thread starts
 * and cleared after download returns. stopSelf(startId) then ends the service.
 */
package com.eltator.mobile.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.net.ServerAddress;
import com.eltator.mobile.utils.UtilCom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version of the app that EltaTorVisionUpdate._91StartUpdate asks for and shows
 * the progress in a notification. Extras: "url" the APK's address, "name" the app name (the
 * notification's title), "size" its size in bytes (less than 1 when unknown: the server's length
 * is used), "notifyId" the notification's id, "sdCardPath" the file to write, or the folder (ending
 * in "/") when the app has no name, the file then being named after the URL. When it is done the
 * notification installs the APK on a tap and the installer is opened; a failure is shown in the
 * notification and the partial file deleted. A start while a download runs is ignored.
 * Strings are looked up by name with this service's own context, so it needs no SDK start-up.
 */
public class TwVersionUpdateService extends Service {

	private static final String TAG = "TwVersionUpdateService";
	/**
	 * The channel is created in onCreate on Android 8 and up, and builder() attaches every
	 * notification to it there.
	 */
	private static final String CHANNEL_ID = "tw_version_update";
	/** Authority of the FileProvider that hands the APK to the installer: package + this. */
	private static final String PROVIDER_SUFFIX = ".twupdate.fileprovider";

	/**
	 * volatile because the worker thread clears it while onStartCommand reads it on the main
	 * thread.
	 */
	private volatile boolean mDownloading = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Channels exist only from Android 8 (O); low importance lets the frequent progress
		// redraws come without sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(UtilCom.getIdByName(this, "string", "tw_version_update_loading")),
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A start request that arrives while a download runs is dropped, not queued.
		if (intent == null || mDownloading) {
			Log.i(TAG, "no intent or already downloading");
			return START_NOT_STICKY;
		}
		final String url = intent.getStringExtra("url");
		final String name = intent.getStringExtra("name");
		// -1 marks an unknown size, so download falls back to the server's content length.
		final int size = intent.getIntExtra("size", -1);
		final int notifyId = intent.getIntExtra("notifyId", 0);
		final String path = intent.getStringExtra("sdCardPath");
		// Set on the main thread before the thread starts, so a start arriving right after this
		// one is already refused.
		mDownloading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url, name, size, notifyId, path);
				mDownloading = false;
				// The stop is tied to this start request's id.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String url, String name, int size, int notifyId, String path) {
		// A null or blank name falls back to the app's label for the notification title.
		String title = (name == null || name.trim().length() == 0)
				? getApplicationInfo().loadLabel(getPackageManager()).toString() : name;
		// A path ending in '/' is a folder: '/sdcard/dl/' with a URL ending in game.apk gives
		// '/sdcard/dl/game.apk'.
		File file = new File(path.endsWith("/") ? path + Uri.parse(url).getLastPathSegment() : path);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A 0% notification appears even before the connection opens.
		notify(manager, notifyId, progressNotification(title, 0, size));

		HttpURLConnection connection = null;
		try {
			// The address goes through ServerAddress.rewrite before connecting, as the statistics
			// requests in Util do.
			connection = (HttpURLConnection) new URL(ServerAddress.rewrite(url)).openConnection();
			// Any answer other than 200 becomes an IOException, so it takes the failure path
			// below.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// The size extra wins over the server's length; getContentLength gives -1 when the
			// server sends none, and progress then stays at 0 and indeterminate.
			int total = size > 0 ? size : connection.getContentLength();
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int done = 0;
				int shownPercent = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					done += len;
					// the notification is redrawn once a percent, not for every block
					int percent = total > 0 ? (int) (done * 100L / total) : 0;
					// With a total of 10000000, the first redraw comes after 100000 bytes (1%).
					// The long arithmetic keeps done*100 from overflowing an int once done passes
					// 21474836 bytes.
					if (percent != shownPercent) {
						shownPercent = percent;
						notify(manager, notifyId, progressNotification(title, done, total));
					}
				}
			} finally {
				// Both streams are closed even when a read or write fails; the outer catch then
				// deletes the file.
				out.close();
				in.close();
			}
			Log.i(TAG, "downloaded " + file);
			Intent install = installIntent(file);
			// Tapping the notification fires the same install intent; notifyId as the request code
			// keeps one PendingIntent per notification, and FLAG_IMMUTABLE is required from
			// Android 12.
			notify(manager, notifyId, doneNotification(title,
					getString(UtilCom.getIdByName(this, "string", "tw_version_update_loaded")),
					PendingIntent.getActivity(this, notifyId, install,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)));
			// The installer also opens at once, which FLAG_ACTIVITY_NEW_TASK from installIntent
			// allows from a service.
			startActivity(install);
		} catch (Exception e) {
			// Every exception ends here, so the worker thread always goes on to clear mDownloading
			// and stop the service.
			Log.e(TAG, "download failed: " + e);
			// A partial file is not kept.
			file.delete();
			notify(manager, notifyId, doneNotification(title,
					getString(UtilCom.getIdByName(this, "string", "tw_version_update_fail")), null));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void notify(NotificationManager manager, int notifyId, Notification notification) {
		// Without a NotificationManager the download still runs, only without notifications.
		if (manager != null) {
			manager.notify(notifyId, notification);
		}
	}

	private Notification progressNotification(String title, int done, int total) {
		// The text reads done of total, with '?' in place of the total when it is unknown.
		String text = getString(UtilCom.getIdByName(this, "string", "tw_version_download_progress"),
				TwUpdateTextHelp.formatSize(done),
				total > 0 ? TwUpdateTextHelp.formatSize(total) : "?");
		// The bar is indeterminate when the total is unknown, otherwise a percent of 100: 512000
		// of 2048000 gives 25.
		return builder()
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(title + " " + getString(UtilCom.getIdByName(this, "string", "tw_version_update_loading")))
				.setContentText(text)
				.setProgress(100, total > 0 ? (int) (done * 100L / total) : 0, total <= 0)
				.setOngoing(true)
				.build();
	}

	private Notification doneNotification(String title, String text, PendingIntent tap) {
		Notification.Builder builder = builder()
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true);
		// Only the success notification gets a tap action.
		if (tap != null) {
			builder.setContentIntent(tap);
		}
		return builder.build();
	}

	private Notification.Builder builder() {
		// Before Android 8 the builder takes no channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return new Notification.Builder(this, CHANNEL_ID);
		}
		return new Notification.Builder(this);
	}

	/** Opens the installer on the APK; from Android 7 the file goes through the FileProvider. */
	private Intent installIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, getPackageName() + PROVIDER_SUFFIX, file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Required because the intent is started from a service context rather than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
