/*
 * Sends game activation and payment statistics, each as a fire-and-forget call on a new thread
 * that is skipped when no network is connected.
 */
package com.eltator.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;

public class EltatorManage {
	private static EltatorManage mInstance;


	private EltatorManage() {

	}

	public static EltatorManage getInstance() {
		if (mInstance == null) {
			mInstance = new EltatorManage();
		}
		return mInstance;
	}

	public void activateGame(final Context context) {
		Log.i("feng", "eltator...login");
		SharedPreferences sharedPreferences = context.getSharedPreferences("activate_xml", Context.MODE_PRIVATE);
		// The flag is keyed by tanwanflag plus gAppId and defaults to no; only the exact string
		// yes skips activation, and this method never writes it.
		String tanwanflag = sharedPreferences.getString("tanwanflag" + TwBaseInfo.gAppId, "no");

		if ("yes".equals(tanwanflag)) {

			return;

		}

		if (Util.isNetworkConnected(context) == true) {
			new Thread(new Runnable() {
				public void run() {
					Log.i("feng1", "eltator...activate");
					Util.activate(context);
				}
			}).start();
		}
	}

	public void statisticsPay(final Context context, final String money, final String orderid, final String serverId, final String date) {

		Log.i("feng", "eltator...pay：");
		Log.i("feng", "money:" + money + "    orderid:" + orderid + "    serverId:" + serverId + "    date:" + date);

		double dmoney = 0;
		// Parsing only checks that money is numeric; the original string is what gets sent. For
		// example 12.5 passes, while an empty or non-numeric string shows a toast and returns.
		try {
			dmoney = Double.valueOf(money).doubleValue();
		} catch (NumberFormatException numberFormatException) {
			Log.i("feng", "金额请输入数字类型");
			ToastUtils.toastShow(context, "金額請輸入類型有誤");
			return;
		}

		if (Util.isNetworkConnected(context) == true) {
			new Thread(new Runnable() {
				public void run() {
					Util.statisticsPay(context, money, orderid, serverId, date);
				}
			}).start();
		} else {
			// Without a network the payment is only logged, not retried.
			Log.i("feng", "网络连接失败");
		}
	}
}
