/*
 * Builds a focusable popup that shows a game's icon, name and introduction, with a back image that
 * closes it. Everything is filled in once in the constructor from its arguments. The popup never
 * shows itself, so the caller must display it.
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

public class GameIntroducePop extends PopupWindow {
	private ImageView mGameIcon,mBack;
	private TextView mGameName,mIntroduce;
	public GameIntroducePop(Context context ,String gameName, Bitmap bitmap,String introduce, int width, int height) {
		View v = LayoutInflater.from(context).inflate(RR.layout.tw_personcenter_gameintroduce, null);
		mGameIcon = (ImageView) v.findViewById(RR.id.tw_img_detail_gameicon);
		mGameName = (TextView) v.findViewById(RR.id.tw_tv_detail_gamename);
		mBack = (ImageView) v.findViewById(RR.id.tw_img_detail_back);
		mIntroduce = (TextView) v.findViewById(RR.id.tw_tv_detail_gameintroduce);
		//显示内容
		mGameIcon.setImageBitmap(bitmap);
		mGameName.setText(gameName);
		// Three tab characters are put before the text to indent its first line. A null introduce
		// becomes the literal text "null" through string concatenation.
		mIntroduce.setText("\t\t\t" + introduce);
		//各种点击事件
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The click listener's dismiss only has an effect once the caller has shown the popup. The
		// fully transparent drawable leaves only the inflated layout's own background visible.
		setContentView(v);
		setWidth(width);
		setHeight(height);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setFocusable(true);
		this.setBackgroundDrawable(dw);
		
	}
	
}
