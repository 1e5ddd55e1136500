/*
 * Shows the registration agreement inside the shared frame layout. The frame's scroll view is
 * emptied and given the agreement text. The title bar's left button returns to the previous page
 * and its right button is hidden. The page keeps no state.
 */
package com.eltator.mobile.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.mobile.base.RR;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;

/**
 * 注册协议页面（编号 101）：标题栏加协议正文
 */
public class TwInnerAgreementView extends TwFrameInnerView {

    public TwInnerAgreementView(Context context) {
        super(context);
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        View frameView = inflater.inflate(RR.layout.tw_pay_frame, null);
        ScrollView scrollView = (ScrollView) frameView.findViewById(RR.id.tw_frame_scroll);
        // The frame's own scroll contents are cleared first, because a ScrollView holds only one
        // child.
        scrollView.removeAllViews();
        scrollView.addView(inflater.inflate(RR.layout.tw_register_agreement, null));
        return frameView;
    }

    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void initChildView(View v) {
        v.findViewById(RR.id.tw_title_bar_button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwChangeCenterView.back(getContext());
            }
        });
        v.findViewById(RR.id.tw_title_bar_button_right).setVisibility(View.GONE);
        ((TextView) v.findViewById(RR.id.tw_title_bar_title)).setText(RR.string.tw_register_agreement_title);
    }

    /**
     * Nothing changes between showings, so resume has no work to do.
     */
    @Override
    protected void resume(boolean isFirstTime, int requestCode) {

    }
}
