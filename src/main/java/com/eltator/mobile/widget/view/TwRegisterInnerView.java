/*
 * Builds and runs a registration screen: a username and password form with a random-account
 * button, a register button, and show-password and agreement checkboxes. getBaseView produces the
 * layout, using an XML layout in portrait and views built in code otherwise. initChildView then
 * finds the widgets by id and wires their listeners. Tapping register checks that both fields are
 * non-empty and runs the register call on an AsyncTask; the result code becomes a toast and a code
 * sent to EltaTorCallBackListener's register listener, and on success the account and password go
 * to TwControlCenter for login. Pausing, a key press or leaving cancels the pending request and
 * its dialog, and back and the title button also send -1 to the listener.
 */
package com.eltator.mobile.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.dialog.TwLoginDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.FastRegResult;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;

//注册界面
public class TwRegisterInnerView extends TwFrameInnerView implements View.OnClickListener{

	private static final String TAG = "TwRegisterInnerView";

	/**
	 * Keeps the activity in its own field as well as passing it to the superclass, because onClick
	 * later hands it to getRandomAccount as the request context.
	 */
	public TwRegisterInnerView(Activity activity) {
		super(activity);
		this.mActivity = activity;
	}
	private TextView mTitleLeftButton;
	private EditText mRegisterAccount;  //账号
	private EditText mRegisterPassword; //密码
	private Button mRegisterButton;     //注册按钮
	private Button mAutoRegisterButton; //一键注册
	private TextView mAgreementTextView;	//用户协议
	private CheckBox mShowPasswordBox; 
	private CheckBox mAgreementBox;
	
	/**
	 * Text written into the account field each time initChildView runs; it starts empty, so the
	 * field starts blank.
	 */
	private String mAccountText = "";
	/**
	 * Kept in step by the account field's focus listener; while true, a finished random-account
	 * fetch leaves both fields untouched so it does not overwrite what the user is typing.
	 */
	private boolean isAccountHasFocus = false;
	
	/**
	 * Set when a register request starts and cleared when it finishes or is cancelled; toRegister
	 * returns early while it is set, so repeated taps start only one request.
	 */
	private boolean isRegistering = false; //正在注册
	
	/**
	 * Holds whichever progress dialog was created last, for registering or for the following
	 * login; pause and onKeyDown dismiss whatever it holds.
	 */
	private Dialog mProgressdialog = null;
	
	/**
	 * The pending register task, kept so pause and onKeyDown can cancel it; the random-account
	 * task is not stored here.
	 */
	private AsyncTask<Void, Integer , Integer> mAsyncTask = null;
	private ViewGroup mFrameView;
	private ScrollView mScrollView;
	/**
	 * 默认为选中
	 */
	private static boolean mIsCheck = true;
	/**
	 * Last credentials from the random-account fetch, set only when they were actually written
	 * into the fields.
	 */
	private FastRegResult fastResult;
	private Activity mActivity;
	
