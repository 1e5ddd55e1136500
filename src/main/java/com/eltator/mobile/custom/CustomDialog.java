/*
 * Wraps the tw_dialog_custom frame: content goes into its ll_dialogcustom container through
 * addView, and show sizes the window from the screen.
 */
package com.eltator.mobile.custom;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eltator.mobile.base.RR;

/**
 * 按屏幕比例设置大小的对话框，内容布局在 show 之后用 addView 放进 tw_dialog_custom
 */
public class CustomDialog extends BaseCustomDialog {

    private float mWidthRatio;
    /** 0 表示高度随内容 */
    private float mHeightRatio;
    private LinearLayout mContent;
    private View mAddedView;

    public CustomDialog(Context context, float widthRatio) {
        this(context, widthRatio, 0);
    }

    public CustomDialog(Context context, float widthRatio, float heightRatio) {
        super(context, RR.style.tw_CustomDialog);
        this.mWidthRatio = widthRatio;
        this.mHeightRatio = heightRatio;
        View root = LayoutInflater.from(context).inflate(RR.layout.tw_dialog_custom, null);
        mContent = (LinearLayout) root.findViewById(RR.id.ll_dialogcustom);
        setContentView(root);
    }

    @Override
    public void show() {
        super.show();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Sized from the current screen on each show. Ratios 0.9 and 0.5 on a 1080x1920 screen
        // give 972 by 960 pixels; a height ratio of 0 or less keeps WRAP_CONTENT.
        int height = mHeightRatio > 0 ? (int) (dm.heightPixels * mHeightRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout((int) (dm.widthPixels * mWidthRatio), height);
    }

    /**
     * 放入内容布局，之前放入的会被替换
     */
    public void addView(int layoutId) {
        mContent.removeAllViews();
        // Inflated against the container without attaching, so the layout's own root parameters
        // apply. mAddedView stays null until the first call.
        mAddedView = LayoutInflater.from(getContext()).inflate(layoutId, mContent, false);
        mContent.addView(mAddedView);
    }

    /**
     * addView 放入的内容布局
     */
    public View getAddedView() {
        return mAddedView;
    }
}
