/*
 * Shows a loading dialog with a switch-account button and a countdown of about two seconds. A
 * Timer ticks every second on a background thread and posts to a Handler. The Handler counts
 * duration down; once it goes below zero, it stops the timer, dismisses the dialog and calls
 * timeOutLogin. Tapping the button instead stops the timer, calls swiAccount and dismisses.
 */
package com.eltator.mobile.dialog;

import android.app.FragmentManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;

import java.util.Timer;
import java.util.TimerTask;

public class TwSwiAccountLoadingDialog extends BaseDialogFragment implements View.OnClickListener {

    private TwSwiAccountCallBack twSwiAccountCallBack;

    public void setTwSwiAccountCallBack(TwSwiAccountCallBack twSwiAccountCallBack) {
        this.twSwiAccountCallBack = twSwiAccountCallBack;
    }

    private TextView eltator_tv_loading_text;

    private Button eltator_btn_swi_account;
    @Override
    public void initView(View view) {
        // The countdown starts as soon as the views are bound, so it runs from the moment the
        // dialog's view is built.
        eltator_btn_swi_account = (Button) view.findViewById(UtilCom.getIdByName("id", "eltator_btn_swi_account"));
        eltator_btn_swi_account.setVisibility(View.VISIBLE);
        eltator_btn_swi_account.setOnClickListener(this);
        eltator_tv_loading_text = (TextView)view.findViewById(UtilCom.getIdByName("id", "eltator_tv_loading_text"));
        String str = getActivity().getString(UtilCom.getIdByName("string", "tw_auto_login_tip1"));
        eltator_tv_loading_text.setText(str);

        startTimer();
    }

    @Override
    public void onClick(View v) {

        // Stopped before the callback so the timer schedules no more ticks that could also fire
        // timeOutLogin.
        stopTimer();

        if(twSwiAccountCallBack != null){
            // Exceptions from the callback are swallowed so that dismiss still runs.
            try {
                twSwiAccountCallBack.swiAccount();
            }catch (Throwable throwable){

            }
        }
        dismiss();

    }

    @Override
    public String getLayoutName() {
        return "eltator_dialog_swiaccountloading";
    }



    /**
     * Starts at 2000 ms. Ticks at 0, 1 and 2 seconds bring it to 1000, 0 and -1000; only the
     * third, below zero, triggers the timeout.
     */
    private long duration = 2 * 1000; // 倒计时时间，单位毫秒
    private Timer mTimer;// 计时器
    private TimerTask mTask;
    /**
     * A Handler built without a looper argument binds to the thread that constructs the dialog.
     * The TimerTask only posts here, so the countdown and the dismissal run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            duration -= 1000;
            Log.i("startTimer", "startTimer" + duration);


            if (duration < 0) {
                try{
                    stopTimer();
                    // dismissAllowingStateLoss lets the timeout dismiss the dialog even after the
                    // activity has saved its state, where plain dismiss would throw.
                    dismissAllowingStateLoss();
                    if(twSwiAccountCallBack != null) {
                        twSwiAccountCallBack.timeOutLogin();
                    }
                }catch (Throwable throwable){ }

            }
        }
    };

    @Override
    public void show(FragmentManager manager,
                     String tag) {
        super.show(manager, tag);
    }

    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // There is no initial delay, so the first tick arrives at once.
        mTimer.schedule(mTask, 0, 1000);
    }

    private void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if(getDialog() == null){
            return;
        }
        // Landscape uses half the screen width and portrait 80%; the height is the full display
        // height. For example, 1920x1080 in landscape gives a width of 960 px.
        if(dm.widthPixels > dm.heightPixels){
            getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.5),dm.heightPixels);
        }else{
            getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.8),dm.heightPixels);
        }
    }
}
