package com.eltator.mobile.dialog.fb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eltator.mobile.custom.BaseCustomFragmentDialog;
import com.eltator.mobile.utils.UtilCom;

/**
 * Explain :FaceBook 互助界面
 */

@SuppressLint("InlinedApi")
public class FacebookGroup extends BaseCustomFragmentDialog implements View.OnClickListener {
    private static final String TAG = "FacebookGroup";

    /**
     * This is never assigned in this class, so getInstance() returns null.
     */
    private static FacebookGroup instance;

    //全局上下文
    private Activity mActivity = null;

    private RadioGroup radioGroup; //tab按钮
    private RadioButton radioButton;
    private ImageView tw_close_id = null;

    private YaoqingFragment yaoqingFragment; //邀请码
    private HighOpinionFragment highOpinionFragment; //高评论
    private ShareFragment shareFragment; //分享

    public static FacebookGroup getInstance() {
        return instance;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept between calls, so the layout is inflated and mActivity captured only
        // once. The no-title feature is still requested on every call, before the view is
        // returned, because window features must be set before the dialog's content is.
        if (null == rootView) {
            rootView = inflater.inflate(UtilCom.getIdByName("layout", "facebookgroup_layout"), container, false);
            mActivity = UtilCom.getInfo().getActivity();
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    private void initView() {
    }



    @Override
    public void onClick(View v) {
    }

}
