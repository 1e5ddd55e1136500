/*
 * Wraps an IabHelper for in-app billing. initGoogle disposes any old helper, builds a new one with
 * the stored public key and starts asynchronous setup, whose callback sets isStartSetupSuccess.
 * initGooglePay then launches a purchase through pay when setup has finished; otherwise it
 * rebuilds the helper or shows an error. The result comes back through handleActivity into
 * mPurchaseFinishedListener, which consumes the bought SKU, and doQueryInventoryAsync makes a
 * single pass that consumes owned purchases. The singleton keeps the helper, activity, order ID
 * and setup flags as mutable state shared by all these callbacks.
 */
package com.eltator.mobile.googlebase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

public class GooglePlay {
	private final String TAG = "GooglePlay";
	/**
	 * CP order ID from the latest initGooglePay call; pay passes it as the last argument of
	 * launchPurchaseFlow, so it travels with the purchase.
	 */
	public String orderId = "";// 订单的订单号
	public IabHelper mHelper;
	private Activity mActivity;

	boolean mIsPremium = false;
	boolean mSubscribedToInfiniteGas = false;

	/**
	 * Product ID of the purchase in progress. Each initGooglePay call overwrites it, and the
	 * purchase callback compares against it to decide whether to consume.
	 */
	private String SKU_GAS = "";
	private String mOrderID;
	private TwPayParams mParams;

	static final String SKU_PREMIUM = "premium";
	static final String SKU_INFINITE_GAS = "infinite_gas";
	/**
	 * Request code handed to launchPurchaseFlow; the activity result carrying it has to be routed
	 * through handleActivity.
	 */
	static final int RC_REQUEST = 10001;

	public GooglePlay() {

	}

	private static GooglePlay mInstance;

	/**
	 * Lazily creates the shared instance on first call; every flag and the helper below live on
	 * this one object.
	 */
	public static GooglePlay getInstance() {

		if (mInstance == null) {
			mInstance = new GooglePlay();
		}
		return mInstance;
	}

	/**
	 * Passed to each new IabHelper, so it must be assigned before initGoogle runs.
	 */
	public String mBase64PublicKey = "";

	/**
	 * Set by the setup callback and cleared by disposed. initGooglePay and doQueryInventoryAsync
	 * check it together with the helper's mSetupDone and mDisposed flags.
	 */
	public boolean isStartSetupSuccess = false;
	private boolean isProductQueryScucce = false;// 商品查询动作是否成功

	public boolean isDoQueryInventoryAsync = false;
	/**
	 * Marks that initGooglePay has already started or found a setup. A later call made while setup
	 * still has not answered shows the failure dialog instead of starting setup again.
	 */
	public boolean isStartSetupSecond = false;// 第二次响应google初始化
	/**
	 * 初始化
	 */

