/*
 * Drags a floating window by touch, snaps it to the nearer screen side on release, and reports
 * each outcome to a Handler as a Message. A single shared instance is created lazily by
 * getInstance. setTwFloatViewOntouch must supply the context, handler and TwFloatView before any
 * touch arrives. Between DOWN, MOVE and UP it keeps the press point and the window's resting
 * position in fields. Flags set from outside block dragging in small-icon mode or while a popup
 * shows, and request a one-time timer message.
 */
package com.eltator.mobile.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.eltator.mobile.statistics.util.DensityUtil;

public class TwFloatViewOntouch implements View.OnTouchListener
{

    private static TwFloatViewOntouch instance;

    private TwFloatView mFloatView;
    private int lastX, lastY;
    private int dx, dy;
    private int mScreenX;
    /**
     * The window's resting y. It is set on DOWN on Android 7.0 and up and on every UP, and MOVE
     * offsets from it. It is public, so other code can read or change it.
     */
    public int mScreenY;
    private Context mContext;
    private Handler mHander;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;
    private boolean mIsStartTimer = false;
    /**
     * Cleared by a DOWN in small-icon mode so the MOVEs of that gesture are ignored; the next UP
     * sets it back.
     */
    private boolean mIsSendMsg = true;

    private int[] location = new int[2];



    public static TwFloatViewOntouch getInstance()
    {
        if (instance == null)
        {
            instance = new TwFloatViewOntouch();
        }

        return instance;
    }

    public void setTwFloatViewOntouch(Context context, Handler handler, TwFloatView floatView)
    {
        mHander = handler;
        mFloatView = floatView;
        mContext = context;
    }

    public void setIsFloatSmall(boolean small)
    {
        mIsFloatSmall = small;
    }

    public void setIsPopShow(boolean popShow)
    {
        mIsPopShow = popShow;
    }

    /**
     * Snaps the window by comparing its screen x with half the screen width. With width 1080, x
     * 300 is below 540, so the window goes to x 0 with what 10013; x 700 sends it to x 1080 with
     * what 10022. The y stays mScreenY.
     */
    private Message floatViewToGo(View v, MotionEvent event, Message msg)
    {
        //移动到屏幕两边
        final int screenWidth = DensityUtil.getWidth(mContext);

        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);

        if (viewLocation[0] < screenWidth >> 1)
        {
            mScreenX = 0;
            mFloatView.update(0, mScreenY, -1, -1);
            msg.what = 10013;

        }
        else
        {
            mFloatView.getContentView().measure(0, 0);
            mScreenX = DensityUtil.getWidth(mContext);
            mFloatView.update(DensityUtil.getWidth(mContext), mScreenY, -1, -1);
            msg.what = 10022;

        }
        return msg;
    }

    public void setStartTimer(boolean start)
    {
        mIsStartTimer = start;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                //小图标模式屏蔽onTouch
                if (mIsFloatSmall)
                {
                    // In small-icon mode the DOWN is consumed and reported as what 10021 with obj
                    // false, and no press point is recorded.
                    Message msg = mHander.obtainMessage();
                    msg.what = 10021;
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    Log.i("eltator", "samll icon , interreupt");
                    mIsSendMsg = false;
                    return true;
                }

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)//7.0以上修正方法
                {
                    // On Android 7.0 and up the window's drawn screen y is read back, so the drag
                    // starts from where the window actually is.
                    mFloatView.getContentView().getLocationOnScreen(location);
                    mScreenY = location[1];
                    dy = mScreenY;
                }


                break;

            case MotionEvent.ACTION_MOVE:

                // The timer message 10023 is sent once, on the first MOVE after
                // setStartTimer(true), and then the flag clears.
                if (mIsStartTimer == true)//如果需要开启定时器

                {//进行定时器开启通知
                    Message msg = mHander.obtainMessage();
                    msg.what = 10023;
                    mHander.sendMessage(msg);
                    Log.i("eltator", "timer start");
                    mIsStartTimer = false;

                }

                if (!mIsSendMsg)
                {
                    Log.i("eltator", "not sendmsg, interupt");
                    return false;
                }


                //pop弹出后屏蔽
                if (mIsPopShow)
                {
                    Log.i("eltator", "pop is showing, interupt");
                    return false;
                }

                // New position is the resting position plus the finger offset. Press at (100,
                // 500), finger now at (160, 540), mScreenX 0 and mScreenY 300 give (60, 340).
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)//7.0以上修正方法
                {

                    mFloatView.getContentView().measure(0, 0);
                    // Keeps y between half the window height and the screen height minus the
                    // window height. A 120 px window on a 1920 px screen stays within 60 to 1800.
                    int distancetop = mFloatView.getContentView().getHeight() / 2;
                    if (dy < distancetop)
                    {
                        dy = distancetop;
                    }
                    if (dy > DensityUtil.getHeiht(mContext) - 2 * distancetop)
                    {
                        dy = DensityUtil.getHeiht(mContext) - 2 * distancetop;

                    }
                }

                mFloatView.update(dx, dy, -1, -1);

                break;

            case MotionEvent.ACTION_UP:
                //判断是拖动还是点击
                mIsSendMsg = true;
                // Stores the last dragged y as the new resting y for the next gesture.
                mScreenY = dy;
                {
                    Message msg = mHander.obtainMessage();
                    msg = floatViewToGo(mFloatView.getContentView(), event, msg);

                    // Less than 10 px of movement on both axes counts as a tap. The snap message
                    // is still sent, with obj false, and returning false leaves the event to the
                    // view.
                    if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10)
                    {
                        //不处理up事件，让down与up事件在btn向下传递

                        msg.obj = false;
                        mHander.sendMessage(msg);
                        return false;

                    }

                    // A drag: the message carries obj true and the UP is consumed.
                    msg.obj = true;
                    mHander.sendMessage(msg);
                    return true;
                }


        }
        return false;
    }

    public void onDestory()
    {

        // Resets only the coordinates; the mode flags and the held handler, window and context are
        // kept.
        lastX = 0;
        lastY = 0;//储存上次手指按下的横纵坐标
        dx = 0;
        dy = 0;//手指移动时浮窗横纵坐标
        mScreenX = 0;
        mScreenY = 0;//浮窗显示到屏幕两边时的横纵坐标
    }
}
