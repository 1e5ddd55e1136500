/*
 * Gives each callback listener a Handler bound to the thread that constructed it, so results sent
 * from any thread are handled there; when that thread has no Looper, messages are handled at once
 * on the sending thread.
 */
package com.eltator.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eltator.mobile.log.Log;

public abstract class TwCallBackBaseListener {

	private static final String TAG = "TwCallBackBaseListener";
	private Handler mHandler;

	/**
	 * 构造函数
	 */
	public TwCallBackBaseListener() {
		if (Looper.myLooper() != null) {
			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					TwCallBackBaseListener.this.handleMessage(msg);
				}
			};
		}
	}

	/**
	 * 发送数据
	 * @param msg Message
	 */
	public void sendMessage(Message msg) {
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	/**
	 * 发送数据
	 * @param status
	 */
	public void sendEmptyMessage(int status) {
		// The obtained Message is used only in the direct path; the Handler path builds its own
		// empty message.
		Message msg = Message.obtain();
		msg.what = status;
		Log.i(TAG, "sendEmptyMessage");
		if (mHandler != null) {
			mHandler.sendEmptyMessage(status);
		} else {
			handleMessage(msg);
		}
	}

	public abstract void handleMessage(Message msg);
}
