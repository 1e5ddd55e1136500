/*
 * getBaseView and initChildView set up the holders and both fragments once. resume and pause then
 * move the fragments into and out of the activity's fragment manager. Whether the amount fragment
 * is added tells which of the two states the page is in.
 */
package com.eltator.mobile.widget.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.mobile.base.RR;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;

/**
 * Pay centre page (code 9001, opened by TwControlCenter.pay): under the title bar, the pay kinds
 * (TwInnerChooseKindFragment) beside the amount to pay (TwInnerChooseMoneyFragment, which reads
 * the order from transfer info 9001). The container shows its pages in a dialog, outside the
 * activity's views, so the fragments are added to the activity without a container id and their
 * views are put into tw_pay_kinds and tw_pay_money here. They are added each time the page shows
 * and removed when another page covers it or it closes.
 */
public class TwInnerPayCenterView extends TwFrameInnerView implements View.OnClickListener {

	private static final String TAG_KINDS = "tw_pay_kinds";
	private static final String TAG_MONEY = "tw_pay_money";

	private View mFrameView;
	private ViewGroup mKindsLayout;
	private ViewGroup mMoneyLayout;

	private TextView mTitleLeftButton;
	private TextView mTitleTextView;

	private TwInnerChooseMoneyFragment mMoneyFragment;
	private TwInnerChooseKindFragment mKindFragment;

	public TwInnerPayCenterView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(RR.layout.tw_pay_frame, null);
		View centerView = inflater.inflate(RR.layout.tw_pay_fragement_center, null);

		// The amount fragment scrolls by itself, so the centre takes the place of the frame's
		// scroll view instead of going inside it.
		ScrollView scrollView = (ScrollView) mFrameView.findViewById(RR.id.tw_frame_scroll);
		// The centre view goes in at the scroll view's index with its layout params, so it sits
		// between the same siblings under the same size rules.
		ViewGroup root = (ViewGroup) scrollView.getParent();
		int index = root.indexOfChild(scrollView);
		root.removeView(scrollView);
		root.addView(centerView, index, scrollView.getLayoutParams());
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View v) {
		mTitleLeftButton = (TextView) v.findViewById(RR.id.tw_title_bar_button_left);
		mTitleLeftButton.setOnClickListener(this);
		v.findViewById(RR.id.tw_title_bar_button_right).setVisibility(View.GONE);
		mTitleTextView = (TextView) v.findViewById(RR.id.tw_title_bar_title);
		mTitleTextView.setText(RR.string.tw_pay_center);

		mKindsLayout = (ViewGroup) v.findViewById(RR.id.tw_pay_kinds);
		mMoneyLayout = (ViewGroup) v.findViewById(RR.id.tw_pay_money);

		// The fragments are created once per page and reused on each showing; the kind fragment is
		// handed the amount fragment.
		mMoneyFragment = new TwInnerChooseMoneyFragment();
		mKindFragment = new TwInnerChooseKindFragment(mMoneyFragment);
	}

	@Override
	protected void resume(boolean isFirstTime, int requestCode) {
		// Returns if the fragments are already added, for example when resume comes twice without
		// a pause, because the fragment manager refuses to add an added fragment again.
		if (mMoneyFragment.isAdded()) {
			return;
		}
		FragmentManager fm = ((Activity) getContext()).getFragmentManager();
		fm.beginTransaction().add(mKindFragment, TAG_KINDS).add(mMoneyFragment, TAG_MONEY).commit();
		// Runs the add at once, so the fragments have made their views before getView is read
		// below; a plain commit would leave that for later.
		fm.executePendingTransactions();
		// The views are put in by hand, each filling its holder, because the fragments were added
		// without a container id.
		mKindsLayout.addView(mKindFragment.getView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mMoneyLayout.addView(mMoneyFragment.getView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void pause() {
		super.pause();
		// Returns if the fragments are not added, so a second pause does nothing.
		if (!mMoneyFragment.isAdded()) {
			return;
		}
		// The views are taken out of the holders first, because they were placed there by this
		// page and not by the fragment manager.
		mKindsLayout.removeAllViews();
		mMoneyLayout.removeAllViews();
		FragmentManager fm = ((Activity) getContext()).getFragmentManager();
		fm.beginTransaction().remove(mKindFragment).remove(mMoneyFragment).commit();
		// Completes the removal now, so the next resume sees isAdded as false and adds the
		// fragments again.
		fm.executePendingTransactions();
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left button uses this listener; it returns to the previous page.
		if (v == mTitleLeftButton) {
			TwChangeCenterView.back(getContext());
		}
	}
}
