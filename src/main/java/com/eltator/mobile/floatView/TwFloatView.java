/*
 * One shared popup is shown over the current activity. TwFloatViewOntouch, given this object's
 * Handler, reports drags and edge snaps to it as messages. Each report restarts a single delayed
 * shrink task, and shrinking or restoring swaps the ball image, hides or shows the word view and
 * re-snaps the popup to the recorded side at the touch helper's mScreenY. mBall, mWord and
 * mActivity are set only by startFloatView, which must come before the timer or the touch messages
 * can act. onDestroyFloatView clears pending work and the touch helper's state.
 */
package com.eltator.mobile.floatView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.eltator.mobile.base.RR;
import com.eltator.mobile.dialog.TwUserCenterDialog;
import com.eltator.mobile.statistics.util.DensityUtil;
import com.eltator.mobile.utils.UtilCom;

/**
 * 登录后显示的悬浮球：一个按屏幕绝对坐标摆放的 PopupWindow。
 * TwFloatViewOntouch 负责拖动和松手后靠边，并把结果发到这里的 Handler；
 * 靠边闲置一段时间后缩成半个球，再次触摸时恢复；点击打开用户中心 TwUserCenterDialog。
 */
public class TwFloatView extends PopupWindow {

    // 靠边闲置多久后缩小（毫秒）
    private static final long SHRINK_DELAY = 3000;

    /**
     * Not synchronized; it is created on first use and replaced by startFloatView when the
     * activity changes.
     */
    private static TwFloatView instance;

    private Activity mActivity;
    private ImageView mBall;
    private View mWord;
    // 当前靠在右边
    private boolean mIsRight = false;

    /**
     * Bound to the main looper, so the touch helper's messages and the shrink task run on the UI
     * thread, and one removeCallbacksAndMessages call cancels both.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10013 || msg.what == 10022) {
                // 松手后已靠到左边 / 右边
                mIsRight = msg.what == 10022;
                // Every snap restarts the countdown, so the ball shrinks only after SHRINK_DELAY
                // has passed with no further snap.
                startShrinkTimer();
            } else if (msg.what == 10021) {
                // 缩小状态下被触摸：恢复
                restore();
            } else if (msg.what == 10023) {
                // 10023 only restarts the countdown and changes neither the side nor the size.
                startShrinkTimer();
            }
        }
    };

    private final Runnable mShrinkRunnable = new Runnable() {
        @Override
        public void run() {
            shrink();
        }
    };

    private TwFloatView() {
        super();
    }

    /**
     * After a change of activity, startFloatView replaces the instance, so a reference kept from
     * an earlier call points to the old, dismissed popup.
     */
    public static TwFloatView getInstance() {
        if (instance == null) {
            instance = new TwFloatView();
        }
        return instance;
    }

    /**
     * 在 activity 上显示悬浮球（靠左，屏幕高度三分之一处）。已显示时先移除旧的。
     */
    public void startFloatView(final Activity activity) {
        // Dismissing first makes a second call on the same activity replace the shown ball instead
        // of adding another popup, and it drops any pending shrink.
        onDestroyFloatView();
        if (getContentView() != null && getContentView().getContext() != activity) {
            // PopupWindow 一直用第一次显示时那个 Activity 的 WindowManager，换了 Activity 就换一个悬浮球
            instance = new TwFloatView();
            instance.startFloatView(activity);
            return;
        }
        mActivity = activity;
        // Each show starts on the left, which matches the x of 0 passed to showAtLocation.
        mIsRight = false;

        View content = LayoutInflater.from(activity).inflate(RR.layout.tw_service_floatwindow, null);
        mBall = (ImageView) content.findViewById(RR.id.img_floatwindows);
        mWord = content.findViewById(UtilCom.getIdByName("id", "tw_float_word"));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // For example, a height of 1920 puts the ball's top at y 640, and the touch helper keeps
        // that y for later snaps until it changes it.
        final int y = DensityUtil.getHeiht(activity) / 3;
        TwFloatViewOntouch touch = TwFloatViewOntouch.getInstance();
        // The touch helper is a shared singleton, so its state from any earlier ball is reset here
        // before the new content starts sending it touches.
        touch.setTwFloatViewOntouch(activity, mHandler, this);
        touch.setIsFloatSmall(false);
        touch.setStartTimer(true);
        touch.mScreenY = y;
        content.setOnTouchListener(touch);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the activity that is current when the click happens.
                new TwUserCenterDialog().show(mActivity.getFragmentManager(), "TwUserCenterDialog");
            }
        });

        // 等 activity 的窗口挂上后再显示
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                // These checks drop a stale post: a later startFloatView or onDestroyFloatView
                // changes mActivity, and a finishing activity can no longer host the window.
                if (mActivity == activity && !isShowing() && !activity.isFinishing()) {
                    showAtLocation(decor, Gravity.LEFT | Gravity.TOP, 0, y);
                    startShrinkTimer();
                }
            }
        });
    }

    /**
     * 移除悬浮球。未显示时什么也不做，可重复调用。
     */
    public void onDestroyFloatView() {
        // A null token removes every queued message and the pending shrink task, so nothing fires
        // on a dismissed popup.
        mHandler.removeCallbacksAndMessages(null);
        mActivity = null;
        if (isShowing()) {
            dismiss();
        }
        TwFloatViewOntouch.getInstance().onDestory();
        TwFloatViewOntouch.getInstance().setIsFloatSmall(false);
    }

    private void startShrinkTimer() {
        mHandler.removeCallbacks(mShrinkRunnable);
        mHandler.postDelayed(mShrinkRunnable, SHRINK_DELAY);
    }

    private void shrink() {
        // A dismiss that does not go through onDestroyFloatView leaves the task queued; this check
        // keeps it from changing the views of a hidden popup.
        if (!isShowing()) {
            return;
        }
        // The helper is told the ball is small, so that a later touch on the small ball can be
        // reported back.
        TwFloatViewOntouch.getInstance().setIsFloatSmall(true);
        // The small image is chosen by the side recorded from the last snap.
        mBall.setImageResource(mIsRight ? RR.drawable.tw_toolbar_normalbtn_right : RR.drawable.tw_toolbar_normalbtn_left);
        mWord.setVisibility(View.GONE);
        stickToEdge();
    }

    private void restore() {
        TwFloatViewOntouch.getInstance().setIsFloatSmall(false);
        TwFloatViewOntouch.getInstance().setStartTimer(true);
        mBall.setImageResource(RR.drawable.tw_toolbar_normalbtn);
        mWord.setVisibility(View.VISIBLE);
        stickToEdge();
        // A restored ball gets a new countdown, so if it is left alone it shrinks again after
        // SHRINK_DELAY.
        startShrinkTimer();
    }

    // 大小变化后重新贴到所在的一边
    private void stickToEdge() {
        // On the right the full screen width is passed as x; sizes of -1 make update keep the
        // popup's current width and height.
        int x = mIsRight ? DensityUtil.getWidth(mActivity) : 0;
        update(x, TwFloatViewOntouch.getInstance().mScreenY, -1, -1);
    }
}
