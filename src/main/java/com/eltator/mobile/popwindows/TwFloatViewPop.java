/*
 * Inflates a floating menu of four radio buttons and sizes the popup to the buttons' combined
 * horizontal footprint, while the caller chooses the height. The width is worked out once in the
 * constructor from each button's declared layout params, so later layout changes do not resize the
 * popup. Every button sends its clicks to this popup's own onClick.
 */
package com.eltator.mobile.popwindows;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.eltator.mobile.base.RR;

/**
 * 浮标菜单
 */

public class TwFloatViewPop extends PopupWindow implements View.OnClickListener {
	private RadioButton mRbtnHomepage, mRbtnMSG, mRbtnGift, mRbtnSuggest;
	private int mTotalWidth;

	public TwFloatViewPop(Activity activity, int height) {
		View view = LayoutInflater.from(activity).inflate(
				RR.layout.tw_floatview_popumenu, null, false);
		view.setBackgroundColor(Color.TRANSPARENT);
		mRbtnHomepage = (RadioButton) view.findViewById(RR.id.tw_rbtn_float_homepage);
		mRbtnMSG = (RadioButton) view.findViewById(RR.id.tw_rbtn_float_msg);
		mRbtnGift = (RadioButton) view.findViewById(RR.id.tw_rbtn_float_gift);
		mRbtnSuggest = (RadioButton) view
				.findViewById(RR.id.tw_rbtn_float_suggest);

		// For example, four buttons that are each 60 px wide with 5 px margins on both sides give
		// 4 × 70 = 280 px.
		mTotalWidth = getViewWindowWidth(mRbtnHomepage)
				+ getViewWindowWidth(mRbtnMSG) + getViewWindowWidth(mRbtnGift)
				+ getViewWindowWidth(mRbtnSuggest);

		mRbtnHomepage.setOnClickListener(this);
		mRbtnMSG.setOnClickListener(this);
		mRbtnGift.setOnClickListener(this);
		mRbtnSuggest.setOnClickListener(this);

		setContentView(view);
		setWidth(mTotalWidth);
		setHeight(height);
		setFocusable(true);

	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 获取控件实际宽度
	 * @param v
	 * @return 控件所占的宽度
	 */
	private int  getViewWindowWidth(View v){
		// The view's parent must be a LinearLayout, or the cast throws. The width comes from the
		// declared params, not from a measured size.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v.getLayoutParams();  
		return params.width + params.leftMargin + params.rightMargin;
	}
}
