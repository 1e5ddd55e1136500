/*
 * Shows a login dialog with account and password fields, clear buttons, a dropdown of saved logins
 * and a spinning progress overlay. Pressing login checks the input, starts the spinner, registers
 * this dialog's handler with TwLoginControl and starts its login thread. The result comes back as
 * a message that stops the spinner and shows an error toast, or closes all login dialogs. That
 * result, and the back key, is forwarded as a status code to EltaTorCallBackListener's login
 * listener. The saved-login list is static and must be set through setList before the dropdown can
 * open.
 */
package com.eltator.mobile.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

@SuppressLint("InlinedApi")
public class TwLoginMember extends Dialog implements View.OnClickListener{
	private Context mContext;
	private static final String TAG = "TwLoginMember";
	/**
	 * Assigned by every constructor call, so it refers to the most recently constructed dialog,
	 * which the success message dismisses.
	 */
	private static TwLoginMember instance;	//自己的实例
	
	private ImageView mImageRemote;	//转圈的图片
	private EditText mAccount;
	private EditText mPassword;
	private Button mLoginButton;
	private ImageView mLoginMore;
	private TextView mForgetPassword;
	private View mLoginProgress;
	private ImageView mDeleteAccount;
	private ImageView mDeletePassword;
	
	private LinearLayout mLayout;
	
	private LoginHistoryAdapter mAdapter;
	private ListView mListView;
	private PopupWindow pop;

	/**
	 * True when the password being submitted differs from the one prefilled or picked from
	 * history; it is recomputed on every login click and passed to startLoginThread.
	 */
	private boolean isInput = false;
	/**
	 * While true, onClick ignores every click; set on a login click and cleared by the handler or
	 * by failed input validation.
	 */
	private boolean isLogining = false;
	/**
	 * Tracks whether pop is on screen; pop can exist while hidden, and it is then reused by the
	 * toggle in clickLoginMore.
	 */
	private boolean isShow = false;
	/**
	 * Read only in onCreate, so setViewSize has to be called before the dialog is first shown.
	 */
	private ViewGroup.LayoutParams mLayoutParams;

	/**
	 * Baseline password used to detect edits: the field's text after onCreate, or the password of
	 * a history row the user picked.
	 */
	private String mCurrPassword = "";
	private String mAccountText;
	private String mPasswordText;
	/**
	 * Static, so it is shared by every instance and outlives any single dialog.
	 */
	private static List<LoginInfo> mLoginInfoList;
	
