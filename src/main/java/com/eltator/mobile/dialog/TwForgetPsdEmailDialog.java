/*
 * Drives a two-step password reset by email: the user enters an account and email address to
 * request a code, then enters the code to have it verified. Both steps go through toFindPwd, which
 * shows a progress dialog and runs the matching TwLoginControl request on an AsyncTask; isChanging
 * blocks a second request while one is running. A successful code request starts a 60-second
 * countdown on the code button. A successful verification passes the account to TwChangeCenterView
 * and shows a TwResetPasswordDialog. This dialog listens to both the reset dialog and
 * TwInnerResetPasswordView and dismisses itself when either reports back.
 */
package com.eltator.mobile.dialog;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwListeners;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.BaseCustomFragmentDialog;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.CommenHttpResult;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwTransferInfo;
import com.eltator.mobile.widget.view.TwInnerResetPasswordView;

public class TwForgetPsdEmailDialog extends BaseCustomFragmentDialog implements View.OnClickListener,
		TwListeners.OnChangePwdUsePhoneListener, TwResetPasswordDialog.ResetPasswordLister {


	private EditText mAccountEdit;
	private EditText mEmailAddressEdit;
	private EditText mEmailCodeEdit;
	private Button mGetCodeBtn;
	private Button mSutmitBtn;
	private CustProgressDialog mProgressdialog;

	private AsyncTask<Integer, Integer, CommenHttpResult> mAsyncTask;
	private boolean isChanging = false;
	
	ImageView tw_sdk_close_iv;
	ImageView tw_sdk_back_iv;
	@Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
	 if (rootView == null) {
	        rootView = inflater.inflate(UtilCom.getIdByName("layout", "tw_forgetpwdemail_layout"),container,false);
	        initView();
	    }
		    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	        return rootView;
    }
	
	private void initView() {
		mAccountEdit = (EditText) rootView.findViewById(UtilCom.getIdByName("id", "tw_forgetpwd_account_edit"));
		mEmailAddressEdit = (EditText) rootView.findViewById(UtilCom.getIdByName("id","tw_findpwd_email_address"));
		mEmailCodeEdit = (EditText) rootView.findViewById(UtilCom.getIdByName("id","tw_findpwd_email_code"));
		mGetCodeBtn = (Button) rootView.findViewById(UtilCom.getIdByName("id","tw_forgetpwd_code_btn"));
		mSutmitBtn = (Button) rootView.findViewById(UtilCom.getIdByName("id","tw_forgetpwd_submit_btn"));
		
		mGetCodeBtn.setOnClickListener(this);
		mSutmitBtn.setOnClickListener(this);
		
		tw_sdk_close_iv = (ImageView) rootView.findViewById(UtilCom.getIdByName("id", "tw_sdk_close_iv"));
		tw_sdk_back_iv = (ImageView) rootView.findViewById(UtilCom.getIdByName("id", "tw_sdk_back_iv"));
		
		tw_sdk_close_iv.setOnClickListener(this);
		tw_sdk_back_iv.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {

		
		// Close and back are handled before any field check, so they work even while the form is
		// empty.
		if (v == tw_sdk_close_iv) {
			dismiss();
			return;
		}else if(v == tw_sdk_back_iv){
			dismiss();
			return;
		}
		
		// Account and email are required for both buttons, even though the submit step sends only
		// the account and the code.
		if (TextUtils.isEmpty(mAccountEdit.getText())) {
			String text = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_user_name_nil"));
			Toast.makeText(mContext, text,Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(mEmailAddressEdit.getText())) {
			String text = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_mail_add_nil"));
			Toast.makeText(mContext, text,Toast.LENGTH_SHORT).show();
			return;
		}

		if (v == mGetCodeBtn) 
		{
			// Type 1 requests a code, and the second argument is the email address.
			toFindPwd(mAccountEdit.getText().toString().trim(), mEmailAddressEdit.getText().toString().trim(), 1);	
			
		} 
		else if (v == mSutmitBtn)
		{
	
			if (TextUtils.isEmpty(mEmailCodeEdit.getText()))
			{
				String text = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_check_code_nil"));
				Toast.makeText(mContext,text,Toast.LENGTH_SHORT).show();
				return;
			}
			// Type 2 verifies the code; here the second argument is the code, not the address.
			toFindPwd(mAccountEdit.getText().toString().trim(), mEmailCodeEdit.getText().toString().trim(), 2);
			
		}
	}

	/**
	 * Runs one request of the given type. A call made while another request is still running is
	 * ignored, which also absorbs a double tap on either button.
	 */
	private void toFindPwd(final String account, final String addressorcode, int type)
	{
		if (isChanging) {
			return;
		}
		
		isChanging = true;
		TwControlCenter.getInstance().setContinue(true);
		mProgressdialog = new CustProgressDialog(mContext, RR.style.tw_LoginDialog, mContext.getString(RR.string.tw_progress_wait));
		mProgressdialog.show();
		mAsyncTask = new AsyncTask<Integer, Integer, CommenHttpResult>()
		{
			// This field is filled from the execute argument in the background and read again in
			// onPostExecute, so the result is handled for the same type that was sent.
			int type;

			@Override
			protected CommenHttpResult doInBackground(Integer... params)
			{
				type = params[0];
				
				// Starts as an empty result, so a type other than 1 or 2 still returns a non-null
				// object.
				CommenHttpResult rs = new CommenHttpResult();
				
			
				if (type == 1)
				{
					rs = TwLoginControl.getInstance().startFindPsdByEmailGetCode(mContext, account, addressorcode);
				}
				else if(type == 2)
				{
					Log.i("eltator", "startFindPsdByEmail 222");
					rs = TwLoginControl.getInstance().startFindPsdByEmail(mContext, account, addressorcode);
				}

				
				return rs;
			}

			@Override
			protected void onPostExecute(CommenHttpResult rs)
			{
				// The progress dialog and the flag are cleared before the result is examined, so
				// any outcome, failure included, allows a new request.
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isChanging = false;
				Log.i("eltator", "onPostExecute 222");
				if (rs != null) 
				{
					// A ret of 1 means success; any other value shows the message text returned
					// with the result.
					if (rs.getRet() == 1) 
					{
						if (type == 1) 
						{
							String text = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_get_mail_code"));
							Toast.makeText(mContext, text,Toast.LENGTH_SHORT).show();
							// The timer runs 60000 ms in 1000 ms steps, and the button shows the
							// remaining whole seconds; for example, 42700 ms left shows 42S. The
							// button becomes clickable again when the timer finishes.
							time = new TimeCount(60000, 1000);
							time.start();
						} 
						else if (type == 2)
						{
							String text = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_check_success"));
							Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
							TwTransferInfo info = new TwTransferInfo(605);
							info.addElement("account", account);
							// This dialog is registered as the listener of both the inner reset
							// view and the reset dialog, so a report from either one dismisses it
							// through the callbacks below.
							TwInnerResetPasswordView.setChangePwdUsePhoneListener(TwForgetPsdEmailDialog.this);
							TwChangeCenterView.toShowNextView(605, info);
							TwResetPasswordDialog resetDialog = new TwResetPasswordDialog(account);
							resetDialog.setResetPasswordLister(TwForgetPsdEmailDialog.this);
							resetDialog.show(getFragmentManager(), "loginDialog");
						}
					} 
					else 
					{
						Toast.makeText(mContext, rs.getMsg(),Toast.LENGTH_SHORT).show();
					}

				} 
				else 
				{
					android.util.Log
							.e("eltator",
									"com.eltator.mobile.dialog.TwForgetPsdEmailDialog.onPostExecute.CommenHttpResult is null");
				}
				super.onPostExecute(rs);
			}

			@Override
			protected void onCancelled()
			{
				Log.i("oncancelled", "onCancelled");
				super.onCancelled();
			}
		};
		mAsyncTask.execute(type);

	}

	
	/**
	 * 设置获取验证码的时间
	 *
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发

			// Both timer callbacks skip the button update when mContext is null.
			if(mContext != null){
				String text = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_send_second"));
				mGetCodeBtn.setText(text);
				mGetCodeBtn.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			if(mContext != null){
				// The button is disabled on every tick, so a new code cannot be requested during
				// the countdown.
				mGetCodeBtn.setClickable(false);
				String text = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_send_second"));
				mGetCodeBtn.setText(text + millisUntilFinished / 1000 + "S");
			}
		}
	}
	private TimeCount time;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A request still running when the dialog closes is dropped with it.
		if (mAsyncTask != null) {
			mAsyncTask.cancel(true);
		}
		// The progress dialog is closed here as well, so it does not stay on screen after the
		// fragment is destroyed.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
	}

	/**
	 * Either completion callback closes this dialog.
	 */
	@Override
	public void onChangePwdUsePhoneListener() 
	{
		dismiss();
	}

	@Override
	public void setPasswordSucces() 
	{
		dismiss();
	}
}
