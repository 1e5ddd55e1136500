/*
 * Builds a focusable popup that shows a game's icon, name and introduction, with a back image that
 * closes it. The constructor sets all content from its arguments and keeps no other state. The
 * caller must show the popup itself.
 */
package com.eltator.mobile.popwindows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.mobile.base.RR;

/**
 * 查看详情
 */

public class TwGameIntroducePop extends PopupWindow {
	private ImageView mGameIcon,mBack;
	private TextView mGameName,mIntroduce;
	public TwGameIntroducePop(Context context ,String gameName, Bitmap bitmap,String introduce, int width, int height) {
		View v = LayoutInflater.from(context).inflate(RR.layout.tw_personcenter_gameintroduce, null);
		mGameIcon = (ImageView) v.findViewById(RR.id.tw_img_detail_gameicon);
		mGameName = (TextView) v.findViewById(RR.id.tw_tv_detail_gamename);
		mBack = (ImageView) v.findViewById(RR.id.tw_img_detail_back);
		mIntroduce = (TextView) v.findViewById(RR.id.tw_tv_detail_gameintroduce);
		//显示内容
		mGameIcon.setImageBitmap(bitmap);
		mGameName.setText(gameName);
		// The introduction is indented by three tab characters. A null introduce is shown as the
		// text "null".
		mIntroduce.setText("\t\t\t" + introduce);
		//各种点击事件
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		setContentView(v);
		setWidth(width);
		setHeight(height);
		// The transparent drawable makes the popup window add nothing visible around the inflated
		// layout. The back listener's dismiss only matters once the popup is showing.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setFocusable(true);
		this.setBackgroundDrawable(dw);
		
	}
	
}
