/*
 * Shows a payment-method picker for an in-game purchase and sends the chosen method on to the
 * matching payment flow. The constructor fills one TwPayParams from the game's arguments and the
 * current user. onCreate inflates the layout and routes every option's click to onClick. Most
 * options open a web payment dialog for their own URL. The Google Play option instead fetches an
 * order id in the background and passes it, with the returned key, to GooglePlay.
 */
package com.eltator.mobile.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.eltator.mobile.TwPayWayWebControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.googlebase.GooglePlay;
import com.eltator.mobile.haiwai.AdjustControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.RechargeType;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TwPayWayDialog extends Dialog implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with a null parent, so its own root size is dropped and the size
		// comes from mLayoutParams instead.
		RelativeLayout layout = (RelativeLayout) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				RR.layout.tw_pay_way, null);
		// mLayoutParams starts as WRAP_CONTENT from the constructor. setViewSize only takes effect
		// if called before the first show(), because onCreate runs once, on the first show.
		setContentView(layout, mLayoutParams);
		mCloseBtn = (ImageView) layout.findViewById(RR.id.tw_iv_close_pay_way);
		mCloseBtn.setOnClickListener(this);
		mPointNumCardBtn = (LinearLayout) layout.findViewById(RR.id.tw_point_num_card);
		mPointNumCardBtn.setOnClickListener(this);
		mPhonePayBtn = (LinearLayout) layout.findViewById(RR.id.tw_phone_pay);
		mPhonePayBtn.setOnClickListener(this);
		mCreditPayBtn = (LinearLayout) layout.findViewById(RR.id.tw_credit_pay);
		mCreditPayBtn.setOnClickListener(this);
		mPaypalPayBtn = (LinearLayout) layout.findViewById(RR.id.tw_paypal_pay);
		mPaypalPayBtn.setOnClickListener(this);
		mGooglePlayPayBtn = (LinearLayout) layout.findViewById(RR.id.tw_google_play);
		mGooglePlayPayBtn.setOnClickListener(this);
		mMolPayBtn = (LinearLayout) layout.findViewById(RR.id.tw_mol_play);
		mMolPayBtn.setOnClickListener(this);
		// INVISIBLE hides the Google Play option but keeps its space in the layout, so the other
		// options do not shift.
		if(RechargeType.getType() == RechargeType.THIRD_TYPE){
			mGooglePlayPayBtn.setVisibility(View.INVISIBLE);
		}
		this.setCanceledOnTouchOutside(false);
		// This builds the point-card web dialog from the same params but does not show it. The
		// click handler builds a fresh one when that option is picked.
		TwPayWayWebControl.createPayWayWebDialog(mContext
				, mParams
				, mContext.getResources().getString(
						RR.string.tw_point_num_card_str), point_num_card_url);
	}

	//设置布局大小
	public void setViewSize(ViewGroup.LayoutParams layoutParams){
		mLayoutParams = layoutParams;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields set in onCreate. The web options
		// differ only in their title string and URL.
		if(v == mCloseBtn){
			dismiss();
		}else if(v == mPointNumCardBtn){
			TwPayWayWebControl.createPayWayWebDialog(mContext
					, mParams
					, mContext.getResources().getString(
							RR.string.tw_point_num_card_str), point_num_card_url).show();
		}else if(v == mPhonePayBtn){
			TwPayWayWebControl.createPayWayWebDialog(mContext, mParams
					, mContext.getResources().getString(
							RR.string.tw_phone_pay_str), phone_pay_url).show();
		}else if(v == mCreditPayBtn){
			TwPayWayWebControl.createPayWayWebDialog(mContext, mParams
					, mContext.getResources().getString(
							RR.string.tw_credit_pay_str), credit_pay_url).show();
		}else if(v == mPaypalPayBtn){
			TwPayWayWebControl.createPayWayWebDialog(mContext, mParams
					, mContext.getResources().getString(
							RR.string.tw_paypal_pay_str), paypal_pay_url).show();
		}else if(v == mGooglePlayPayBtn){
			// Google Play opens no web page. It starts getOrderId, which needs mContext to be an
			// Activity.
			getOrderId();
		}else if(v == mMolPayBtn){
			TwPayWayWebControl.createPayWayWebDialog(mContext, mParams
					, mContext.getResources().getString(
							RR.string.tw_mol_play_str), mol_pay_url).show();
		}else{
			Log.i(TAG, "onClick default");
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
	}

	public TwPayWayDialog(Context context, float price,
			String productId, String serverId, String cpOrderId, String roleName,
			String roleId, String ext) {
		super(context, RR.style.tw_LoginDialog);
		mContext = context;
		// mParams is an instance field with no initializer, so it is still null here and a new
		// TwPayParams is always created.
		if(mParams == null){
			mParams = new TwPayParams();
		}
		// Params are filled only when serverId, roleName, ext and cpOrderId are all non-null.
		// Otherwise mParams stays empty, and the web dialogs and order request get default values.
		// productId and roleId may be null.
		if(serverId != null && roleName != null 
				&& ext != null && cpOrderId != null){
			mParams.setPrice(price);
			mParams.setPruductId(productId);
			mParams.setServerId(serverId);
			mParams.setCpOrderId(cpOrderId);
			mParams.setRoleName(roleName);
			mParams.setExt(ext);
			mParams.setUserName(TwUserInfo.getInstance().getUserName());
			// Concatenating with "" turns a missing meta-data value into the text "null" rather
			// than a null reference.
			mParams.setGameId(""+Util.getStringFromMetaData(mContext,"TPLAY_APP_ID"));
			mParams.setRoleId(roleId);
			mParams.setPlat("Android");
		}
		mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Each new dialog replaces the static instance, so getInstance() acts on the most recently
		// constructed dialog, not necessarily this one.
		instance = this;
	}

	/**
	 * Returns null until the first dialog has been constructed.
	 */
	public static TwPayWayDialog getInstance() {
		return instance;
	}

	private static TwPayWayDialog instance;

	private ImageView mCloseBtn;

	private LinearLayout mPointNumCardBtn;

	private LinearLayout mPhonePayBtn;

	private LinearLayout mCreditPayBtn;

	private LinearLayout mPaypalPayBtn;

	private LinearLayout mGooglePlayPayBtn;

	private LinearLayout mMolPayBtn;

	private Context mContext;

	private boolean isLoad = false;

	private TwPayParams mParams;

	private ViewGroup.LayoutParams mLayoutParams;

	private static final String TAG = "TwPayWayDialog";
	/**
	 * 默认玩家游戏点卡地址
	 */
	private String base_url = "https://www.payportal.example/pay/sdk/";
	
	/**
	 * Field initializers run in textual order, so base_url is already set when each payment URL is
	 * built from it.
	 */
	private String point_num_card_url = base_url + "mycardingame.html?plat=Android";
	
	private String phone_pay_url = base_url + "mycardphone.html?plat=Android";
	
	private String credit_pay_url = base_url + "credit.html?plat=Android";
	
	private String paypal_pay_url = base_url + "paypal.html?plat=Android";
	
	private String google_play_pay_url = base_url + "googleplay.html?plat=Android";
	
	private String mol_pay_url = base_url + "mol.html?plat=Android";
	
	/*
	 * 定义三方支付时需要的变量
	 */
	private ProgressDialog loadingDialog;
	private AsyncTask<String,Void,String> getOrderTask;

	private void getOrderId(){

		// The server call runs in doInBackground, off the UI thread. onPreExecute and
		// onPostExecute run on the UI thread and show and hide the progress dialog around that
		// call.
		getOrderTask = new AsyncTask<String, Void, String>() {

			String pkey = "";
			String order = "";

			@Override
			protected void onPreExecute() {
				// The cast to Activity throws ClassCastException if the dialog was built with a
				// non-Activity context.
				showProgressDialog((Activity) mContext, "正在獲取訂單,請稍後...");
			}

			@Override
			protected String doInBackground(String... params) {

				Log.i("eltator", " TwBaseInfo.gAppId : " + TwBaseInfo.gAppId);
				Log.i("eltator", " getThirdOrderId...doInBackground : ");
				// getThirdPayParam() reads user, device and mParams data on this background thread
				// to build the request body.
				String json = PayService.getInstance().getThirdOrderId(TwBaseInfo.gAppId, TwBaseInfo.gAppKey, "3", getThirdPayParam());
				Log.i("eltator","json : " + json);
				// "-1" is returned in three cases: an empty response, a "ret" other than "1", or
				// unparseable JSON. Otherwise the raw "data" string is passed on for onPostExecute
				// to parse.
				String data = "-1";
				if (!TextUtils.isEmpty(json)) {
					try {
						JSONObject jobj = new JSONObject(json);
						String retMsg = jobj.optString("ret");
						String dataMsg = jobj.optString("data");
						if (retMsg.equals("1")) {
							data = dataMsg;
						}
					} catch (JSONException e) {
						Log.e("eltator", "getOrderId(),JSONException--" + e.getMessage().toString());
						e.printStackTrace();
					}
				}
				return data;
			}

			@Override
			protected void onPostExecute(String result) {
				Log.i("eltator","data : " + result);
				hideProgressDialog((Activity)mContext);
				// The order status becomes END on every outcome, success or failure.
				TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
				// "-1" is the failure marker from doInBackground and leads to the toast. An empty
				// data string with ret "1" instead fails JSON parsing, is caught, and shows the same
				// message.
				if (!result.equals("-1")) {
					try {
						JSONObject jo = new JSONObject(result);
						order = jo.optString("orderID");
						pkey = jo.optString("pkey");
						Log.i("eltator","order : " + order);
						Log.i("eltator","pkey : " + pkey);
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								TwPlatform.CTRL_TYPE = TwPlatform.CTRL_PAY;
								TwPlatform.PAY_STUTE = TwPlatform.PAY_BEGIN;
								// pkey and order are fields of the task because the Runnable reads
								// them after they are set from the response.
								GooglePlay.getInstance().initGooglePay((Activity) mContext, pkey, order, mParams);
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "獲取訂單號失敗", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "獲取訂單號失敗", Toast.LENGTH_SHORT).show();
				}
			}
		};
		getOrderTask.execute();
	}


	private void showProgressDialog(Activity act, String message) {
		// An existing progress dialog is reused. hideProgressDialog clears the field, so after a
		// hide the next call creates a new one.
		if (loadingDialog == null)
			loadingDialog = new ProgressDialog(act);
		loadingDialog.setIndeterminate(true);
		// With setCancelable(false), the empty cancel listener below is never reached through the
		// back key.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage(message);
		loadingDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		loadingDialog.show();
	}

	private void hideProgressDialog(Activity act) {
		if (loadingDialog == null)
			return;

		loadingDialog.dismiss();
		// Clearing the reference lets the next showProgressDialog build a dialog for whatever
		// Activity it is given.
		loadingDialog = null;
	}


	/**
	 * Builds the JSON body for the order request. If any step throws, it is caught, and the string
	 * holds only the fields added before the failure.
	 */
	private String getThirdPayParam(){

		JSONObject jo = new JSONObject();

		try {

			Log.i("eltator",TwUserInfo.getInstance().getUid());
			jo.put("openid", TwUserInfo.getInstance().getUid());
			Log.i("eltator",Util.getDeviceParams(this.mContext));
			jo.put("uuid", Util.getDeviceParams(this.mContext));
			Log.i("eltator",TwUserInfo.getInstance().getUid());
			jo.put("userID", TwUserInfo.getInstance().getUid());
			jo.put("userName", TwUserInfo.getInstance().getUserName());
			Log.i("eltator",mParams.getRoleName());
			jo.put("roleName", mParams.getRoleName());
			Log.i("eltator",mParams.getServerId());
			jo.put("serverID", mParams.getServerId());
			Log.i("eltator",mParams.getPrice() + "");
			// Money, ext, product id, order id and role id are added as strings; a null value
			// becomes the text "null".
			jo.put("money", mParams.getPrice() + "");
			Log.i("eltator",mParams.getExt()+"");
			jo.put("ext", mParams.getExt()+"");
			Log.i("eltator",mParams.getPruductId()+"");
			jo.put("productid", mParams.getPruductId()+"");
			jo.put("cp_orderid", mParams.getCpOrderId()+"");
			jo.put("roleID", mParams.getRoleId()+"");

			String gps_adid = AdjustControl.gps_adid;
			String android_id = "";
			// android_id is filled only when there is no advertising id, and is "" otherwise. mac
			// always uses the same device lookup.
			if(TextUtils.isEmpty(gps_adid)){
				android_id = UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity());
			}
			String adid = Adjust.getAdid();
			String mac = UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity());

			jo.put("adid",adid + "");
			jo.put("mac",mac + "");
			jo.put("android_id",android_id);
			// With org.json, putting a null value removes the key, so "gps_adid" is left out when
			// the advertising id is null.
			jo.put("gps_adid",gps_adid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
}
