/*
 * Lets the user bind a phone number in two steps: the phone button requests a verification code
 * for the entered number, and the code button submits the received code to finish binding. Both
 * clicks go through toGetBinding, which shows a progress dialog and runs one network call on an
 * AsyncTask. Its type argument (1 for the code request, 2 for binding) chooses both the call and
 * the success handling. The isChanging flag is set before the task starts and cleared in
 * onPostExecute, so clicks are dropped while a request is in flight. After a successful bind the
 * session is updated, the view goes back and the person-center home page is notified.
 */
package com.eltator.mobile.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwListeners;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.net.model.CommenHttpResult;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.personcenter.fragment.TwPersonCenterFrgmentHomePage;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;

/**
 * 绑定手机
 */
public class TwInnerBindingPhone extends TwFrameInnerView implements
		View.OnClickListener {

	// 布局资源
	private View mFrameView;

	private TextView mTitleTextView;

	private TextView mTitleLeftButton;

	private TextView mPhoneTips;

	private Button mPhoneBtn, mCodeBtn;

	private EditText mphoneEdit, mCodeEdit;

	private ScrollView mScrollView;

	private TwListeners.OnBindPhoneSucListener mOnBindPhoneSucListener;

	private Activity mActivity;

	// 借助AsyncTask更新数据
	private Dialog mProgressdialog = null;
	private boolean isChanging = false;
	private AsyncTask<Void, Integer, Integer> mAsyncTask = null;

	public TwInnerBindingPhone(Context context) {
		super(context);
		// The cast requires the view to be built with an Activity context; mActivity is used later
		// for runOnUiThread after binding succeeds.
		mActivity = (Activity) context;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// The shared frame layout supplies the title bar and the scroll container; the binding
		// form is inflated on its own and swapped in as the scroll view's only child.
		mFrameView = inflater.inflate(RR.layout.tw_pay_frame, null);
		View content = inflater.inflate(
				RR.layout.tw_bindingphone_layout, null);
		mScrollView = (ScrollView) mFrameView
				.findViewById(RR.id.tw_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(content);

		return mFrameView;
	}

	@Override
	protected void initVariable() {
		// Both base-class flags are turned off because the frame layout carries its own title bar,
		// which initChildView wires up.
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View root) {

		root.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		mTitleLeftButton = (TextView) root
				.findViewById(RR.id.tw_title_bar_button_left);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwChangeCenterView.back(getContext());
			}
		});
		root.findViewById(RR.id.tw_title_bar_button_right).setVisibility(View.GONE);
		mTitleTextView = (TextView) root
				.findViewById(RR.id.tw_title_bar_title);
		mTitleTextView.setText(RR.string.tw_personal_center_bindphone);

		mPhoneTips = (TextView) root
				.findViewById(RR.id.tw_bindingphone_tips);

		// The tip resource is a format template whose placeholder is filled with the current
		// account name.
		mPhoneTips.setText(String.format(
				getResources().getString(RR.string.tw_bindingphone_tips),
				TwControlCenter.getInstance().getAccount(getContext())));

		mphoneEdit = (EditText) root
				.findViewById(RR.id.tw_bindingphone_phone_edit);

		mCodeEdit = (EditText) root
				.findViewById(RR.id.tw_bindingphone_code_edit);

		mPhoneBtn = (Button) root
				.findViewById(RR.id.tw_bindingphone_phone_Btn);
		mCodeBtn = (Button) root
				.findViewById(RR.id.tw_bindingphone_code_btn);

		mPhoneBtn.setOnClickListener(this);
		mCodeBtn.setOnClickListener(this);
	}

	@Override
	protected void resume(boolean isFirstTime, int requestCode) {

	}

	@Override
	protected void pause() {
		super.pause();

	}

	@Override
	public void onClick(View v) {
		if (v == mPhoneBtn) {
			// Input is trimmed, so a phone made only of spaces counts as empty and shows a toast
			// instead of sending a request.
			String phone = mphoneEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(phone)) {
				toGetBinding(getContext(), phone, 1);
			} else {
				Toast.makeText(getContext(), "請輸入手機號碼", Toast.LENGTH_SHORT)
						.show();
			}

		} else if (v == mCodeBtn) {
			String code = mCodeEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(code)) {
				toGetBinding(getContext(), code, 2);
			} else {
				Toast.makeText(getContext(), "請輸入驗證碼", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void toGetBinding(final Context context, final String phoneOrCode,
			final int type) {

		// Guards against overlapping requests: a second click while a task runs returns at once,
		// without opening another dialog.
		if (isChanging) {
			return;
		}
		isChanging = true;
		TwControlCenter.getInstance().setContinue(true);

		mProgressdialog = new CustProgressDialog(getContext(),
				RR.style.tw_LoginDialog,
				getContext().getString(RR.string.tw_is_registering));
		mProgressdialog.show();

		mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// 本页没有地区选择，地区按 TwEmailConfirmDialog 的缺省值 CN
				CommenHttpResult result = type == 1 ? TwLoginControl.getInstance().startGetBindingCode(context, phoneOrCode, "CN")
						: TwLoginControl.getInstance().startGetBinding(context, phoneOrCode);
				// Reduces the server reply to one int: a null reply gives -100, ret 1 gives 1, and
				// anything else gives the reply's error code. For example, ret 0 with error -10
				// yields -10, which onPostExecute reports as a bad phone format.
				return result == null ? -100 : result.getRet() == 1 ? 1 : result.getError();
			}

			@Override
			protected void onPostExecute(Integer result) {

				CommonFunctionUtils.cancelDialog(mProgressdialog);
				// Cleared before the result is handled, so the user can retry after any outcome,
				// failures included.
				isChanging = false;
				switch (result) {
				case 1: // 請求成功
					if (type == 1) {
						Toast.makeText(getContext(), "驗證碼已發送",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getContext(), "綁定成功",
								Toast.LENGTH_SHORT).show();
						// Only the binding step (type 2) reaches here; the global session object
						// is updated before navigating back, so the previous screen sees the new
						// state.
						TwBaseInfo.gSessionObj.setIsemail("1");
						 TwChangeCenterView.back(getContext());
						mOnBindPhoneSucListener = TwPersonCenterFrgmentHomePage
								.getInstance();
						// onPostExecute already runs on the UI thread, so runOnUiThread executes
						// the listener immediately rather than queueing it.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mOnBindPhoneSucListener
										.onBindPhoneSucListener();
							}
						});
					}

					break;

				case -13: // 发送验证码信息失败
					Toast.makeText(getContext(), "發送手機驗證碼信息失敗",
							Toast.LENGTH_SHORT).show();
					break;

				case -10:// 手機號碼格式不正確
					Toast.makeText(getContext(), "手機號碼格式不正確",
							Toast.LENGTH_SHORT).show();
					break;

				// Covers -100 from a null reply and every error code without its own case.
				default:
					Toast.makeText(getContext(), "請求失敗", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
		};
		mAsyncTask.execute();
	}
	
}
