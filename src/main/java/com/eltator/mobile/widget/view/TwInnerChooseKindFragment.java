/*
 * Handles the choice of a payment kind: a click is accepted only when the shared CoinInfo holds a
 * non-empty exchange rate. The clicked view is then marked selected and the static listener,
 * registered by TwInnerChooseMoneyFragment, is notified.
 */
package com.eltator.mobile.widget.view;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eltator.mobile.TwListeners;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.net.model.CoinInfo;
import com.eltator.mobile.utils.ImageUtils;

/**
 * 支付大类 选择支付方式
 */
public class TwInnerChooseKindFragment extends Fragment implements
		View.OnClickListener {

	private final String TAG = "TwInnerChooseKindFragment";

	private View mConvertView = null;

	private TwInnerChooseMoneyFragment moneyFragment;
	private static TwListeners.OnClickKindChooseListener mListener;
	/**
	 * Static, so once loaded from shared preferences it is shared by every instance and is not
	 * read again while it is non-null.
	 */
	public static CoinInfo mCoinInfo;

	public TwInnerChooseKindFragment() {
	}

	public TwInnerChooseKindFragment(TwInnerChooseMoneyFragment moneyFragment) {
		this.moneyFragment = moneyFragment;
	}

	public static void setOnClickKindChooseListener(TwListeners.OnClickKindChooseListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across calls and detached from any earlier parent, since a
		// view can belong to only one parent.
		if (mConvertView == null) {
			mConvertView = inflater.inflate(RR.layout.tw_pay_fragement_kinds,
					null);
		}
		ViewGroup parent = (ViewGroup) mConvertView.getParent();
		if (parent != null) {
			parent.removeView(mConvertView);
		}
		initView();

		return mConvertView;
	}

	private void initView() {

		if (mCoinInfo == null) {
			mCoinInfo = ImageUtils.getCoinInfoFromSharePreferences(getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		// 检查有效性
		if(checkRateInfo(mCoinInfo)){
			setSelect(v);
			mListener.onClickKindChooseListener();
		}else{
			Toast.makeText(getActivity(), "獲取支付信息失敗,請檢查網絡", Toast.LENGTH_SHORT).show();
		}
	}

	private void setSelect(View v){
		v.setSelected(true);
	}
	
	/**
	 * 检查汇率数据的有效性
	 * true 有效 false 无效
	 */
	public boolean checkRateInfo(CoinInfo coinInfo){
		// A null CoinInfo or an empty exchange_rate string makes the rate invalid; the rate's
		// numeric value is not checked.
		if(coinInfo == null){
			return false;
		}
		boolean sign = true;
		if(TextUtils.isEmpty(coinInfo.getExchange_rate())){
			sign = false;
		}
		return sign;
	}
}
