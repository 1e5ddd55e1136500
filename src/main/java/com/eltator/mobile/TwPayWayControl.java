/*
 * Builds and keeps one pay-method dialog in static state, sized to the screen orientation.
 * createPayWayDialog replaces the stored dialog and parameters, getPayWayDialog returns the
 * current one, and destoryDialog dismisses and clears it; the static Handler is only stored here
 * for other code to get and set.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.eltator.mobile.dialog.TwPayWayDialog;
import com.eltator.mobile.net.model.TwPayParams;

/**
 * 充值方式的管理
 * 
 */
public class TwPayWayControl {
	private final static String TAG = "TwPayWayControl";

	private static TwPayWayControl mPayWayControl;
	private static TwPayWayDialog mPayWayDialog;
	private static Handler mHandler;
	private static TwPayParams params;

	public static TwPayWayControl getInstance() {
		if (mPayWayControl == null) {
			mPayWayControl = new TwPayWayControl();
		}
		return mPayWayControl;
	}

	private TwPayWayControl() {
	}

	public static Handler getmHandler() {
		return mHandler;
	}

	public static void setmHandler(Handler mHandler) {
		TwPayWayControl.mHandler = mHandler;
	}

	public static TwPayWayDialog getPayWayDialog() {
		return mPayWayDialog;
	}

	public static void destoryDialog() {
		if (mPayWayDialog != null) {
			mPayWayDialog.dismiss();
			mPayWayDialog = null;
		}
	}

	/**
	 * The context is cast to Activity to get its WindowManager, so it must be one. In landscape
	 * the view width is the screen height, e.g. a 1920x1080 screen gives width 1080; in portrait
	 * it matches the parent. The stored reference is overwritten, and only destoryDialog dismisses
	 * a dialog.
	 */
	public static TwPayWayDialog createPayWayDialog(Context context, TwPayParams payParams) {
		params = payParams;

		mPayWayDialog = new TwPayWayDialog(context, payParams.getPrice(), payParams.getPruductId(), payParams.getServerId(), payParams.getCpOrderId(), payParams.getRoleName(), payParams.getRoleId(), payParams.getExt());

		Activity activity = (Activity) context;
		WindowManager wm = activity.getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		if (width > height) {
			mPayWayDialog.setViewSize(new RelativeLayout.LayoutParams(height, RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else {
			mPayWayDialog.setViewSize(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		return mPayWayDialog;
	}
}
