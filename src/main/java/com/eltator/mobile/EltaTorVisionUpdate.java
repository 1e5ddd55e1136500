/*
 * Asks the server for a newer app version and drives the upgrade prompt. checkUpdte runs the query
 * on a worker thread and posts an internal code to mHandler, which either shows a dialog or maps
 * the code to a public result code for the listener. Dialog buttons post further codes back
 * through the same handler, and the download is handed to TwVersionUpdateService through
 * _91StartUpdate.
 */
package com.eltator.mobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwNewAppVersionInfo;
import com.eltator.mobile.net.service.SystemService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.service.TwUpdateTextHelp;
import com.eltator.mobile.service.TwVersionUpdateService;

public class EltaTorVisionUpdate {

	private static final String TAG = "EltaTorVisionUpdate";

	private Context mContext = null;
	private EltaTorCallBackListener.OnCallbackListener mListener;
	/**
	 * Static, so the guard covers every instance; it is set before the worker starts and cleared
	 * at the end of the worker, after the result has been posted.
	 */
	private static boolean isDoing = false;
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs this object; that thread must have one, and the dialogs and listener calls all
	 * run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Stays 1 for -66 and for any unlisted code, so those are never forwarded; e.g. -71
			// becomes -200 and reaches the listener, while -66 only opens the dialog.
			int resultCode = 1;//1：初始值 无任何意义
			switch (msg.what) {
			case -66:// 有新版本返回
				TwNewAppVersionInfo newVersionInfo = (TwNewAppVersionInfo) msg.obj;
				showUpdate(mContext, newVersionInfo);
				break;
			case -71:// 无最新版本
				resultCode = -200;
				break;
			case -70:
				resultCode = -201;
				break;
			case -69:// 用户选择取消
				resultCode = -202;
				break;
			case -68:// 版本检查失败
				resultCode = -203;
				break;
			case -65:// 强制升级
				resultCode = -204;
				break;
			case -64:// 用户选择更新
				resultCode = -205;
				break;
			}
			if (mListener != null && 1 != resultCode) { // resultCode=1 无任何意义
				mListener.sendEmptyMessage(resultCode);
			}
			// The listener is sent -204 first, then CommonFunctionUtils.exitApp is called.
			if (resultCode == -204) {
				CommonFunctionUtils.exitApp(mContext);
			}
			super.handleMessage(msg);
		}
	};

	public EltaTorVisionUpdate(Context context, EltaTorCallBackListener.OnCallbackListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void checkUpdte(final Context context) {
		if (isDoing) {
			Log.i(TAG, "checkUpdte is doing");
			return;
		}
		isDoing = true;
		new Thread(new Runnable() {
			public void run() {
				String appver = CommonFunctionUtils.getVersion(context);
				String channelid = CommonFunctionUtils.getAgentId(context);
				Log.i(TAG, "update info:" + TwBaseInfo.gAppId + "|" + TwBaseInfo.gAppKey + "|" + appver + "|" + channelid);
				TwNewAppVersionInfo newAppVersionInfo = null;
				// Any exception from the service is swallowed and leaves newAppVersionInfo null,
				// which is reported below as -68.
				try {
					newAppVersionInfo = SystemService.getInstance().checkAppUpdate(TwBaseInfo.gAppId, appver, channelid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (newAppVersionInfo != null) {
					Log.i(TAG, "update info:" + newAppVersionInfo.toString());
					// A non-zero updateflag means an update exists; whether it is forced or
					// optional is decided later in showUpdate from the update type.
					if (newAppVersionInfo.getUpdateflag() != 0) {
						sendMsg(-66, newAppVersionInfo);
					} else {
						sendMsg(-71, "");
					}
				} else {
					sendMsg(-68, "");
				}
				isDoing = false;
			}

		}).start();
	}

	private void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@SuppressLint("SdCardPath")
	public static void _91StartUpdate(String url, String name, String version, int filesize, Context context) {
		// Builds the download folder under external storage, falling back to /sdcard when the path
		// is null or empty.
		String sdcardpath = Environment.getExternalStorageDirectory().getPath();
		String filepaht = "";
		if (sdcardpath == null || sdcardpath.equals("")) {
			filepaht = "/sdcard";
		} else {
			filepaht = sdcardpath;
		}
		filepaht += "/twcommplatform/downapp/";

		Intent service = new Intent(context, TwVersionUpdateService.class);
		service.putExtra("url", url);
		service.putExtra("name", name);
		service.putExtra("size", filesize);
		service.putExtra("notifyId", android.os.Process.myPid());
		// With a blank name only the folder is passed; otherwise the file is name_version.apk,
		// e.g. name game and version 1.2 give .../twcommplatform/downapp/game_1.2.apk. getName
		// keeps only the last path segment of that file name.
		if (name == null || name.trim().equals("")) {
			service.putExtra("sdCardPath", filepaht);
		} else {
			service.putExtra("sdCardPath", filepaht + new java.io.File(name + "_" + version + ".apk").getName());
		}
		context.startService(service);
	}

	private void showUpdate(final Context context, final TwNewAppVersionInfo newVersionInfo) {

		String sofrversion = newVersionInfo.getNewversion();
		String sizeText = TwUpdateTextHelp.formatSize(newVersionInfo.getSoftsize());
		// 强制更新
		if (newVersionInfo.getUpdatetype() == 2) {
			AlertDialog.Builder forceDialog = new AlertDialog.Builder(context);
			forceDialog.setTitle(RR.string.tw_important_update);
			String content = "";
			// The _2 text is chosen only when offline and the size is negative; the size alone
			// decides whether the format gets the version only or the version and the size.
			if (!CommonFunctionUtils.isNetWorkAvailable(context) && newVersionInfo.getSoftsize() < 0) {
				content = context.getString(RR.string.tw_version_force_normal_2);
			} else {
				content = context.getString(RR.string.tw_version_force_normal);
			}
			if (newVersionInfo.getSoftsize() < 0) {
				content = String.format(content, sofrversion);

			} else {
				content = String.format(content, sofrversion, sizeText);
			}
			forceDialog.setMessage(Html.fromHtml(content));
			forceDialog.setPositiveButton(RR.string.tw_upgrade_now, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Starts the download before posting -65, which the handler turns into -204
					// and then the exit call.
					_91StartUpdate(newVersionInfo.getNewVersionurl(), newVersionInfo.getAppname(), newVersionInfo.getNewversion(), newVersionInfo.getSoftsize(), context);
					sendMsg(-65, null);
				}
			});
			// Consumes the back key, and with no negative button and outside taps ignored,
			// upgrading is the only way to close the dialog.
			forceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					} else {
						return false;
					}
				}
			});
			AlertDialog dialog = forceDialog.show();
			dialog.setCanceledOnTouchOutside(false);//点击外部不响应
		} else if (newVersionInfo.getUpdatetype() == 1) { // 非强制更新
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			String title = "";
			String content = "";
			String update = "";
			String noupdate = "";
			String messageFormat = "";

			title = context.getString(RR.string.tw_update_tip);
			if (!CommonFunctionUtils.isNetWorkAvailable(context) && newVersionInfo.getSoftsize() < 0) {
				messageFormat = context.getString(RR.string.tw_version_intro_normal_2);
			} else {
				messageFormat = context.getString(RR.string.tw_version_intro_normal);
			}

			update = context.getString(RR.string.tw_update_now);
			noupdate = context.getString(RR.string.tw_cancel);

			dialog.setTitle(title);
			if (newVersionInfo.getSoftsize() < 0) {
				content = String.format(messageFormat, sofrversion);
			} else {
				content = String.format(messageFormat, sofrversion, sizeText);
			}
			dialog.setMessage(Html.fromHtml(content));
			// Posts -64, reported to the listener as -205, then starts the download.
			dialog.setPositiveButton(update, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sendMsg(-64, null);
					_91StartUpdate(newVersionInfo.getNewVersionurl(), newVersionInfo.getAppname(), newVersionInfo.getNewversion(), newVersionInfo.getSoftsize(), context);
				}
			});
			dialog.setNegativeButton(noupdate, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sendMsg(-69, null);
				}
			});
			// A back press counts the same as the cancel button and posts -69, reported as -202.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					sendMsg(-69, null);
				}
			});
			AlertDialog alertDialog = dialog.show();
			alertDialog.setCanceledOnTouchOutside(false);//点击外部不响应
		} else { // 不更新  
			// Any update type other than 1 or 2 is treated like no new version and reported as
			// -200.
			sendMsg(-71, null);
		}
	}
}
