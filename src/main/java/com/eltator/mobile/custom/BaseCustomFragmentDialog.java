/*
 * Base for the SDK's DialogFragment dialogs. It keeps the activity from onAttach in mContext,
 * which is null until attachment, and leaves rootView for subclasses to inflate once and reuse.
 */
package com.eltator.mobile.custom;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;

/**
 * DialogFragment 形式弹窗的基类，子类在 onCreateView 中填充 rootView
 */
public class BaseCustomFragmentDialog extends DialogFragment {

    /** 子类的布局，只填充一次 */
    protected View rootView;
    /** 弹窗所在的 Activity */
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }
}
