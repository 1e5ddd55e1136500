/*
 * Lets a logged-in user change the password: onClick validates the three fields, and only when
 * every check passes does toChangePwd send the account, old password and new password on an
 * AsyncTask behind a progress dialog. The isChanging flag blocks a second submission until
 * onPostExecute clears it. A result of 1 shows a success message, stores an MD5 hash of the new
 * password in shared preferences and navigates back. Any other result is reported through
 * RequestErrorCode.
 */
package com.eltator.mobile.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.statistics.util.RequestErrorCode;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;

/**
 * 修改密码主界面
 */
public class TwInnerChangePwdView extends TwFrameInnerView implements
		View.OnClickListener {

	// 布局资源
	private View mFrameView;

	private TextView mTitleTextView;

	private TextView mTitleLeftButton;

	private Button mConfirmBtn;

	private EditText mOldPwdEdit, mNewPwdEdit, mConfirmPwdEdit;

	private ScrollView mScrollView;

	// 借助AsyncTask更新数据
	private Dialog mProgressdialog = null;
	private boolean isChanging = false;
	private AsyncTask<Void, Integer, Integer> mAsyncTask = null;

	public TwInnerChangePwdView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// Same frame pattern as the phone-binding screen: the password form replaces whatever the
		// frame's scroll view held.
		mFrameView = inflater.inflate(RR.layout.tw_pay_frame, null);

		View content = inflater.inflate(RR.layout.tw_changepwd_layout,
				null);
		mScrollView = (ScrollView) mFrameView
				.findViewById(RR.id.tw_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(content);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View root) {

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
		mTitleTextView.setText(RR.string.tw_changepwd_title);

		mOldPwdEdit = (EditText) root
				.findViewById(RR.id.tw_changepwd_old_pwd);
		mNewPwdEdit = (EditText) root
				.findViewById(RR.id.tw_changepwd_new_pwd);
		mConfirmPwdEdit = (EditText) root
				.findViewById(RR.id.tw_changepwd_confirm_pwd);

		mConfirmBtn = (Button) root
				.findViewById(RR.id.tw_changepwd_confirm_btn);
		mConfirmBtn.setOnClickListener(this);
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
		if (v == mConfirmBtn) {
			String oldPwd = mOldPwdEdit.getText().toString().trim();
			String newPwd = mNewPwdEdit.getText().toString().trim();
			String confirmPwd = mConfirmPwdEdit.getText().toString().trim();

			// Checks run in order and stop at the first failure, so each click shows one message:
			// empty old password, empty new password, empty confirmation, mismatch, then new equal
			// to old.
			if (TextUtils.isEmpty(oldPwd)) {
				Toast.makeText(getContext(), "舊密碼不能為空", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(newPwd)) {
				Toast.makeText(getContext(), "新密碼不能為空", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(confirmPwd)) {
				Toast.makeText(getContext(), "確認密碼不能為空", Toast.LENGTH_SHORT)
						.show();
			} else if (!newPwd.equals(confirmPwd)) {
				Toast.makeText(getContext(), "兩次密碼不一致", Toast.LENGTH_SHORT)
						.show();
			} else if (oldPwd.equals(newPwd)) {
				Toast.makeText(getContext(), "新密碼與舊密碼不能相同",
						Toast.LENGTH_SHORT).show();
			} else {
				toChangePwd(getContext(),TwControlCenter.getInstance()
						.getAccount(getContext()), oldPwd, newPwd);
			}
		}
	}

	private void toChangePwd(final Context context, final String account,
			final String password,final String newpassword) {
		// Prevents duplicate requests and stacked progress dialogs while a change is in progress.
		if (isChanging) {
			return;
		}
		isChanging = true;
		TwControlCenter.getInstance().setContinue(true);

		mProgressdialog = new CustProgressDialog(getContext(),
				RR.style.tw_LoginDialog, getContext().getString(
						RR.string.tw_progress_wait));
		mProgressdialog.show();
		mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// The int returned by the login control goes straight to onPostExecute; only 1 is
				// treated as success.
				return TwLoginControl.getInstance().startChangePassword(
						context, account, password, newpassword);
			}

			@Override
			protected void onPostExecute(Integer result) {
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isChanging = false;
				if (result == 1) {
					// The success text is looked up by resource name through UtilCom rather than
					// through RR.
					String pwdSuccess = UtilCom.getInfo().getActivity()
							.getString(UtilCom.getIdByName("string", "tw_pwd_success"));
					Toast.makeText(getContext(), pwdSuccess,
							Toast.LENGTH_SHORT).show();
					
					// Only the MD5 of the new password is saved, under the "eltator_password" key,
					// overwriting the value stored there before.
					ImageUtils.setSharePreferences(getContext(), "eltator_password", MD5.getMD5String(newpassword));
					
					TwChangeCenterView.back(getContext());
				} else {
					// Every result other than 1, known failures and unknown codes alike, is turned
					// into a message by RequestErrorCode.
					Toast.makeText(getContext(),
							RequestErrorCode.getMessage(result),
							Toast.LENGTH_SHORT).show();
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
