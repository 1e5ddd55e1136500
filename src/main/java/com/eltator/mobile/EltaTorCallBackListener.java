/*
 * Holds the platform's callback objects in static fields and defines the listener bases that turn
 * a Handler Message into a typed callback. Each abstract listener extends TwCallBackBaseListener,
 * so a Message sent to it is delivered on the thread that built it and then mapped from msg.what
 * to a single result-code method.
 */
package com.eltator.mobile;

import android.os.Handler;
import android.os.Message;

/**
 * 主要对应回调的定义
 * 
 */
public class EltaTorCallBackListener {
	public static Handler mHandler;
	/**
	 * 登陆流程回调
	 */
	public static OnLoginProcessListener mOnLoginProcessListener;
	public static OnCallbackListener mLogoutListener;//登出接口

	public static OnCallbackListener mChangePasswordListener;
	public static OnCallbackListener mRegisterListener;
	public static OnExitPlatformListener mExitPlatformListener;

	public static OnPayProcessListener mOnPayProcessListener;

	public EltaTorCallBackListener() {
	}

	public static abstract class OnCallbackListener extends TwCallBackBaseListener {

		@Override
		public void handleMessage(Message msg) {
			// Only msg.what carries the result code; obj and the arg fields are ignored.
			callback(msg.what);
		}

		/**
		 * 回调结果
		 * @param resultCode 结果码
		 */
		public abstract void callback(int resultCode);
	}

	public interface OnExitPlatformListener {
		/**
		 * 退出
		 */
		void onExitPlatform();
	}

	/**
	 * One listener receives both login results and logout notices, so an implementation must
	 * handle both abstract methods.
	 */
	public static abstract class OnLoginProcessListener extends TwCallBackBaseListener {

		@Override
		public void handleMessage(Message msg) {
			// -83 和 -82 为登出通知，其余为登录结果
			if (msg.what == -83 || msg.what == -82) {
				finishLogoutProcess(msg.what);
			} else {
				finishLoginProcess(msg.what);
			}
		}

		/**
		 * 登录流程完成回调
		 * @param resultCode 结果码
		 */
		public abstract void finishLoginProcess(int resultCode);

		/**
		 * 登出回调
		 * @param resultCode 结果码
		 */
		public abstract void finishLogoutProcess(int resultCode);
	}

	public static abstract class OnPayProcessListener extends TwCallBackBaseListener {

		@Override
		public void handleMessage(Message msg) {
			finishPayProcess(msg.what);
		}

		/**
		 * 支付流程完成回调
		 * @param resultCode 结果码
		 */
		public abstract void finishPayProcess(int resultCode);
	}
}
