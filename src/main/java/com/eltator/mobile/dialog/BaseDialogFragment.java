/*
 * Base for dialog fragments whose subclasses name a layout resource and set up its views. onAttach
 * keeps the activity as mContext. onCreateView inflates the layout looked up by that name, makes
 * the window background transparent, removes the title and hands the view to initView. onStart
 * then sizes the window from the screen metrics.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.eltator.mobile.utils.AppInfoUtils;

/**
 * 基本弹窗
 */

public abstract class BaseDialogFragment extends DialogFragment {

    //皮肤透明度
    protected static final float ALPHA = 1.0f;
    //上下文 context
    public  Context mContext;

    /**
     * 绑定布局文件
     */
    public abstract String getLayoutName();

    /**
     * 初始化view
     */
    public abstract void initView(View view);

    /**
     *
     绑定生命周期
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //绑定上下文
        this.mContext = activity;
    }

    /**
     * 初始化view和背景
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        //背景
        Window wd = getDialog().getWindow();
        //初始化布局
        View view = inflater.inflate(AppInfoUtils.getStaticId("layout",getLayoutName()),container);
        //透明背景
        wd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置弹框是否显示标题，此处禁用，可在弹框view中设置显示
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //初始化view
        initView(view);
        //返回view
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Landscape gets half the width and 80% of the height, and portrait the reverse: a
        // 1920x1080 screen gives 960x864 and a 1080x1920 one gives 864x960. A square screen takes
        // the portrait branch, and the casts truncate.
        if(dm.widthPixels > dm.heightPixels){
            getDialog().getWindow().setLayout((int) (dm.widthPixels*(0.5)),(int)(dm.heightPixels*(0.8)));
        }else{
            getDialog().getWindow().setLayout((int) (dm.widthPixels*(0.8)),(int)(dm.heightPixels*(0.5)));
        }

    }

}
