/*
 * Asks the user to confirm a game download, showing the game's icon and name with cancel and
 * confirm buttons. Confirming calls the supplied listener, shows a short toast naming the game and
 * then closes the popup. Cancelling only closes it. The caller must show the popup.
 */
package com.eltator.mobile.popwindows;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.TwListeners;
import com.eltator.mobile.base.RR;

/**
 * 下载游戏确认弹出框
 */

public class TwGameDownLoadSurePop extends PopupWindow {
	private Button mCancel, mSure;// 取消 确定
	private ImageView mGameIcon;// 游戏图标
	private TextView mGameName;// 游戏名称

	public TwGameDownLoadSurePop(final TwListeners.OnSureDownLoadListener listener,
			final Context context, int width, int height, Bitmap bitmap,
			final String gameName) {
		View v = LayoutInflater.from(context).inflate(RR.layout.tw_downloadgame_sure, null);
		//显示内容
		mGameIcon = (ImageView) v.findViewById(RR.id.tw_img_icon_suregame);
		// A null bitmap sets the icon to GONE, so the layout leaves no empty space for it.
		if (bitmap != null) {
			mGameIcon.setImageBitmap(bitmap);
		}else {
			mGameIcon.setVisibility(View.GONE);
		}
		mGameName = (TextView) v.findViewById(RR.id.tw_tv_gamename_suregame);
		mGameName.setText(gameName);
		//各种点击事件
		mCancel = (Button) v.findViewById(RR.id.tw_download_cencal);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mSure = (Button)v.findViewById(RR.id.tw_download_sure);
		mSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the toast and the dismiss, so it is called while the
				// popup is still open. A null listener makes this click throw.
				listener.onSureDownLoadListener();
				Toast.makeText(context, gameName+"已經開始下載", Toast.LENGTH_SHORT).show();
				dismiss();
				
			}
		});
		
		setContentView(v);

		setWidth(width);
		setHeight(height);
		setFocusable(true);

	}

}
