/*
 * A ViewPager whose swipe paging can be switched off. While isSlide is false, both touch hooks
 * return false, so the pager neither intercepts nor handles drags and gestures stay with its
 * children. Paging by touch starts disabled until setSlide(true) is called.
 */
package com.eltator.mobile.dialog.fb;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ViewPagerSlide extends ViewPager {
    // 标识是否可以滚动
    private boolean isSlide = false;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param slide 设置是否可以滚动
     */
    public void setSlide(boolean slide) {
        this.isSlide = slide;
    }


    /**
     * 改写拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.v("onInterceptTouchEvent", isSlide + "");
        return isSlide ? super.onInterceptTouchEvent(event) : false;
    }

    /**
     * 改写触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also means the pager receives no further events of a gesture whose
        // DOWN it declined.
        return isSlide ? super.onTouchEvent(event) : false;
    }

}
