/*
 * Base for one page of the TwChangeCenterView container. The constructor builds the page in a
 * fixed order: flags first, then the layout, then the bound controls. Subclasses supply the layout
 * and react to resume and pause, and the back key hands control back to the container.
 */
package com.eltator.mobile.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * TwChangeCenterView 中一个页面的基类。构造时依次调用 initVariable、getBaseView（其结果加入本页面）、
 * initChildView；每次显示时容器调用 resume，被覆盖或关闭时调用 pause。
 */
public abstract class TwFrameInnerView extends LinearLayout {

    /** 是否显示标题栏（子类在 initVariable 中设置） */
    protected boolean isTitleVisible;
    /** 是否放入滚动布局（子类在 initVariable 中设置） */
    protected boolean isScrollView;

    /**
     * The abstract methods run here, before a subclass's own field initializers. A subclass field
     * given an initializer in its declaration is therefore set back to that value after
     * initVariable or initChildView has set it.
     */
    public TwFrameInnerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initVariable();
        View view = getBaseView(LayoutInflater.from(context));
        // The layout fills this page, which is laid out vertically.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initChildView(view);
    }

    /**
     * 页面布局
     */
    protected abstract View getBaseView(LayoutInflater inflater);

    protected abstract void initVariable();

    /**
     * 查找并绑定 getBaseView 返回布局中的控件
     */
    protected abstract void initChildView(View view);

    /**
     * 页面显示
     *
     * @param isFirstTime 首次显示为 true，上层页面关闭后重新显示为 false
     * @param requestCode 打开容器时的请求码
     */
    protected abstract void resume(boolean isFirstTime, int requestCode);

    /**
     * 页面被覆盖或关闭
     */
    protected void pause() {
    }

    /**
     * 返回键回到上一页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the activity does not also handle it; a page can
        // override this to go back inside itself first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TwChangeCenterView.back(getContext());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