	public TwLoginMember(Context context) {
		super(context, RR.style.tw_CustomDialog);
		mContext = context;
		mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		instance = this;
	}
	public static TwLoginMember getInstance() {
		return instance;
	}
	/**
	 * Codes -99, -98 and -97 stop the spinner and toast an error, and -96 means success. Only -99
	 * (status -3) and -96 (status 0) change the status; any other code reports -100 and leaves the
	 * spinner running.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int status = -100;
			switch (msg.what) {
			case -99://转菊花失败
				mImageRemote.clearAnimation();
				mLoginProgress.setVisibility(View.GONE);
				Toast.makeText(getContext(), RR.string.tw_network_error, Toast.LENGTH_SHORT).show();
				status = -3;
				break;
			case -98:
				//转菊花失败
				mImageRemote.clearAnimation();
				mLoginProgress.setVisibility(View.GONE);
				Toast.makeText(getContext(), RR.string.tw_error_parameters, Toast.LENGTH_SHORT).show();
				break;
			case -97:
				mImageRemote.clearAnimation();
				mLoginProgress.setVisibility(View.GONE);
				Toast.makeText(getContext(), RR.string.tw_input_form_error, Toast.LENGTH_SHORT).show();
				break;
			case -96:	//登录成功，关闭所有登录界面
				instance.dismiss();
				TwLoginControl.clearAllDialog();
				status = 0;
				break;
			}
			isLogining = false;
			// Unregisters after any result so later login messages no longer reach this dialog.
			TwLoginControl.setmHandler(null);
			/*通知用户是否登录*/
			if(EltaTorCallBackListener.mOnLoginProcessListener != null) {
				EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(status);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏导航栏
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialogView = (RelativeLayout) inflater.inflate(UtilCom.getIdByName("layout", "tw_login_member"), null);
		setContentView(dialogView, mLayoutParams);

		mAccount = (EditText) dialogView.findViewById(UtilCom.getIdByName("id","tw_account_login_account"));
		mPassword = (EditText) dialogView.findViewById(UtilCom.getIdByName("id","tw_account_login_password"));
		mLoginButton = (Button) dialogView.findViewById(UtilCom.getIdByName("id","tw_account_login_log"));
		mLoginButton.setOnClickListener(this);
		mLoginMore = (ImageView) dialogView.findViewById(UtilCom.getIdByName("id","tw_account_login_more"));
		mLoginMore.setOnClickListener(this);
		mForgetPassword = (TextView) dialogView.findViewById(UtilCom.getIdByName("id","tw_login_forget_password"));
		mForgetPassword.setOnClickListener(this);

		mLayout = (LinearLayout) dialogView.findViewById(UtilCom.getIdByName("id","tw_account_layout"));
		mImageRemote = (ImageView) dialogView.findViewById(UtilCom.getIdByName("id","tw_login_remote"));

		//菊花的
		mLoginProgress = dialogView.findViewById(UtilCom.getIdByName("id", "tw_login_progress"));
		mLoginProgress.setOnClickListener(this);
		mLoginProgress.setVisibility(View.GONE);

		// Applies values given to setAccountText or setPasswordText before the views existed.
		mAccount.setText(mAccountText);
		mPassword.setText(mPasswordText);
		mDeleteAccount = (ImageView) dialogView.findViewById(UtilCom.getIdByName("id", "tw_login_del_account"));
		mDeleteAccount.setOnClickListener(this);
		mDeletePassword = (ImageView) dialogView.findViewById(UtilCom.getIdByName("id", "tw_login_del_password"));
		mDeletePassword.setOnClickListener(this);

		// Captured after the prefill, so submitting an unchanged prefilled password gives isInput
		// false.
		mCurrPassword = mPassword.getText().toString();

		mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String acc = mAccount.getText().toString();
				// Any focus move between the fields closes the history dropdown.
				closePopWindow();
				
				if(hasFocus){
					if(acc != null && !acc.equals("")){
						mDeleteAccount.setVisibility(View.VISIBLE);
					}
				}else{
					mDeleteAccount.setVisibility(View.GONE);
				}
			}
		});

		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String psd = mPassword.getText().toString();
				closePopWindow();

				if(hasFocus){
					if(psd != null && !psd.equals("")){
						mDeletePassword.setVisibility(View.VISIBLE);
					}
				}else{
					mDeletePassword.setVisibility(View.GONE);
				}
			}
		});

		this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 设置最如最新登录的历史记录
	 * @param list 历史记录列表
	 */
	public static void setList(List<LoginInfo> list) {
		mLoginInfoList = list;
	}

	/**
	 * 设置登录界面的布局参数
	 * @param layoutParams 布局参数
	 */
	public void setViewSize(ViewGroup.LayoutParams layoutParams) {
		mLayoutParams = layoutParams;
	}


	@Override
	public void onClick(View v) {
		if(isLogining) {
			return;
		}
		
		if (v == mLoginButton) {
			isLogining = true;
			String account = mAccount.getText().toString();
			String password = mPassword.getText().toString();
			closePopWindow();

			//如果密码被更改
			if(mCurrPassword.equals(password)) {
				isInput = false;
			} else {
				isInput = true;
			}

			//检查输入合法性
			if (checkLoginInputText(account, password)) {
				// 转菊花
				mLoginProgress.setVisibility(View.VISIBLE);
				Animation operatingAnim = AnimationUtils.loadAnimation(mContext, RR.anim.tw_login_anim);
				operatingAnim.setInterpolator(new LinearInterpolator());//插值器是依次展现。
				mImageRemote.startAnimation(operatingAnim);

				// Registered before the thread starts so that the thread's result message can
				// reach this dialog.
				TwLoginControl.setmHandler(mHandler);  //注册监听函数为自己
				TwLoginControl.getInstance().startLoginThread(mContext, account, password, isInput);
			} else {
				isLogining = false;
			}
		} else if (v == mLoginProgress) {
			// Reached only when no login is running, because the guard at the top returns earlier.
			mImageRemote.clearAnimation();
			mLoginProgress.setVisibility(View.GONE);
		} else if (v == mLoginMore){
			clickLoginMore();
		} else if (v == mForgetPassword) {
			Log.i(TAG, "wd_login_forget_password");
			TwPlatform.getInstance().twEnterForgetPwdCenter(mContext);
		} else if (v == mDeleteAccount){
			// Clearing the account also clears its password, since the two belong together.
			mAccount.setText("");
			mPassword.setText("");
			mDeleteAccount.setVisibility(View.GONE);
		} else if (v == mDeletePassword){
			mPassword.setText("");
			mDeletePassword.setVisibility(View.GONE);
		}else {
			Log.i(TAG, "onClick default");
		}
	}
	
	/**
	 * 点击下拉列表
	 */
	private void clickLoginMore() {
		// Nothing to show when no history has been set or it is empty.
		if (mLoginInfoList == null || mLoginInfoList.size() < 1) {
			return;
		}

		// The adapter and list view are built once and reused; pop is rebuilt after closePopWindow
		// sets it to null.
		if(pop == null) {
			if(mAdapter == null) {
				mAdapter = new LoginHistoryAdapter();
				mListView = new ListView(mContext);
				mListView.setDividerHeight(1);
				Drawable drawable = mContext.getApplicationContext().getResources().getDrawable(
						AppInfoUtils.getStaticId(mContext, "tw_divider", "drawable"));	//分割线
				mListView.setDivider(drawable);
			}
			// The popup takes the account row's current width so that it lines up beneath it.
			pop = new PopupWindow(mListView, mLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			
			mListView.setAdapter(mAdapter);
			pop.showAsDropDown(mLayout);
			isShow = true;
		} else {
			if(isShow) {
				pop.dismiss();
				isShow = false;
			} else if (!isShow){
				pop.showAsDropDown(mLayout);
				isShow = true;
			}
		}
	}

	/**
	 * 检查账号和密码输入
	 */
	public boolean checkLoginInputText(String account, String password) {
		//检查账号
		if (account == null || account.length() < 4) {
			// Accounts shorter than four characters are rejected: "abc" fails, while "abcd" moves
			// on to the password check, which needs at least six characters.
			Toast.makeText(getContext(), RR.string.tw_eltatorAcount_check, Toast.LENGTH_SHORT).show();
			return false;
		}
		//检查密码
		if (password == null || password.length() < 6) {
			Toast.makeText(getContext(), RR.string.tw_password_null, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public void setAccountText(String accountText) {
		// Null is ignored and keeps the earlier value; before onCreate the text is only stored.
		if (accountText == null) {
			return;
		}
		this.mAccountText = accountText;
		if (mAccount != null) {
			mAccount.setText(this.mAccountText);
		}
	}

	public void setPasswordText(String passwordText) {
		if (passwordText == null) {
			return;
		}
		this.mPasswordText = passwordText;
		if (mPassword != null) {
			mPassword.setText(this.mPasswordText);
		}
	}

	/**
	 * Any value set here is replaced on the next login click, which recomputes isInput.
	 */
	public void setIsInput(boolean input) {
		isInput = input;
	}
	@Override
	public void dismiss() {
		// The popup is closed first because it is anchored to this dialog's views.
		closePopWindow();
		super.dismiss();
	}
	private void closePopWindow() {
		// A popup hidden by the toggle (isShow false) is left in place and stays non-null.
		if (isShow && pop != null) {
			pop.dismiss();
			pop = null;
			isShow = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Reports status -1 to the login listener, then lets default back handling close the
			// dialog.
			exitLogin();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitLogin() {
		if(EltaTorCallBackListener.mOnLoginProcessListener != null) {
			EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-1);
		}

	}
	
	@Override
	public void show() {
		super.show();
	}
	
	/**
	 * 历史记录适配器
	 *
	 */
	class LoginHistoryAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		/**
		 * Reads mLoginInfoList's size, so the list must be non-null; clickLoginMore checks this
		 * before creating the adapter.
		 */
		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Log.i(TAG, "mLoginInfoList size:" + mLoginInfoList.size());
		}
		@Override
		public int getCount() {
			return mLoginInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read mLoginInfoList directly by position, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG, "getView position:" + position);
			Holder holder;
			final String name = mLoginInfoList.get(position).getU();
			final String password = mLoginInfoList.get(position).getP();
			if(convertView == null){
				convertView = mInflater.inflate(RR.layout.tw_login_history_popup, null);
				holder = new Holder();
				holder.view = (TextView) convertView.findViewById(RR.id.tw_history_account);
				holder.image = (ImageView) convertView.findViewById(RR.id.tw_account_is_select);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			if(holder != null){
				convertView.setId(position);
				holder.setId(position);
				holder.view.setText(name);
				// Marks the row whose user name matches the account field's current text.
				if (name.equals(mAccount.getText().toString())) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}
				
				holder.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picking a row hides the popup but keeps pop for reuse. It also sets the
						// picked password as the baseline, so an unedited submit sends isInput
						// false, and it refreshes the check marks.
						pop.dismiss();
						mAccount.setText(name);
						mPassword.setText(password);
						mCurrPassword = password;
						isShow = false;
						mAdapter.notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
		
		class Holder{
			TextView view;
			ImageView image;
			void setId(int id){
				view.setId(id);
				image.setId(id);
			}
		}
	}
	
}
