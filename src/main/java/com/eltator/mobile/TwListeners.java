/*
 * Groups small callback interfaces for UI events such as popup dismissal, login, logout, phone
 * binding, notices, password change, download confirmation and dialog buttons; each has one method
 * that the caller implements and hands to the component raising the event.
 */
package com.eltator.mobile;

import android.content.DialogInterface;

import com.eltator.mobile.net.model.MsgFragmentJBean;

public class TwListeners {

	/**
	 * 列表外部点击弹窗消失
	 */
	public interface OnPopupMissListener {
		public void onPopupMissListener();
	}

	/**
	 * 登陆发送用户名密码，登陆成功
	 */
	public interface OnLoginSendListener {
		public void onLoginSendListenr();
	}

	
	/**
	 * 退出
	 */
	public interface OnLogoutFinishListener {
		void onLogoutFinishListener(int event);
	}

	/**
	 * 绑定手机成功
	 */
	public interface OnBindPhoneSucListener {
		void onBindPhoneSucListener();
	}

	/**
	 * 获取消息通知
	 */
	public interface OnGetNoticeListener {
		void onGetNoticeListener(MsgFragmentJBean bean);
	}

	/**
	 * 修改密码 使用手机修改
	 */
	public interface OnChangePwdUsePhoneListener {
		void onChangePwdUsePhoneListener();
	}

	/**
	 * 游戏下载需要确认dialog
	 */
	public interface OnSureDownLoadListener {
		void onSureDownLoadListener();
	}

	/**
	 * dialog点击
	 */
	public interface OnDialogSureListener {
		/**
		 * Takes the same arguments as DialogInterface.OnClickListener.onClick, so a dialog click
		 * can be forwarded unchanged.
		 */
		void onDialogSureListener(DialogInterface dialogInterface, int i);
	}

	/**
	 * dialog点击
	 */
	public interface OnDialogCencalListener {
		void onDialogCencalListener(DialogInterface dialogInterface, int i);
	}

	/**
	 * 种类选择点击事件
	 */
	public interface OnClickKindChooseListener {
		void onClickKindChooseListener();
	}

}
