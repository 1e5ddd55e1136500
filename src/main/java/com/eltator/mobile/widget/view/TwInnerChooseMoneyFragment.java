/*
 * Shows the order for a purchase and creates it on confirmation. initView reads the exchange rate
 * from shared preferences and the purchase details from the transfer info stored under 9001. It
 * converts the product count into yuan by dividing by the rate and rounding down, and it registers
 * itself with TwInnerChooseKindFragment. The confirm click repeats that conversion, builds a
 * URL-encoded query from the account, server id, description, agent id and amount, and asks
 * PayService for an order ID on an AsyncTask. A non-empty ID opens the view under 9070; otherwise
 * a toast reports failure.
 */
package com.eltator.mobile.widget.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwListeners;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.AlipayOrderResult;
import com.eltator.mobile.net.model.CoinInfo;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwTransferInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

/**
 * 选择支付金额
 */
@SuppressLint("NewApi")
public class TwInnerChooseMoneyFragment extends Fragment implements
		View.OnClickListener, TwListeners.OnClickKindChooseListener {

	private static final String TAG = "TwInnerChooseMoneyFragment";
	private View mConvertView = null;
	private TextView mOrderMoney;
	private Button mSureButton;
	private TextView mExchangeRateText;
	private LinearLayout mCardLayout,mGameLayout,mAccountLayout,mGameSpecifiedMsgLayout;	// 充值卡布局、游戏、账号布局
	private ScrollView mScrollView;
	private EditText mCardID;	// 充值卡号
	private EditText mCardPassWord;	// 充值卡密码
	private TextView mGameText;	// 显示所充值的游戏
	private TextView mAccountText;	// 显示账号
	private GridView mChoiceGrideView;
	private TextView mChoiceResultShowText;	// 充值卡类型
	private int mCurrentChoice = -1;
	private TwTransferInfo mToBuyInfo;	// 所充值的信息：游戏、价格……
	// 借助AsyncTask更新数据
	private Dialog mProgressdialog = null;
	private float mRate = 1.0f; 	// 汇率
	private CoinInfo mCoinInfo ; 	// 汇率和游戏的对应关系
	private AsyncTask<String, Integer, AlipayOrderResult> mAsyncTask = null;
	private AsyncTask<Void, Void, Map<String, String>> mWechatAsyncTask = null;
	private AlipayOrderResult wechatOrderResult = null;
	private Map<String,String> resultunifiedorder;
	private List<String> mList;
	private StringBuffer sb;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Keeping the inflated view lets onCreateView reuse it when called again; removing it from
		// its old parent lets it be attached anew.
		if (mConvertView == null) {
			mConvertView = inflater.inflate(RR.layout.tw_pay_fragement_money,
					null);
		}
		ViewGroup parent = (ViewGroup) mConvertView.getParent();
		if (parent != null) {
			parent.removeView(mConvertView);
		}
		initView();
		// A fresh buffer per view creation; onClick also clears it with setLength(0) before each
		// order, so queries never pile up.
		sb = new StringBuffer();
		return mConvertView;
	}

	private void initView() {

		// Read on every initView, unlike the static copy in TwInnerChooseKindFragment, which is
		// loaded only once.
		mCoinInfo = ImageUtils.getCoinInfoFromSharePreferences(getActivity());

		mGameSpecifiedMsgLayout = (LinearLayout)mConvertView.findViewById(RR.id.game_specifiedmsglayout);
		
		// 展示 充值虚拟币的方式
		mChoiceGrideView = (GridView) mConvertView
				.findViewById(RR.id.tw_show_choice_gridview);
		mOrderMoney = (TextView)mConvertView.findViewById(RR.id.tw_pay_fragment_pay_money);
		mOrderMoney.setOnClickListener(this);
		
			
		TwTransferInfo info = TwChangeCenterView.getTransferInfo(9001);
		if (info != null) {
			Log.i("info", info.toString() + ".." +info.getValueByKey("productCount"));
			int totalPay = (Integer) info
					.getValueByKey("productCount");
			if(mCoinInfo == null || TextUtils.isEmpty(mCoinInfo.getExchange_rate())){
				Toast.makeText(getActivity(), "獲取數據失敗,請重試", Toast.LENGTH_SHORT).show();
				mOrderMoney.setText("獲取數據失敗");
			}else{
				// BigDecimal.divide with only a rounding mode keeps the dividend's scale of 0, so
				// the result is whole yuan rounded down: a productCount of 250 at rate "100" gives
				// 2, and at rate "7.5" gives 33.
				mOrderMoney.setText(""
						+ new BigDecimal(totalPay).divide(new BigDecimal(mCoinInfo.getExchange_rate()), RoundingMode.DOWN).intValue()+"元");
			}
			
			try {
				// If cloning throws, mToBuyInfo stays null and the confirm click later shows the
				// failure toast instead of ordering.
				mToBuyInfo = info.clone();
			} catch (CloneNotSupportedException e) {
				mToBuyInfo = null;
			}
		}

		// This scroll view is what onClickKindChooseListener scrolls to the top; the registration
		// just below replaces any earlier static listener with this fragment.
		mScrollView = (ScrollView) mConvertView
				.findViewById(RR.id.tw_scrollview_pay_fragment);

		// 注册点击监听
		TwInnerChooseKindFragment.setOnClickKindChooseListener(this);
		// 汇率
		mExchangeRateText = (TextView) mConvertView
				.findViewById(RR.id.tw_show_exchange_rate_text);
		// 所充值的游戏
		mGameText = (TextView) mConvertView
				.findViewById(RR.id.tw_pay_fragment_pay_game);
		if (mCoinInfo != null) {
			mGameText.setText(mCoinInfo.getName());
			mExchangeRateText.setText(getString(RR.string.tw_exchangeRateText) + "：1元 = " + mCoinInfo.getExchange_rate());
		}
		// 账号名称
		mAccountText = (TextView) mConvertView
				.findViewById(RR.id.tw_pay_fragment_pay_account);
		// 显示账号
		mAccountText.setText(TwControlCenter.getInstance().getAccount(getActivity()));

		mCardID = (EditText) mConvertView.findViewById(RR.id.tw_cardId);
		mCardPassWord = (EditText) mConvertView
				.findViewById(RR.id.tw_cardPassword);
		mChoiceResultShowText = (TextView) mConvertView
				.findViewById(RR.id.tw_choice_result);

		mSureButton = (Button) mConvertView.findViewById(RR.id.tw_sure_button);
		mSureButton.setOnClickListener(this);

		mCardLayout = (LinearLayout) mConvertView
				.findViewById(RR.id.tw_pay_fragment_pay_card_layout);

		mGameLayout = (LinearLayout) mConvertView
				.findViewById(RR.id.tw_pay_game_layout);
		mAccountLayout = (LinearLayout) mConvertView
				.findViewById(RR.id.tw_pay_account_layout);
	}
	@Override
	public void onClick(View v) {

		if (v != mOrderMoney && v == mSureButton) { // 点击确定
			
			// Checked again at click time because initView may leave these values null or empty
			// and only shows a message.
			if (mToBuyInfo == null || mCoinInfo == null || TextUtils.isEmpty(mCoinInfo.getExchange_rate())) {
				Toast.makeText(getActivity(), "獲取數據失敗,請重試", Toast.LENGTH_SHORT).show();
				return;
			}
			String account = TwControlCenter.getInstance().getAccount(getActivity());
			String serverId = (String) mToBuyInfo.getValueByKey("payServerId");
			String description = (String) mToBuyInfo.getValueByKey("payDescription");
			String agent = CommonFunctionUtils.getAgentId(getActivity());
			int totalPay = (Integer) mToBuyInfo
					.getValueByKey("productCount");
			// Same rounding-down conversion as the displayed amount, so the requested money
			// matches what the user saw.
			int money = new BigDecimal(totalPay).divide(new BigDecimal(mCoinInfo.getExchange_rate()), RoundingMode.DOWN).intValue();
			
			sb.setLength(0);
			// Account and description are URL-encoded because they may contain spaces or non-ASCII
			// text; server id, agent id and amount are appended as they are.
			sb.append("uname=").append(Uri.encode(account)).append("&serverid=").append(serverId).append("&desc=").append(Uri.encode(description))
					.append("&agent_id=").append(agent).append("&money=").append(money);
			mAsyncTask = new AsyncTask<String, Integer, AlipayOrderResult>() {
				@Override
				protected AlipayOrderResult doInBackground(String... params) {
					try {
						// Only whether the returned order ID is empty matters. The
						// AlipayOrderResult passed on is a new object carrying no order data, and
						// any exception counts the same as an empty ID.
						return TextUtils.isEmpty(PayService.getInstance().getOrderId(params[0])) ? null : new AlipayOrderResult();
					} catch (Exception e) {
						return null;
					}
				}

				@Override
				protected void onPostExecute(AlipayOrderResult result) {
					if (result == null) {
						Toast.makeText(getActivity(), "獲取訂單號失敗", Toast.LENGTH_SHORT).show();
						return;
					}
					TwTransferInfo info = new TwTransferInfo(9070);
					// The next view receives only this pay_pass_type entry, not the order ID or
					// the amount.
					info.addElement("pay_pass_type", -151);
					TwChangeCenterView.toShowNextView(9070, info);
				}
			}.execute(sb.toString());
		}
	
	}
	@Override
	public void onClickKindChooseListener() {
		mScrollView.scrollTo(0, 0);
	}


	public void setPageType(){
	}
	
}