	/**
	 * Static, so it changes the one flag shared by every instance, including instances not yet
	 * created.
	 */
	public static void setCheckBoxStute(boolean isCheck){
		mIsCheck = isCheck;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// The frame layout is inflated in both orientations; its scroll view is either filled with
		// the portrait XML content or removed and replaced by the landscape layout built in code
		// below.
		mFrameView = (ViewGroup) inflater.inflate(AppInfoUtils.getStaticId("layout","tw_pay_frame"), null);
		// initChildView finds the form widgets by id, so the portrait XML must define the same ids
		// that the landscape code assigns below.
		if(TwBaseInfo.screenOrientation == Configuration.ORIENTATION_PORTRAIT){
			View content = inflater.inflate(AppInfoUtils.getStaticId("layout", "tw_account_register_quick"), null);
			mScrollView = (ScrollView)mFrameView.findViewById(AppInfoUtils.getStaticId("id", "tw_frame_scroll"));
			// Empties the scroll view first so the registration content is its only child.
			mScrollView.removeAllViews();
			mScrollView.addView(content);
			
			return mFrameView;
		}
		
		
		//1.提示标签
		LinearLayout promtLayout = new LinearLayout(getContext()) ;
		// The RelativeLayout BELOW rules further down place later sections under this section by
		// this id, and likewise for the input section's id.
		promtLayout.setId(AppInfoUtils.getStaticId("id", "tw_contorl_center_promtlayout"));
		promtLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams promlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tvPrompt = new TextView(getContext());
		tvPrompt.setTextColor(Color.BLACK);
		tvPrompt.setTextSize(14f);
		tvPrompt.setText(AppInfoUtils.getStaticId("string", "tw_register_account_prompt"));
		promtLayout.addView(tvPrompt, promlp);
		//2.输入框标签
		LinearLayout inputLayout = new LinearLayout(getContext());
		inputLayout.setId(AppInfoUtils.getStaticId("id", "tw_contorl_center_inputlayout"));
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		// Both rows have zero height and weight 1, so they split the input section's height
		// evenly; e.g. a 300 px section gives each row 150 px before margins.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		lp.gravity = Gravity.CENTER_VERTICAL ;
		lp.setMargins(0, 0, 0, Util.DensityUtil.dip2px(getContext(), 3));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		lp1.gravity = Gravity.CENTER_VERTICAL ;
		lp1.setMargins(0, Util.DensityUtil.dip2px(getContext(), 3), 0, Util.DensityUtil.dip2px(getContext(), 10));
		//账号标签
		LinearLayout accountLayout = new LinearLayout(getContext());
		accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		accountLayout.setBackgroundResource(AppInfoUtils.getStaticId("drawable", "tw_inputlayoutbg"));
		LinearLayout.LayoutParams textParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(Util.DensityUtil.dip2px(getContext(), 10), 0,0,0);
		TextView promptTextView=new TextView(getContext());
		promptTextView.setGravity(Gravity.CENTER_VERTICAL);
		promptTextView.setTextSize(16f);
		promptTextView.setTextColor(0xffa8d2d1);
		promptTextView.setText("用戶名:");
		accountLayout.addView(promptTextView,textParams);
		//账号编辑框
		LinearLayout.LayoutParams chLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		EditText accountEdit = new EditText(getContext());
		accountEdit.setPadding(10, Util.DensityUtil.dip2px(getContext(), 3), 10, Util.DensityUtil.dip2px(getContext(), 3));
		accountEdit.setId(AppInfoUtils.getStaticId("id", "tw_account_register_account"));
		accountEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		accountEdit.setGravity(Gravity.CENTER_VERTICAL);
		accountEdit.setBackground(null);
		accountEdit.setTextSize(16f);
		accountEdit.setHint(AppInfoUtils.getStaticId("string", "tw_account_register_hint_account"));
		// Input is capped at 12 characters, and the username filter drops any character isAllowed
		// rejects, so typing "user-01" yields "user01"; the account allows letters, digits and
		// underscore.
		accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), new LoginFilter.UsernameFilterGeneric() {
			@Override
			public boolean isAllowed(char c) {
				String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
		        if (chars.indexOf(c) != -1) {
		            return true;
		        }
		        return false;
			}
		}});
		// Moving focus down from the account field goes to the password field.
		accountEdit.setNextFocusDownId(AppInfoUtils.getStaticId("id", "tw_account_register_password"));
		accountEdit.setSingleLine(true);
		accountEdit.setTextColor(0xffa8d2d1);
		accountEdit.setHighlightColor(0xffa8d2d1);
		accountLayout.addView(accountEdit, chLp);
		//密码标签
		LinearLayout passwordLayout = new LinearLayout(getContext());
		passwordLayout.setBackgroundResource(AppInfoUtils.getStaticId("drawable", "tw_inputlayoutbg"));
		passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp2.setMargins(Util.DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
		lp2.gravity = Gravity.CENTER_VERTICAL;
		TextView tvPassword = new TextView(getContext());
		tvPassword.setTextSize(16f);
		tvPassword.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tvPassword.setText("密    碼:");
		tvPassword.setTextColor(0xffa8d2d1);
		passwordLayout.addView(tvPassword, lp2);
		LinearLayout.LayoutParams passwordlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		passwordlp.gravity = Gravity.CENTER_VERTICAL;
		EditText passwordEdit = new EditText(getContext());
		passwordEdit.setPadding(10, Util.DensityUtil.dip2px(getContext(), 3), 10, Util.DensityUtil.dip2px(getContext(), 3));
		passwordEdit.setId(AppInfoUtils.getStaticId("id", "tw_account_register_password"));
		passwordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		passwordEdit.setGravity(Gravity.CENTER_VERTICAL);
		passwordEdit.setTextSize(16f);
		passwordEdit.setBackground(null);
		passwordEdit.setHint(AppInfoUtils.getStaticId("string", "tw_account_register_hint_password"));	
		// Same 12-character cap as the account, but the password accepts only letters and digits,
		// with no underscore.
		passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12),new LoginFilter.UsernameFilterGeneric() {
			@Override
			public boolean isAllowed(char c) {
				String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		        if (chars.indexOf(c) != -1) {
		            return true;
		        }
		        return false;
			}
            
        }});
		passwordEdit.setSingleLine(true);
		// The password starts masked; the show-password checkbox switches between this and the
		// visible variation.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setTextColor(0xffa8d2d1);
		passwordEdit.setHighlightColor(0xffa8d2d1);
		passwordLayout.addView(passwordEdit, passwordlp);
		inputLayout.addView(accountLayout, lp);
		inputLayout.addView(passwordLayout, lp1);
		
		//3.用户协议栏
		RelativeLayout clauseLayout = new RelativeLayout(getContext());
		clauseLayout.setId(AppInfoUtils.getStaticId("id", "tw_contorl_center_clauselayout"));
		// The whole agreement and show-password row is hidden in this layout, but its checkboxes
		// still exist, so initChildView can find and wire them.
		clauseLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams clauseTextlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		clauseTextlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clauseTextlp.setMargins(10, 0, 0, 0);
		TextView clauseText = new TextView(getContext());
		clauseText.setId(RR.id.tw_account_register_agreement);
		clauseText.setTextColor(0xfff68e63);
		clauseText.setTextSize(16f);
		clauseText.setText("貪玩平台服務條款");
		clauseLayout.addView(clauseText, clauseTextlp);
		// The agreement checkbox sits left of the agreement text and starts checked.
		RelativeLayout.LayoutParams clauseChecklp = new RelativeLayout.LayoutParams(Util.DensityUtil.dip2px(getContext(), 25), Util.DensityUtil.dip2px(getContext(), 25));
		clauseChecklp.addRule(RelativeLayout.LEFT_OF, AppInfoUtils.getStaticId("id", "tw_account_register_agreement"));
		clauseChecklp.setMargins(0, 0, Util.DensityUtil.dip2px(getContext(), 10), 0);
		CheckBox clauseCheckBox = new CheckBox(getContext());
		clauseCheckBox.setVisibility(View.GONE);
		clauseCheckBox.setId(RR.id.tw_account_register_is_agree);
		clauseCheckBox.setBackgroundResource(RR.drawable.tw_square_checkbox_button);
		clauseCheckBox.setButtonDrawable(android.R.color.transparent);
		clauseCheckBox.setChecked(true);
		clauseLayout.addView(clauseCheckBox,clauseChecklp);
		RelativeLayout.LayoutParams showPasswordlp = new RelativeLayout.LayoutParams(Util.DensityUtil.dip2px(getContext(), 25), Util.DensityUtil.dip2px(getContext(), 25));
		showPasswordlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		CheckBox showPasswordBox = new CheckBox(getContext());
		showPasswordBox.setButtonDrawable(android.R.color.transparent);
		showPasswordBox.setId(RR.id.tw_account_register_show_password);
		showPasswordBox.setBackgroundResource(RR.drawable.tw_square_checkbox_button);
		clauseCheckBox.setChecked(true);
		clauseLayout.addView(showPasswordBox, showPasswordlp);
		RelativeLayout.LayoutParams showPasswordTextlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		showPasswordTextlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		showPasswordTextlp.addRule(RelativeLayout.RIGHT_OF, RR.id.tw_account_register_show_password);
		showPasswordTextlp.setMargins(Util.DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
		TextView showPasswordText = new TextView(getContext());
		showPasswordText.setTextSize(16f);
		showPasswordText.setText("顯示密碼");
		clauseLayout.addView(showPasswordText, showPasswordTextlp);
		
		//4.按钮
		LinearLayout buttonLayout = new LinearLayout(getContext());
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonLayout.setId(RR.id.tw_contorl_center_buttomlayout);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// Both buttons take the button row's height.
		LinearLayout.LayoutParams autoBtnLp = new LinearLayout.LayoutParams(Util.DensityUtil.dip2px(getContext(), 150), LinearLayout.LayoutParams.MATCH_PARENT);
		// The 100 dip right margin here plus the 10 dip left margin on the register button make
		// the gap between the two buttons.
		autoBtnLp.setMargins(0, 0, Util.DensityUtil.dip2px(getContext(), 100), 0);
		autoBtnLp.gravity = Gravity.CENTER;
		
		mAutoRegisterButton = new Button(getContext());
		// initChildView looks this button up by this id and assigns the found view to
		// mAutoRegisterButton again.
		mAutoRegisterButton.setId(RR.id.tw_register_login_button);
		mAutoRegisterButton.setBackgroundResource(RR.drawable.tw_register_auto_selector);
		mAutoRegisterButton.setTextColor(Color.WHITE);
		mAutoRegisterButton.setTextSize(16f);
		mAutoRegisterButton.setText("隨機帳號");
		buttonLayout.addView(mAutoRegisterButton, autoBtnLp);
		LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(Util.DensityUtil.dip2px(getContext(), 150), LinearLayout.LayoutParams.MATCH_PARENT);
		btnlp.gravity = Gravity.CENTER;
		btnlp.setMargins(Util.DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
		Button btn = new Button(getContext());
		btn.setId(RR.id.tw_register_button);
		btn.setBackgroundResource(RR.drawable.tw_login_to_register_selector);
		btn.setText("註冊");
		btn.setTextColor(Color.WHITE);
		btn.setTextSize(16f);
		buttonLayout.addView(btn, btnlp);
		
		
		// In landscape the scroll view is taken out of the frame, and the code-built root view is
		// added to the frame directly.
		mScrollView = (ScrollView)mFrameView.findViewById(RR.id.tw_frame_scroll);
		mFrameView.removeView(mScrollView);
		
		//按屏幕剩余高度分配各区域
		RelativeLayout rootView = new RelativeLayout(getContext());
		rootView.setPadding(10, 10, 10, 10);
		// Measuring with 0, 0 (unspecified) gives the frame's natural height without the form,
		// which is then subtracted from the screen height.
		mFrameView.measure(0, 0);
		int frameHeight = mFrameView.getMeasuredHeight();
		int screenHeight = Util.GetScreenParams.getHeight(getContext());
		// The leftover height is split into eighths: the prompt gets one, the inputs three and the
		// buttons one. E.g. a 1080 px screen and a 280 px frame give 100 px units, so 100, 300 and
		// 100 px; integer division drops any remainder.
		int availableHeight = (screenHeight - frameHeight)/8;
		RelativeLayout.LayoutParams promlp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,availableHeight);
		promlp1.setMargins(Util.DensityUtil.dip2px(getContext(), 10), Util.DensityUtil.dip2px(getContext(), 10), Util.DensityUtil.dip2px(getContext(), 10), 0);
		promtLayout.setOrientation(LinearLayout.VERTICAL);
		rootView.addView(promtLayout,promlp1);
		RelativeLayout.LayoutParams inputlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,availableHeight*3);
		inputlp.addRule(RelativeLayout.BELOW, RR.id.tw_contorl_center_promtlayout);
		inputlp.setMargins(Util.DensityUtil.dip2px(getContext(), 10), 0, Util.DensityUtil.dip2px(getContext(), 10), 0);
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		rootView.addView(inputLayout,inputlp);
		
		RelativeLayout.LayoutParams userClauselp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.DensityUtil.dip2px(getContext(), 25));
		userClauselp.addRule(RelativeLayout.BELOW, RR.id.tw_contorl_center_inputlayout);
		userClauselp.setMargins(Util.DensityUtil.dip2px(getContext(), 15), Util.DensityUtil.dip2px(getContext(), 10), Util.DensityUtil.dip2px(getContext(), 15), 0);
		rootView.addView(clauseLayout,userClauselp);
		
		RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, availableHeight);
		buttonLp.setMargins(Util.DensityUtil.dip2px(getContext(), 20), 0, Util.DensityUtil.dip2px(getContext(), 20), Util.DensityUtil.dip2px(getContext(), 20));
		// The button row is pinned to the bottom of the root view instead of being stacked below
		// the agreement row.
		buttonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootView.addView(buttonLayout, buttonLp);
		
		LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		mFrameView.addView(rootView,rootLp);
		
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View view) {
		
		// Each lookup below needs its id in the view from getBaseView: title bar ids from the
		// frame layout, form ids from the portrait XML or the landscape code. A missing id gives
		// null and the next call on it throws.
		mTitleLeftButton = (TextView)view.findViewById(RR.id.tw_title_bar_button_left);
		mTitleLeftButton.setText(RR.string.tw_topbar_ret);
		mTitleLeftButton.setOnClickListener(this);
		
		view.findViewById(RR.id.tw_title_bar_button_right).setVisibility(View.GONE);
		
		TextView title = (TextView)view.findViewById(RR.id.tw_title_bar_title);
		title.setText(RR.string.tw_register_text);
		
		mRegisterAccount = (EditText)view.findViewById(RR.id.tw_account_register_account);
		mRegisterPassword = (EditText)view.findViewById(RR.id.tw_account_register_password);
		mRegisterButton = (Button)view.findViewById(RR.id.tw_register_button);
		mRegisterButton.setOnClickListener(this);

		mAutoRegisterButton = (Button)view.findViewById(RR.id.tw_register_login_button);
		mAutoRegisterButton.setOnClickListener(this);
		
		mRegisterAccount.setText(mAccountText);
		// Keeps isAccountHasFocus in step with the field so the random-account result can be
		// skipped while the user is editing it.
		mRegisterAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					isAccountHasFocus = true;
				}else{
					isAccountHasFocus = false;
				}
			}
		});
		
		mShowPasswordBox = (CheckBox)view.findViewById(RR.id.tw_account_register_show_password);
		mAgreementBox = (CheckBox)view.findViewById(RR.id.tw_account_register_is_agree);
		mShowPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Switching the input type keeps the typed text and only changes whether its
					// characters are shown or masked.
					mRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					mRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}	
			}
		});
		mAgreementBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking the agreement makes the register button ignore taps, and checking it
				// again restores them.
				mRegisterButton.setClickable(isChecked);
			}
		});
		
		mAgreementTextView = (TextView)view.findViewById(RR.id.tw_account_register_agreement);
		mAgreementTextView.setOnClickListener(this);
	}

	@Override
	protected void resume(boolean isFirstTime, int requestCode) {
		
	}
	
	@Override
	public void onClick(View v) {
		// Both fields are trimmed for the check and again for the request, so surrounding spaces
		// never go into the request and a field of only spaces counts as empty.
		if(mRegisterButton == v){
			if(checkInput(mRegisterAccount.getText().toString().trim(), mRegisterPassword.getText().toString().trim())){
				toRegister(getContext(),mRegisterAccount.getText().toString().trim(), mRegisterPassword.getText().toString().trim());
			}else{
				Toast.makeText(getContext(), RR.string.tw_error_input, Toast.LENGTH_SHORT).show();
			}
		}else if(v == mTitleLeftButton){   //返回
			// Sends -1 to the register listener first, then asks TwChangeCenterView to go back.
			exitRegister();
			TwChangeCenterView.back(getContext());
		}
		else if(v == mAgreementTextView){    //用户协议	
			TwChangeCenterView.toShowNextView(101, null);
		}else if(mAutoRegisterButton == v){
			// Passes the stored activity, not getContext(), as the context for the fetch.
			getRandomAccount(mActivity);
		}
	}

	/**
	 * Only checks for emptiness, since the field filters already enforce length and allowed
	 * characters; e.g. ("abc", "") returns false.
	 */
	public boolean checkInput(String account, String password){
		if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
			return false;
		}		
		return true;
	}
	
	/**
	 * Shows a progress dialog and runs the register call on a background thread; the result code
	 * is handled on the main thread in onPostExecute.
	 */
	private void toRegister(final Context context, final String account, final String password){
		if(isRegistering) return;
		
		isRegistering = true;
		// The continue flag is set before the request; on success it decides whether login
		// follows, so anything that clears it in the meantime stops the automatic login.
		TwControlCenter.getInstance().setContinue(true);
		mProgressdialog = new CustProgressDialog(getContext(), RR.style.tw_LoginDialog,getContext().getString(RR.string.tw_is_registering));
		mProgressdialog.show();
		mAsyncTask = new AsyncTask<Void, Integer , Integer>() {	
			@Override
			protected Integer doInBackground(Void... params) {
				return TwLoginControl.getInstance().startRegister(context, account, password,"1");
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				// The dialog is dismissed and the flag cleared before branching, so every outcome
				// leaves the view ready for another attempt.
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isRegistering = false;
				// Each known failure code shows its own toast and sends -260 to the listener; any
				// unlisted code sends -260 without a toast.
				switch (result) {
				case -93://其他错误
					Toast.makeText(getContext(), RR.string.tw_unknown_error, Toast.LENGTH_SHORT).show();
					callRegisterListener(-260);
					break;
				case -99://网络异常
					Toast.makeText(getContext(), RR.string.tw_network_error, Toast.LENGTH_SHORT).show();
					callRegisterListener(-260);
					break;
				case -95://帐号存在
					Toast.makeText(getContext(), RR.string.tw_register_already_exist, Toast.LENGTH_SHORT).show();
					callRegisterListener(-260);
					break;
				case -94://输入表单非法
					Toast.makeText(getContext(), RR.string.tw_input_form_error, Toast.LENGTH_SHORT).show();
					callRegisterListener(-260);
					break;
				case -92://注册成功
					// On success the login dialog is dismissed. If continue is still set, a new
					// progress dialog is handed to TwControlCenter and registerSuccess starts with
					// the same account and password; otherwise the flag is only set back to true.
					// Either way 0 is sent to the listener.
					TwLoginDialog.getInstance().dismiss();
					Toast.makeText(getContext(), RR.string.tw_register_success, Toast.LENGTH_SHORT).show();
					if(TwControlCenter.getInstance().isContinue()){
						mProgressdialog = new CustProgressDialog(getContext(), RR.style.tw_LoginDialog,getContext().getString(RR.string.tw_is_logining));
						TwControlCenter.getInstance().setmDialog(mProgressdialog);
						TwControlCenter.getInstance().registerSuccess(getContext(), account, password,true);
					}else{
						TwControlCenter.getInstance().setContinue(true);
					}
					callRegisterListener(0);
					break;
				default:
					callRegisterListener(-260);break;
				}
				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				Log.i(TAG, "onCancelled");
				super.onCancelled();
			}
			
		};
		mAsyncTask.execute();
	}
	
	/**
	 * Cancels the register task with interruption and returns whether the cancel took effect; it
	 * returns false when there was no task or the task had already finished. The reference and
	 * isRegistering are cleared in every case, because a cancelled task skips onPostExecute.
	 */
	private boolean cancelAsyncTask() {
		boolean isCancel = false;
		if (mAsyncTask != null) {
			isCancel = mAsyncTask.cancel(true);
		}
		mAsyncTask = null;
		isRegistering = false;
		return isCancel;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key handled here, not only back, dismisses the progress dialog and cancels the
		// pending register request before the base class handles the key.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		cancelAsyncTask();
		// Only the back key also sends -1 to the register listener.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitRegister();
		}
		Log.i(TAG, "TwRegisterInnerView:onKeyDown");
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Fetches a generated account on a background thread; unlike toRegister there is no
	 * in-progress guard, so each tap starts another fetch.
	 */
	private void getRandomAccount(final Context context){
		
		new AsyncTask<Void, Integer, FastRegResult>() {

			@Override
			protected FastRegResult doInBackground(Void... params) {
				return TwLoginControl.getInstance().getRandomAccount(context);
			}
			
			@Override
			protected void onPostExecute(FastRegResult result) {
				
				// A null result is reported as a network error.
				if(result == null){
					Toast.makeText(getContext(), "網絡異常,請稍後重試！", Toast.LENGTH_SHORT).show();
				}else{
					Log.i("getRandomAccount", "result: " + result.getUname());
					if(result != null && !TextUtils.isEmpty(result.getUname())){
						
						// The generated credentials are written only while the account field is
						// unfocused; if the user is typing there, the result is discarded and
						// fastResult keeps its previous value.
						if(!isAccountHasFocus){
							fastResult = result;
							if(mRegisterAccount != null){
								mRegisterAccount.setText(result.getUname());
							}
							if(mRegisterPassword != null){
								mRegisterPassword.setText(result.getPwd());
							}
							if(fastResult != null && fastResult.getUname() != null){
								// Hands a login progress dialog to TwControlCenter when continue
								// is set, otherwise sets continue back to true; no register
								// request is sent here, so the user still has to tap register.
								if(TwControlCenter.getInstance().isContinue()){
									mProgressdialog = new CustProgressDialog(getContext(), RR.style.tw_LoginDialog,getContext().getString(RR.string.tw_is_logining));
									TwControlCenter.getInstance().setmDialog(mProgressdialog);
								}else{
									TwControlCenter.getInstance().setContinue(true);
								}
								
							}else{
								Toast.makeText(getContext(), "沒有獲得默認帳號", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	@Override
	protected void pause() {
		// Same cleanup as onKeyDown: dismiss the dialog and cancel the register task before the
		// base class pauses.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		cancelAsyncTask();
		super.pause();
	}
	
	private void exitRegister(){
		// -1 is the code sent to the register listener when the user leaves this screen.
		callRegisterListener(-1);
	}
	
	private void callRegisterListener(int value){
		// Does nothing when no listener is set; otherwise the value is sent as the code of an
		// empty message.
		if(EltaTorCallBackListener.mRegisterListener != null){
			EltaTorCallBackListener.mRegisterListener.sendEmptyMessage(value);
		}
	}
}