	public void initGoogle(Activity activity, String keyString) {
		// Disposing first clears mHelper and isStartSetupSuccess, so each call builds a fresh
		// helper and pay stays blocked until the new setup callback arrives.
		disposed();
		this.mActivity = activity;

		if (mHelper == null) {
			com.eltator.mobile.log.Log.i("eltator", "initGoogle mHelper null type=" + keyString);
			TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata",
					"initGoogle mHelper null type=" + keyString);
			mHelper = new IabHelper(mActivity, mBase64PublicKey);

		} else {

			com.eltator.mobile.log.Log.i("eltator", "initGoogle mHelper no null type=" + keyString);
			TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata",
					"initGoogle mHelper no null type=" + keyString);
		}

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			// A callback that arrives after disposed has cleared mHelper is ignored. Otherwise
			// setup is marked as answered; the IabResult is not examined here.
			public void onIabSetupFinished(IabResult result) {
				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				isStartSetupSuccess = true;
			}
		});
	}

	/**
	 * 调用google支付
	 * 
	 * @param activity
	 * @param productId
	 *            产品ID
	 * @param orderId
	 *            cp订单ID
	 */
	public void initGooglePay(Activity activity, String productId, String orderId, TwPayParams purchase) {

		this.orderId = orderId;
		this.mParams = purchase;

		TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata",
				"pay start productId" + purchase.getPruductId() + "  orderid=" + orderId + "  googleserviceFlag="
						+ LoginGooglePlay.googleserviceFlag + "  isStartSetupSuccess=" + isStartSetupSuccess);
		
		// Without Google services, show an error instead of starting Google pay.
		if(!LoginGooglePlay.googleserviceFlag) {
			// The title and message come from string resources looked up by name through the
			// activity UtilCom holds, because the activity passed in is not stored until further
			// down.
			UtilCom.showMessage(UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis")),UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip")));
		    return;
		}

		// Saved here so that mPurchaseFinishedListener recognises this product as the one to
		// consume when the purchase completes.
		SKU_GAS = purchase.getPruductId();
		Log.e("eltator", "productId=:" + purchase.getPruductId());

		mActivity = activity;
		com.eltator.mobile.log.Log.i("eltator", "---initGooglePay()---");
		mOrderID = orderId;
		// Three outcomes. If setup has answered and the helper is live and done, the purchase
		// starts. If setup has answered but the helper is missing, disposed or unfinished, the
		// helper is rebuilt and the failure dialog shown. If setup has not answered, the first
		// call starts it silently and later calls only show the dialog. In every branch but the
		// first, nothing is bought, and the caller must call again.
		if (isStartSetupSuccess) {
			isStartSetupSecond = true;
			if (mHelper == null) {
				com.eltator.mobile.log.Log.i("eltator", "---initGooglePay()---0");
				initGoogle(mActivity, "0");
				String message3 = mActivity.getString(UtilCom.getIdByName("string", "tw_google_fail_tip"));
				String title3 = mActivity.getString(UtilCom.getIdByName("string", "tw_tip_dis"));
				UtilCom.showMessage(mActivity, title3, message3);
			} else {
				com.eltator.mobile.log.Log.i("eltator", "---initGooglePay()---1");
				if (!mHelper.mDisposed && mHelper.mSetupDone) {
					pay(mActivity, SKU_GAS);
				} else {
					initGoogle(mActivity, "0");
					String message2 = mActivity.getString(UtilCom.getIdByName("string", "tw_google_fail_tip"));
					String title2 = mActivity.getString(UtilCom.getIdByName("string", "tw_tip_dis"));
					UtilCom.showMessage(mActivity, title2, message2);
				}
			}
		} else {

			if (isStartSetupSecond) {
				com.eltator.mobile.log.Log.i("eltator", "---initGooglePay()---3");
				String message2 = mActivity.getString(UtilCom.getIdByName("string", "tw_google_fail_tip"));
				String title2 = mActivity.getString(UtilCom.getIdByName("string", "tw_tip_dis"));
				UtilCom.showMessage(mActivity, title2, message2);

				return;
			}
			com.eltator.mobile.log.Log.i("eltator", "---initGooglePay()---2");

			isStartSetupSecond = true;
			initGoogle(mActivity, "0");
		}

	}

	/**
	 * 查询已买但是未消耗的商品，并消耗掉
	 */
	public void doQueryInventoryAsync() {
		// The flag is set before the readiness check, so a call made before setup completes uses
		// up the single attempt without querying. This class never resets the flag.
		if (isDoQueryInventoryAsync) {
			com.eltator.mobile.log.Log.d("GooglePlay", " doQueryInventoryAsync . isDoQueryInventoryAsync true return");
			return;
		}
		com.eltator.mobile.log.Log.d("GooglePlay", " doQueryInventoryAsync . isDoQueryInventoryAsync false");

		// 外部如果调该方法  isDoQueryInventoryAsync设为true 不进行查询消耗
		isDoQueryInventoryAsync = true;

		if (mHelper != null && mHelper.mSetupDone && isStartSetupSuccess) {
			try {
				com.eltator.mobile.log.Log.d("GooglePlay", " doQueryInventoryAsync 查询已购买商品");
				// The result arrives in mGotInventoryListener. Any Throwable from starting the
				// query is printed, and the log upload below still runs.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata", "doQueryInventoryAsync");
		}
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Records whether the query succeeded and refreshes the premium and subscription flags. It
		// then consumes every owned purchase in one batch, whatever its SKU.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("GooglePlay", "Query inventory finished.");

			if (mHelper == null) {
				isProductQueryScucce = false;
				return;
			}
			// Is it a failure?
			if (result.isFailure()) {
				isProductQueryScucce = false;
				com.eltator.mobile.log.Log.e("eltator", "商品查询失败.");
				return;
			}
			isProductQueryScucce = true;
			Log.d("GooglePlay", "Query inventory was successful. 商品查询成功");
			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */
			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
			Log.d("GooglePlay", "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

			// Do we have the infinite gas plan?
			Purchase infiniteGasPurchase = inventory.getPurchase(SKU_INFINITE_GAS);
			mSubscribedToInfiniteGas = (infiniteGasPurchase != null && verifyDeveloperPayload(infiniteGasPurchase));
			com.eltator.mobile.log.Log.d("GooglePlay",
					"User " + (mSubscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE") + " infinite gas subscription.");
			/**
			 * 释放体验商品
			 */
			List<Purchase> purchaseList = inventory.getAllPurchases();
			// A null or empty list means nothing is owned, and only the log upload runs. If
			// another async operation blocks the batch consume, only the list size is uploaded and
			// the purchases stay owned.
			if (purchaseList != null && purchaseList.size() > 0) {
				try {
					mHelper.consumeAsync(purchaseList, multiFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata",
							" 消耗purchaseList size= " + purchaseList.size());
					e.printStackTrace();
				}
				Log.d("GooglePlay", "商品查询成功  消耗purchaseList size= " + purchaseList.size());
			} else {
				Log.d("GooglePlay", "商品查询成功  size 为空或者 purchaseList= null");
				TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata",
						"商品查询成功.SKU_GAS=" + SKU_GAS + "  size 为空或者 purchaseList= null");
			}
		}
	};

	/**
	 * 商品释放监听接口
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Used for the single purchase consumed right after buying. It only logs and uploads the
		// outcome and grants nothing itself.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("GooglePlay", "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata", "商品消耗成功");
				com.eltator.mobile.log.Log.d("eltator", "商品消耗成功.");

			} else {
				TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata",
						"商品消耗失败 result=" + result.toString() + "  purchase=" + purchase.toString());
				com.eltator.mobile.log.Log.d("eltator", "商品消耗失败." + result);
			}

			Log.d("GooglePlay", "End consumption flow.");
		}
	};

	IabHelper.OnConsumeMultiFinishedListener multiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {

		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			// Handles the batch consume from the inventory pass; only the result list is logged,
			// and the purchases are not examined.
			if (mHelper == null)
				return;

			if (results != null && results.size() > 0) {
				com.eltator.mobile.log.Log.d("eltator", "onConsumeMultiFinished results=" + results.toString());
			} else {
				com.eltator.mobile.log.Log.d("eltator", "onConsumeMultiFinished results= 0");

			}

		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Every result is uploaded first. A failed result then returns early before purchase is
		// touched, and so does a failed payload check. Only a purchase whose SKU matches the
		// current SKU_GAS is consumed; the premium and subscription SKUs just set their flags.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("GooglePlay", "Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (purchase != null) {
				TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata",
						"mPurchaseFinishedListener: purchase no null " + result + "  purchase=" + purchase);
			} else {
				TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata",
						"mPurchaseFinishedListener: purchase null " + result);
			}

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				complain("真實性驗證失敗");
				return;
			}

			Log.d("GooglePlay", "Purchase successful.");

			// SKU_GAS is overwritten on each initGooglePay call. A purchase that finishes after a
			// newer request for a different product therefore matches no branch and is not
			// consumed here.
			if (purchase.getSku().equals(SKU_GAS)) {
				// the current product is consumable, so consume it.
				Log.d("GooglePlay", "Purchase is gas. Starting gas consumption.");
				try {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					// The purchase stays unconsumed, and only the inventory pass in
					// doQueryInventoryAsync would consume it, if that pass has not yet run.
					complain("Error consuming gas. Another async operation in progress.");
					return;
				}
			} else if (purchase.getSku().equals(SKU_PREMIUM)) {
				// bought the premium upgrade!
				Log.d("GooglePlay", "Purchase is premium upgrade. Congratulating user.");
				alert("Thank you for upgrading to premium!");
				mIsPremium = true;
			} else if (purchase.getSku().equals(SKU_INFINITE_GAS)) {
				// bought the infinite gas subscription
				com.eltator.mobile.log.Log.d("GooglePlay", "Infinite gas subscription purchased.");
				mSubscribedToInfiniteGas = true;
			}
		}
	};

	/**
	 * Writes only to the error log; the user sees no dialog.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
	}

	void alert(String message) {
		// Builds the dialog on mActivity, the activity from the most recent initGoogle or
		// initGooglePay call.
		AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 *
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 *
		 * So a good developer payload has these characteristics:
		 *
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 *
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 *
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

		return true;
	}

	/**
	 * 商品购买
	 * 
	 * @param activity
	 * @param productId
	 */
	public void pay(Activity activity, String productId) {

		try {
			// The order ID goes in as the extra data argument. If another async billing operation
			// holds the helper, the exception is printed, no purchase flow starts and the caller
			// is not told.
			mHelper.launchPurchaseFlow(activity, productId, RC_REQUEST, mPurchaseFinishedListener, orderId);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The helper and the setup flag are cleared even when dispose throws, so callbacks that check
	 * mHelper == null stop acting. isStartSetupSecond and isDoQueryInventoryAsync are left
	 * unchanged.
	 */
	public void disposed() {
		Log.d("GooglePlay", "mHelper != null disposed 0");
		if (mHelper != null) {
			try {
				Log.d("GooglePlay", "mHelper != null disposed 1");
				mHelper.dispose();
			} catch (Throwable e) {
				e.printStackTrace();
			}

			isStartSetupSuccess = false;
			mHelper = null;
		}
	}

	/**
	 * 付款成功后的回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handleActivity(int requestCode, int resultCode, Intent data) {
		// The purchase flow reports back through the activity result, so the host forwards it here
		// to reach mPurchaseFinishedListener. The call is ignored when no helper exists.
		if (mHelper == null)
			return;
		mHelper.handleActivityResult(requestCode, resultCode, data);
	}

}
