/*
 * Binds an email address to the current account in two steps. The code button sends the typed
 * address to request a code (type 1), and the submit button sends the typed code to complete the
 * binding (type 2). Both buttons go through onClick, which checks the inputs and then calls
 * toGetBinding. toGetBinding runs one request at a time on an AsyncTask, guarded by isChanging,
 * and shows a progress dialog while it runs. On a successful binding it marks the session as
 * email-bound, goes back, and notifies the personal-center home page listener.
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
import com.eltator.mobile.statistics.util.RequestErrorCode;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;

public class TwInnerBindingEmail extends TwFrameInnerView implements
		View.OnClickListener{
	
	/**
	 * Assigned only after a successful binding, from the personal-center home page instance.
	 */
	private TwListeners.OnBindPhoneSucListener mOnBindPhoneSucListener;

	private View mFrameView;
	private ScrollView mScrollView;

	private TextView mTitleLeftButton;
	private TextView mTitleTextView;

	private Dialog mProgressdialog = null;

	private TextView mPhoneTips;
	private EditText mEmailcodeEdit;
	private String mEmailcode;
	private Button mEmailcodeBtn;
	private EditText mEmailaddressEdit;
	private String mEmailaddress;
	private Button mEmailsubmitbtn;
	/**
	 * 1 means request a code by email, and 2 means submit the code to bind.
	 */
	private int msubmitType;

	/**
	 * Blocks a second request while one is running, and is cleared in onPostExecute.
	 */
	private boolean isChanging = false;

	private AsyncTask<Integer, Integer, CommenHttpResult> mAsyncTask = null;
	private Activity mActivity;

	public TwInnerBindingEmail(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws a ClassCastException, because the
		// listener call later goes through runOnUiThread.
		mActivity = (Activity) context;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(RR.layout.tw_pay_frame, null);
		View content = inflater.inflate(RR.layout.tw_bindingemail_layout, null);

		mScrollView = (ScrollView) mFrameView
				.findViewById(RR.id.tw_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(content);
		return mFrameView;
	}

	@Override
	protected void initChildView(View root) {
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		mTitleLeftButton = (TextView) root
				.findViewById(RR.id.tw_title_bar_button_left);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwChangeCenterView.back(getContext());
			}
		});
		root.findViewById(RR.id.tw_title_bar_button_right).setVisibility(
				View.GONE);
		mTitleTextView = (TextView) root.findViewById(RR.id.tw_title_bar_title);
		mTitleTextView.setText(RR.string.tw_personal_center_bindemail);

		mPhoneTips = (TextView) root.findViewById(RR.id.tw_bindingphone_tips);
		// The tip text is formatted with the current account name.
		mPhoneTips.setText(String.format(
				getResources().getString(RR.string.tw_bindingphone_tips),
				TwControlCenter.getInstance().getAccount(getContext())));

		mEmailcodeEdit = (EditText) root
				.findViewById(RR.id.tw_bindingemail_code_edit);
		mEmailcodeBtn = (Button) root.findViewById(RR.id.tw_bindingemail_code_Btn);
		mEmailaddressEdit = (EditText) root
				.findViewById(RR.id.tw_bindingemail_address_edit);
		mEmailsubmitbtn = (Button) root
				.findViewById(RR.id.tw_bindingemail_submit_btn);

		mEmailcodeBtn.setOnClickListener(this);
		mEmailsubmitbtn.setOnClickListener(this);
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void resume(boolean isFirstTime, int requestCode) {

	}

	@Override
	public void onClick(View v) {
		// The address is read and checked on every click, so submitting a code also needs a
		// non-empty address field. For example, a typed code with an empty address only shows the
		// missing-address toast.
		mEmailaddress = mEmailaddressEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mEmailaddress)) {
			String message = UtilCom
					.getInfo()
					.getActivity()
					.getString(
							UtilCom.getIdByName("string", "tw_mail_add_nil"));
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
			return;
		}
		if (v == mEmailcodeBtn) {
			msubmitType = 1;

			// The request itself reads the mEmailaddress field set just above.
			toGetBinding(getContext(), mEmailaddress, msubmitType);

		} else if (v == mEmailsubmitbtn) {
			mEmailcode = mEmailcodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(mEmailcode)) {
				String message = UtilCom
						.getInfo()
						.getActivity()
						.getString(
								UtilCom.getIdByName("string",
										"tw_check_code_nil"));
				Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
				return;
			}
			// The request reads mEmailcode, which was set above, rather than the addressOrCode
			// argument.
			msubmitType = 2;
			toGetBinding(getContext(), mEmailcode, msubmitType);

		}

	}

	private void toGetBinding(final Context context, final String addressOrCode,
			final int submitType) {
		// Returns silently while a request is running, so repeated clicks start no new task.
		// onClick still reassigns the fields before reaching here.
		if (isChanging) {
			return;
		}
		isChanging = true;

		TwControlCenter.getInstance().setContinue(true);

		mProgressdialog = new CustProgressDialog(getContext(),
				RR.style.tw_LoginDialog, getContext().getString(RR.string.tw_is_registering));
		mProgressdialog.show();
		mAsyncTask = new AsyncTask<Integer, Integer, CommenHttpResult>() {

			// Saved from params in doInBackground so that onPostExecute knows which step finished.
			int type;

			@Override
			protected CommenHttpResult doInBackground(Integer... params) {

				// Returned unchanged if type is neither 1 nor 2, which cannot happen here because
				// onClick passes only 1 or 2.
				CommenHttpResult commenHttpResult = new CommenHttpResult();

				type = params[0].intValue();
				if (type == 1) {

					commenHttpResult = TwLoginControl.getInstance()
							.startGetBindingEmailCode(context, mEmailaddress);
				} else if (type == 2) {

					commenHttpResult = TwLoginControl.getInstance()
							.startBindingEmail(context, mEmailcode);
				}
				return commenHttpResult;
			}

			@Override
			protected void onPostExecute(CommenHttpResult result) {
				CommonFunctionUtils.cancelDialog(mProgressdialog);

				isChanging = false;

				// A ret of 1 counts as success. Any other value shows the message for
				// result.getError().
				if (result.getRet() == 1) {
					if (type == 1) {
						// After a code request succeeds, the message for the fixed code -20 is
						// shown, and the address field is made non-clickable.
						Toast.makeText(getContext(),
								RequestErrorCode.getMessage(-20), Toast.LENGTH_SHORT).show();
						mEmailaddressEdit.setClickable(false);
					
					} else if (type == 2) {
						
						String message = UtilCom
								.getInfo()
								.getActivity()
								.getString(
										UtilCom.getIdByName("string",
												"tw_bindingemailsuccess"));
						Toast.makeText(getContext(), message,
								Toast.LENGTH_SHORT).show();
						// The session is marked as email-bound before the page goes back, so views
						// shown afterwards see the new state.
						TwBaseInfo.gSessionObj.setIsemail("1");
						TwChangeCenterView.back(getContext());

						mOnBindPhoneSucListener = TwPersonCenterFrgmentHomePage
								.getInstance();
						// onPostExecute already runs on the UI thread, and runOnUiThread then
						// calls run at once, so the listener fires right after back().
						mActivity.runOnUiThread(new Runnable() {
							

							@Override
							public void run() {
								mOnBindPhoneSucListener
										.onBindPhoneSucListener();
							}
						});
					}

				} else {
					Toast.makeText(context,
							RequestErrorCode.getMessage(result.getError()), Toast.LENGTH_SHORT)
							.show();
				}

				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();

			}
		};
		// submitType arrives in doInBackground as params[0] and chooses which request is made.
		mAsyncTask.execute(submitType);
	}

}
