/*
 * Shows a notice as a fragment dialog, with a title and content taken from its argument bundle and
 * a close button that dismisses it. When it starts, the window is sized to a share of the screen
 * width depending on orientation.
 */
package com.eltator.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.mobile.utils.AppInfoUtils;

public class TwNoticeDialog extends BaseDialogFragment implements View.OnClickListener{

    private ImageView tw_notice_close;
    private TextView tw_notice_title;
    private TextView tw_notice_content;
    /**
     * Set in initView, so it refers to the notice whose view was set up last.
     */
    public static TwNoticeDialog defaultInstance = null;
    private int getId(String id){
       // Resolves a view id from its resource name through AppInfoUtils.
       return AppInfoUtils.getStaticId(mContext,id,"id");
    }
    @Override
    public String getLayoutName() {
        return "tw_notice";
    }


    public void showDialog(Context context) {
    }
    @Override
    public void initView(View view) {
        // Expects "title" and "content" strings in the arguments.
        Bundle bundle = getArguments();
        defaultInstance = this;
        tw_notice_close = view.findViewById(getId("tw_notice_close"));
        tw_notice_close.setOnClickListener(this);
        tw_notice_title = view.findViewById(getId("tw_notice_title"));
        tw_notice_content = view.findViewById(getId("tw_notice_content"));
        if (tw_notice_title != null) {
            tw_notice_title.setText(bundle.getString("title"));
        }
        if (tw_notice_content != null){
            tw_notice_content.setText(bundle.getString("content"));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == tw_notice_close){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Landscape uses half the width, e.g. 1920×1080 gives 960 px, while portrait uses 80 %,
        // e.g. 1080 wide gives 864 px.
        if(dm.widthPixels > dm.heightPixels){
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
