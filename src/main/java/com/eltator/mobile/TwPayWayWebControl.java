/*
 * Creates and caches the web pay dialog in static state and sizes it to the screen orientation.
 * getmPayWayDialog reuses the cached dialog while it is showing and builds a new one otherwise;
 * destoryDialog dismisses and clears it.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.eltator.mobile.dialog.TwPayWayWebDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.status.TwBaseInfo;

/**
 * 充值方式的管理
 * 
 */
public class TwPayWayWebControl {
	private final static String TAG = "TwPayWayControl";

	private static TwPayWayWebControl mPayWaywebControl;
	private static TwPayWayWebDialog mPayWayWebDialog;
	private static Handler mHandler;

	public static TwPayWayWebDialog getmPayWayDialog(Context context, TwPayParams params, String serverId, String payUrl) {
		// While a dialog is showing, the given params, serverId and payUrl are ignored and the
		// open dialog is returned; once it is closed, the next call rebuilds it with the new
		// values.
		if (mPayWayWebDialog == null || !mPayWayWebDialog.isShowing()) {
			createPayWayWebDialog(context, params, serverId, payUrl);
		}
		return mPayWayWebDialog;
	}

	public static TwPayWayWebControl getInstance() {
		if (mPayWaywebControl == null) {
			mPayWaywebControl = new TwPayWayWebControl();
		}
		return mPayWaywebControl;
	}

	private TwPayWayWebControl() {
	}

	public static Handler getmHandler() {
		return mHandler;
	}

	public static void setmHandler(Handler mHandler) {
		TwPayWayWebControl.mHandler = mHandler;
	}

	public static TwPayWayWebDialog getPayWayDialog() {
		return mPayWayWebDialog;
	}

	public static void destoryDialog() {
		if (mPayWayWebDialog != null) {
			mPayWayWebDialog.dismiss();
			mPayWayWebDialog = null;
		}
	}

	public static TwPayWayWebDialog createPayWayWebDialog(Context context, TwPayParams params, String serverId, String payUrl) {

		Log.e("createPayWayWebDialog");

		// Appends the game id as a further query parameter, so payUrl is expected to already carry
		// a query; e.g. a payUrl ending in ?order=5 becomes ?order=5&gameid= followed by gAppId.
		String url = payUrl + "&gameid=" + TwBaseInfo.gAppId;

		mPayWayWebDialog = new TwPayWayWebDialog(context, params, serverId, url);

		Activity activity = (Activity) context;
		WindowManager wm = activity.getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// Landscape uses the screen height as the width and portrait fills the parent, as in
		// TwPayWayControl; the cast above requires an Activity context.
		if (width > height) {
			mPayWayWebDialog.setViewSize(new RelativeLayout.LayoutParams(height, RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else {
			mPayWayWebDialog.setViewSize(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		return mPayWayWebDialog;
	}
}
