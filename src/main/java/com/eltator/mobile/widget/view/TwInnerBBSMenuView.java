/*
 * Shows the forum menu page, which has three entries: guide, exchange and feedback. Each entry
 * opens page 601 with its own URL. Every resume shows the game name and calls getBBS, which
 * fetches the three URLs from the server on an AsyncTask behind a progress dialog. The URLs and
 * the in-progress flag are static, so all instances share them. isDefaultUrl belongs to each
 * instance, so a new instance fetches again on its first resume. A failed fetch sets all three
 * URLs to DEFAULT_BBS_URL, and pause dismisses the dialog and cancels the fetch.
 */
package com.eltator.mobile.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.net.model.BBSUrl;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;
import com.eltator.mobile.widget.TwTransferInfo;

/**
 * @ClassName: TwInnerBBSMenuView
 * @Description: 论坛显示页面
 *
 */
public class TwInnerBBSMenuView extends TwFrameInnerView implements
		View.OnClickListener {
	/**
	 * 默认的论坛url
	 */
	public static String DEFAULT_BBS_URL = "http://m.gamebbs.example/forum.php";
	/**
	 * 游戏攻略 服务器网址
	 */
	public static String NOTICE_URL;
	/**
	 * 游戏兑换 服务器网址
	 */
	public static String EXCHANGE_URL;
	/**
	 * 游戏反馈 服务器网址
	 */
	public static String FEEDBACK_URL;

	/**
	 * 是否获取默认的url
	 */
	private boolean isDefaultUrl = true;
	private View mFrameView;
	private ScrollView mScrollView;
	private TextView mTitleLeftButton;
	private TextView mTitleTextView;
	
	/** 游戏名称 */
	private TextView mGameName;
	/** 游戏攻略 */
	private RelativeLayout mGuide;
	/** 游戏兑换 */
	private RelativeLayout mExchange;
	/** 游戏反馈 */
	private RelativeLayout mFeedback;

	private Dialog mProgressdialog = null;
	/**
	 * 避免子View重复调用getbbsurl异步任务
	 */
	private static boolean isGetingUrl = false;

	/**
	 * 获取BBSurl
	 */
	private AsyncTask<Void, Integer, BBSUrl> mAsyncTask;

	public TwInnerBBSMenuView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(RR.layout.tw_pay_frame, null);
		View content = inflater.inflate(RR.layout.tw_show_home_menu, null);

		mScrollView = (ScrollView) mFrameView
				.findViewById(RR.id.tw_frame_scroll);
		// A ScrollView may hold only one direct child, so whatever the frame layout put there is
		// removed before the menu content is added.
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
		mTitleTextView = (TextView) root.findViewById(RR.id.tw_title_bar_title);
		mTitleTextView.setText(RR.string.tw_bbs);
		mGameName = (TextView) root.findViewById(RR.id.tw_bbs_game_name);	
		mGuide = (RelativeLayout) root.findViewById(RR.id.tw_home_game_guide);
		mGuide.setOnClickListener(this);
		mExchange = (RelativeLayout) root.findViewById(RR.id.tw_home_game_exchange);
		mExchange.setOnClickListener(this);
		mFeedback = (RelativeLayout) root.findViewById(RR.id.tw_home_feedback);
		mFeedback.setOnClickListener(this);
	}
	
	@Override
	protected void resume(boolean isFirstTime, int requestCode) {
		mGameName.setText(ImageUtils.getStringKeyForValue(getContext(),
				"eltator_game_name") + getContext().getString(RR.string.tw_bbs_game_area));
		getBBS();
	}

	@Override
	public void onClick(View v) {
		// Each URL is read when the entry is clicked, so the entry gets whatever the shared static
		// field holds at that moment.
		TwTransferInfo data = new TwTransferInfo(601);
		if(v == mGuide){
			data.addElement("home_bbs_url", NOTICE_URL);
		}else if(v == mExchange){
			data.addElement("home_bbs_url", EXCHANGE_URL);
		}else if(v == mFeedback){
			data.addElement("home_bbs_url", FEEDBACK_URL);
		}
		TwChangeCenterView.toShowNextView(601, data);
	}
	

	/**
	 * Returns at once when this instance already has a server result and all three URLs are
	 * non-empty. For example, if the server sent an empty exchange URL, every resume requests
	 * again.
	 */
	public void getBBS() {
		// 若为默认地址，或攻略、兑换、反馈中有一个为空时，会重新请求服务器获取BBS
		if (!isDefaultUrl
				&& !TextUtils.isEmpty(TwInnerBBSMenuView.NOTICE_URL)
				&& !TextUtils.isEmpty(TwInnerBBSMenuView.EXCHANGE_URL)
				&& !TextUtils.isEmpty(TwInnerBBSMenuView.FEEDBACK_URL)) {
			return;
		}

		// 如果正在获取url，就直接return
		if (isGetingUrl) {
			return;
		} else {
			// Set before the dialog and task are created, so a second call from any instance
			// returns early until the task finishes or is cancelled.
			isGetingUrl = true;
		}

		mProgressdialog = new CustProgressDialog(getContext(),
				RR.style.tw_LoginDialog, getContext().getString(RR.string.tw_is_loading));
		mProgressdialog.show();

		
		mAsyncTask = new AsyncTask<Void, Integer, BBSUrl>() {

			@Override
			protected BBSUrl doInBackground(Void... params) {
				// Runs off the UI thread, and a null result is treated as a failed request.
				return TwLoginControl.getInstance().getBBSAdress(
						TwBaseInfo.gAppId);
			}

			@Override
			protected void onPostExecute(BBSUrl result) {
				// The dialog is closed and the flag cleared whether the request succeeded or not,
				// so a later getBBS can run again.
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isGetingUrl = false;
				if (null != result) {
					NOTICE_URL = result.getNotice_url();
					EXCHANGE_URL = result.getExchange_url();
					FEEDBACK_URL = result.getFeedback_url();
					// Only a server result clears isDefaultUrl, which is what lets later getBBS
					// calls skip the request.
					isDefaultUrl = false;
				}else{
					//请求失败赋值默认连接
					NOTICE_URL = DEFAULT_BBS_URL;
					EXCHANGE_URL = DEFAULT_BBS_URL;
					FEEDBACK_URL = DEFAULT_BBS_URL;
					// Keeping isDefaultUrl true after a failure makes the next resume try the
					// server again.
					isDefaultUrl = true;
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * 取消获取BBSurl异步任务
	 */
	private boolean cancelAsyncTask() {
		boolean cancel = false;
		if (mAsyncTask != null) {
			// A cancelled AsyncTask does not reach onPostExecute, so the flag reset below is the
			// only thing that frees isGetingUrl after a cancel.
			cancel = mAsyncTask.cancel(true);
		}
		mAsyncTask = null;
		isGetingUrl = false;
		return cancel;
	}

	@Override
	protected void pause() {
		// The dialog is closed here because a cancelled task never reaches the onPostExecute that
		// would otherwise close it.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		cancelAsyncTask();
		super.pause();
	}
}
