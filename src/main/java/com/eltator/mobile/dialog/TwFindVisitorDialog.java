/*
 * Shows a dialog that collects an account and password and starts a login through TwLoginControl
 * with them. A click on the login button checks both fields, shows a spinning progress view and
 * registers mHandler with TwLoginControl before starting the login thread. mHandler then handles
 * the result codes: it updates the view, clears that registration and forwards a code to
 * EltaTorCallBackListener.mOnLoginProcessListener. The isLogining flag is shared by the click path
 * and the handler, so only one login runs at a time.
 */
package com.eltator.mobile.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.BaseCustomFragmentDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.utils.UtilCom;

@SuppressLint("InlinedApi")
public class TwFindVisitorDialog extends BaseCustomFragmentDialog implements View.OnClickListener {
	
	private final static String TAG = "TwLoginMember";
	private LinearLayout mLayout;
	private boolean isInput = false;
	private boolean isLogining = false;// 判断是否已经处于登陆的状态，避免点击多次
	private ViewGroup.LayoutParams mLayoutParams;
	private boolean isShow = false;
	/**
	 * Holds the most recently constructed dialog; getInstance returns null until one has been
	 * created.
	 */
	private static TwFindVisitorDialog instance;
	private TextView gamedis_tv;
	private EditText mAccount;
	private EditText mPassword;
	private String mPasswordText;
	ImageView tw_sdk_close_iv;
	private Button mLoginButton;
	private View mLoginProgress;
	private String mAccountText;
	ImageView tw_sdk_back_iv;
	
	public TwFindVisitorDialog(){
		instance = this;
	}
	
	public static TwFindVisitorDialog getInstance(){
		return instance;
	}

 	@Override 
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
	 // The view is inflated and wired only once; a later call returns the same rootView without
	 // running initView again.
	 if (rootView == null) {
	        rootView = inflater.inflate(UtilCom.getIdByName("layout", "tw_findvisitoraccount"),container,false);
	        initView();
	    }
		    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	        return rootView;
    }
	 
	
	private void initView() {
		tw_sdk_close_iv = (ImageView) rootView.findViewById(UtilCom.getIdByName("id", "tw_sdk_close_iv"));
		tw_sdk_back_iv = (ImageView) rootView.findViewById(UtilCom.getIdByName("id", "tw_sdk_back_iv"));
		
		tw_sdk_close_iv.setOnClickListener(this);
		tw_sdk_back_iv.setOnClickListener(this);
		
		gamedis_tv = (TextView) rootView.findViewById(UtilCom.getIdByName("id", "gamedis_tv"));
		String tip1 = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_find_visitor_tip1"));
		String tip2 = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_find_visitor_tip2"));
	   // The tip reads as the first string resource, then the app name, then the second resource,
	   // joined with no separators.
	   String gameText = tip1+UtilCom.getAppName() +tip2;	
		
		gamedis_tv.setText(gameText);
		
		
		
		
		mAccount = (EditText)rootView.findViewById(UtilCom.getIdByName("id", "tw_uid_account"));
		mPassword = (EditText)rootView.findViewById(UtilCom.getIdByName("id", "tw_uid_password"));
		mLoginButton = (Button)rootView.findViewById(UtilCom.getIdByName("id", "tw_account_login_log"));
		mLoginButton.setOnClickListener(this);
		mLayout = (LinearLayout) rootView.findViewById(UtilCom.getIdByName("id", "tw_account_layout"));
		mLoginProgress  = rootView.findViewById(UtilCom.getIdByName("id", "tw_login_progress"));
		mLoginProgress.setOnClickListener(this);
		mLoginProgress.setVisibility(View.GONE);//默认先隐藏
		mAccount.setText(mAccountText);
		mPassword.setText(mPasswordText);
		
		mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		
		
		
		
		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}
	/**
	 * Receives the login outcome codes once onClick has registered it with TwLoginControl. Every
	 * message, including unknown codes, ends by clearing isLogining and the registration, then
	 * forwards a code to the login process listener if one is set.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			// Codes without their own mapping forward -100. For example, a -97 input format error
			// shows its toast and forwards -100, while -96 forwards 0 and -99 forwards -3.
			int sendMsg = -100;// 初始化转发信息

			switch (msg.what) {
			case -96://登陆成功
				// On success this dialog closes first, then TwLoginControl is asked to clear its
				// dialogs.
				dismiss();
				TwLoginControl.clearAllDialog();
				sendMsg = 0;
				
				break;
			case -99://登陆失败
				// Each failure case hides the progress view so the form can be used again; the
				// dialog itself stays open.
				mLoginProgress.setVisibility(View.GONE);
				sendMsg = -3;
				Toast.makeText(UtilCom.getInfo().getCtx(), RR.string.tw_network_error, Toast.LENGTH_SHORT).show();
				break;
				
			case -97://输入格式不对
				mLoginProgress.setVisibility(View.GONE);

				Toast.makeText(UtilCom.getInfo().getCtx(), RR.string.tw_input_form_error, Toast.LENGTH_SHORT).show();
				break;
			case -98:  //参数错误
				mLoginProgress.setVisibility(View.GONE);

				Toast.makeText(UtilCom.getInfo().getCtx(),RR.string.tw_error_parameters, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;

			}
			
			// The flag is reset here rather than in onClick, so the next click gets through only
			// after a result has arrived.
			isLogining = false;
			TwLoginControl.setmHandler(null);
			if(EltaTorCallBackListener.mOnLoginProcessListener != null){
				EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(sendMsg);
			}
		}
		
		
	};

	@Override
	public void onClick(View v) {
		
		
		
		// While a login is pending, every click is dropped, close and back included.
		if(isLogining){
			return;
		}
		
		if (v == mLoginButton) {// 直接登陆
			isLogining = true;
			String userStr = mAccount.getText().toString();
			String pwdStr = mPassword.getText().toString();
			// When validation fails, the flag is reset at once, because no handler message will
			// come to clear it.
			if (checkLoginInputText(userStr, pwdStr)) {
				mLoginProgress.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(mContext, RR.anim.tw_login_anim);
				anim.setInterpolator(new LinearInterpolator());
				rootView.findViewById(UtilCom.getIdByName("id", "tw_login_remote")).startAnimation(anim);
				// The handler is registered before the thread starts, so the result has somewhere
				// to arrive.
				TwLoginControl.setmHandler(mHandler);
				TwLoginControl.getInstance().startLoginThread(mContext,userStr,pwdStr,isInput);
			}else{
				isLogining = false;
			}

		}else if(v==tw_sdk_close_iv){
			dismiss();
		}else if(v == tw_sdk_back_iv){
			dismiss();
		}else 
			{
			Log.i(TAG, "onClick default");
		}

	}
	/**
	 * The account is checked first, so at most one toast appears. A 3-character account fails with
	 * the account message; a 4-character account with a 5-character password fails with the
	 * password message; 4 and 6 pass. Null counts as too short.
	 */
	public boolean checkLoginInputText(String username, String pwd) {
		if (!(username != null && username.length() >= 4)) {
			Toast.makeText(mContext, RR.string.tw_eltatorAcount_check,Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!(pwd != null && pwd.length() >= 6)) {
			Toast.makeText(mContext, RR.string.tw_password_null,Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}
	
	
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		
	}
	


	private void exitLogin(){
		if(EltaTorCallBackListener.mOnLoginProcessListener != null){
			EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-1);
		}
	}
	
	
	
}
