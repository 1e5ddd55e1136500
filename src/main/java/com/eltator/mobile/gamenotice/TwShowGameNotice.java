/*
 * Shows a centred notice popup over the activity only when the cached show flag equals 1; for any
 * other value it reports the popup as missed at once. The popup is sized from screen dimensions
 * kept in two static fields, and the window behind it is dimmed. On dismissal the window alpha
 * goes back to 1 before the same miss listener fires, so the caller hears back on both paths.
 */
package com.eltator.mobile.gamenotice;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.eltator.mobile.TwListeners;
import com.eltator.mobile.gamenotice.jsonUtil.TwNociteCtrlMsg;
import com.eltator.mobile.popwindows.TwGameNoticePop;
import com.eltator.mobile.utils.ImageUtils;

public class TwShowGameNotice {
	private static int mScreenWidth;
	private static int mSreenHeight;
	public static void show(Activity activity, String gameUrl, final TwListeners.OnPopupMissListener onMiss) {
		// The flag holds whatever TwNociteCtrlMsg last loaded or stored; its default of -1, or any
		// value other than 1, skips the notice.
		if (TwNociteCtrlMsg.mShow != 1) {
			onMiss.onPopupMissListener();
			return;
		}
		
		getScreenWidthHeight(activity);

		// Integer division truncates, so a 1080x1920 screen gives a popup 720 wide (1080*2/3) and
		// 1728 tall (1920*9/10).
		TwGameNoticePop noticePop = new TwGameNoticePop(activity, mScreenWidth * 2 / 3, mSreenHeight * 9 / 10, gameUrl);
		noticePop.showAtLocation(getView(activity), Gravity.CENTER, 0, 0);

		// 设置背景灰色
		ImageUtils.setBackGroundAlpha(noticePop, activity);
		// 关闭公告时恢复背景并通知游戏
		noticePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
				onMiss.onPopupMissListener();
			}
		});

	}

	private static void getScreenWidthHeight(Activity activity) {

		mScreenWidth = ImageUtils.getScreenWidth(activity);
		mSreenHeight = ImageUtils.getScreenHeight(activity);
	}

	private static View getView(Activity activity) {

		return ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
	}
}
