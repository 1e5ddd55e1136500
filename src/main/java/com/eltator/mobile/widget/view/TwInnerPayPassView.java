/*
 * Shows the result of a payment and offers only a way out of the platform. resume reads a one-time
 * result type from the transfer info stored under 9070 and sets the message text to match. Every
 * exit path here, either button or the back key, sets TwBaseInfo.gIsPayCallback before calling
 * TwChangeCenterView.exitPlatform.
 */
package com.eltator.mobile.widget.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.mobile.base.RR;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;
import com.eltator.mobile.widget.TwTransferInfo;

public class TwInnerPayPassView extends TwFrameInnerView implements View.OnClickListener {

    private ScrollView mScrollView;
    private View mFrameView;

    private TextView mTitleLeftButton;
    private TextView mTitleRightButton;

    private TextView mTitleTextView;
    private TextView mResultTextView;

    private TextView mExitTextView;

    public TwInnerPayPassView(Context context) {
        super(context);
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        mFrameView = inflater.inflate(RR.layout.tw_pay_frame, null);
        View v = inflater.inflate(RR.layout.tw_pay_pass, null);

        mScrollView = (ScrollView) mFrameView.findViewById(RR.id.tw_frame_scroll);
        mScrollView.removeAllViews();
        mScrollView.addView(v);

        return mFrameView;
    }

    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void initChildView(View v) {

        mTitleLeftButton = (TextView) v.findViewById(RR.id.tw_title_bar_button_left);
        // The left title button is relabelled as an exit rather than a back action.
        mTitleLeftButton.setText(getContext().getString(RR.string.tw_title_exit));
        mTitleLeftButton.setOnClickListener(this);

        mTitleRightButton = (TextView) findViewById(RR.id.tw_title_bar_button_right);
        mTitleRightButton.setVisibility(View.GONE);

        mTitleTextView = (TextView) v.findViewById(RR.id.tw_title_bar_title);
        mTitleTextView.setText(getContext().getString(RR.string.tw_pay_result));

        mResultTextView = (TextView) v.findViewById(RR.id.tw_pay_pass_show_result);
        mExitTextView = (TextView) v.findViewById(RR.id.tw_pay_pass_exit);

        mExitTextView.setOnClickListener(this);
    }

    @Override
    protected void resume(boolean isFirstTime, int requestCode) {
        TwTransferInfo info = TwChangeCenterView.getTransferInfo(9070);
        // Defaults to 1 when no transfer info is stored. 1 matches neither branch below, so the
        // text from the layout stays as it is.
        int type = 1;
        if (info != null) {
            type = (Integer) info.getValueByKey("pay_pass_type");
            // Removing the entry means it is read only once. A later resume with no new info falls
            // back to type 1 and keeps whatever text is already shown.
            TwChangeCenterView.removeTransferInfo(9070);
        }

        Context context = getContext();
        // Type 0 fills the shared success template with the buy-ok text. Type -151 fills the same
        // template with the order-submitted text.
        if (type == 0) {
            mResultTextView.setText(context.getString(RR.string.tw_pay_label_buy_success,
                    context.getString(RR.string.tw_pay_label_buy_ok)));
        } else if (type == -151) {
            // -151 下单成功
            mResultTextView.setText(context.getString(RR.string.tw_pay_label_buy_success,
                    context.getString(RR.string.tw_pay_label_buy_order_submit)));
        }
    }

    @Override
    public void onClick(View v) {
        // Set on every click handled here, before exitPlatform runs.
        TwBaseInfo.gIsPayCallback = true;
        if (v == mTitleLeftButton) {
            TwChangeCenterView.exitPlatform();
        } else if (v == mExitTextView) {
            TwChangeCenterView.exitPlatform();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like the buttons, back sets gIsPayCallback before exiting. Returning true consumes
        // every key, not only back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TwBaseInfo.gIsPayCallback = true;
            TwChangeCenterView.exitPlatform();
        }
        return true;
    }

}
