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
	public static void show(Activity conn, String gameUrl, final TwListeners.OnPopupMissListener onMiss) {
		if (TwNociteCtrlMsg.mShow != 1) {
			onMiss.onPopupMissListener();
			return;
		}
		
		getScreenWidthHeight(conn);

		TwGameNoticePop mopWindow = new TwGameNoticePop(conn, mScreenWidth * 2 / 3, mSreenHeight * 9 / 10, gameUrl);
		mopWindow.showAtLocation(getView(conn), Gravity.CENTER, 0, 0);

		// 设置背景灰色
		ImageUtils.setBackGroundAlpha(mopWindow, conn);
		// 关闭公告时恢复背景并通知游戏
		mopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = conn.getWindow().getAttributes();
				lp.alpha = 1f;
				conn.getWindow().setAttributes(lp);
				onMiss.onPopupMissListener();
			}
		});

	}

	private static void getScreenWidthHeight(Activity activity) {

		mScreenWidth = (int) ImageUtils.getScreenWidth(activity);
		mSreenHeight = (int) ImageUtils.getScreenHeight(activity);
	}

	private static View getView(Activity conn) {

		ViewGroup vg = ((ViewGroup) conn.getWindow().getDecorView());
		return vg.getChildAt(0);
	}
}
