/*
 * Persists pending Google Play orders as a JSON array in private preferences and re-sends them
 * through PayService.getGoogleResult. Every read or change loads the array, edits the list and
 * writes it back under the instance's monitor, so addListOrder and removals never overwrite each
 * other. syncLock keeps a second startSynOrder from running alongside the first.
 * TwBaseInfo.gContext, gAppId and gAppKey must be set before use.
 */
package com.eltator.mobile.orderSyn;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.net.status.TwBaseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Re-issues Google Play orders that were paid but not confirmed by the platform
 * (Security.OrderTask): they are kept in the preferences, so that they outlive the app, and sent
 * again by startSynOrder until the platform confirms them.
 */
public class Budan {
	private static final String TAG = "Budan";
	private static final String PREFS = "eltator_budan";
	private static final String KEY_ORDERS = "orders";
	/** Where Security.OrderTask confirms the purchases. */
	private static final String CALLBACK_URL = "https://www.billing.example/pay/sdk/google_callback.php";

	private static Budan instance;
	/** One re-sending run at a time. */
	private final Object syncLock = new Object();

	private Budan() {
	}

	public static synchronized Budan getInstance() {
		if (instance == null) {
			instance = new Budan();
		}
		return instance;
	}

	/** Keeps order until it is confirmed; an order kept already is replaced. */
	public synchronized void addListOrder(ResultOrder order) {
		List<ResultOrder> orders = load();
		// Removing first keeps one entry per order id, the newest one.
		removeOrder(orders, order.getOrderId());
		orders.add(order);
		save(orders);
		Log.i(TAG, "kept order " + order.getOrderId() + " of uid " + order.getUid());
	}

	/**
	 * Sends each kept order to the platform again, in the background, up to times attempts each.
	 * Orders the platform confirms (ret "1") are dropped; the others stay for the next call.
	 */
	public void startSynOrder(final int times) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A second call waits here until the running pass ends, then re-reads the kept
				// orders.
				synchronized (syncLock) {
					// Takes a snapshot at the start of the pass; orders added during the pass wait
					// for the next call.
					for (ResultOrder order : orders()) {
						// Attempts follow one another with no pause; with times 0 or less nothing
						// is sent and every order stays.
						for (int i = 0; i < times; i++) {
							if (confirm(order)) {
								// Removal reloads the stored list, so orders added by addListOrder
								// during the pass are kept.
								remove(order.getOrderId());
								break;
							}
						}
					}
				}
			}
		}).start();
	}

	private boolean confirm(ResultOrder order) {
		try {
			String result = PayService.getInstance().getGoogleResult(TwBaseInfo.gAppId, TwBaseInfo.gAppKey, order.getOrderId(),
					order.getSignedData(), order.getSignature(), CALLBACK_URL);
			// ret 1, as a number or as text, reads as "1" and confirms. A null or non-JSON result
			// throws and counts as not confirmed.
			boolean confirmed = "1".equals(new JSONObject(result).optString("ret"));
			Log.i(TAG, "order " + order.getOrderId() + (confirmed ? " confirmed" : " not confirmed: " + result));
			return confirmed;
		} catch (Exception e) {
			Log.e(TAG, "order " + order.getOrderId() + " not sent: " + e);
			return false;
		}
	}

	/**
	 * Synchronized with addListOrder and remove, so it reads either before or after each of their
	 * load-edit-save steps, never in the middle of one.
	 */
	private synchronized List<ResultOrder> orders() {
		return load();
	}

	private synchronized void remove(String orderId) {
		List<ResultOrder> orders = load();
		removeOrder(orders, orderId);
		save(orders);
	}

	private static void removeOrder(List<ResultOrder> orders, String orderId) {
		for (Iterator<ResultOrder> it = orders.iterator(); it.hasNext();) {
			// Removes every entry with that id, not only the first.
			if (it.next().getOrderId().equals(orderId)) {
				it.remove();
			}
		}
	}

	private SharedPreferences prefs() {
		return TwBaseInfo.gContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private List<ResultOrder> load() {
		List<ResultOrder> orders = new ArrayList<ResultOrder>();
		try {
			// An empty store reads as "[]" and gives an empty list.
			JSONArray array = new JSONArray(prefs().getString(KEY_ORDERS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// uid is optional and reads as "" when absent. A missing orderId, signedData or
				// signature throws and ends the reading, and the orders read before it are
				// returned.
				orders.add(new ResultOrder(o.optString("uid"), o.getString("orderId"), o.getString("signedData"), o.getString("signature")));
			}
		} catch (JSONException e) {
			Log.e(TAG, "kept orders unreadable: " + e);
		}
		return orders;
	}

	private void save(List<ResultOrder> orders) {
		JSONArray array = new JSONArray();
		try {
			for (ResultOrder order : orders) {
				array.put(new JSONObject().put("uid", order.getUid()).put("orderId", order.getOrderId())
						.put("signedData", order.getSignedData()).put("signature", order.getSignature()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// commit writes synchronously, so an order is on disk when addListOrder returns and
		// survives the app being killed right after.
		prefs().edit().putString(KEY_ORDERS, array.toString()).commit();
	}
}
