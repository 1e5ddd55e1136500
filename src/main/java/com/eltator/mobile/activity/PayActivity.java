/*
 * Hosts the in-game payment page in an X5 WebView and turns the page's JavaScript calls into
 * payment results for the game. onCreate takes the shared TwPayParams from TwCallBack, then
 * initWebView exposes a bridge named "twPay" and loads the payment list for the game id. The page
 * reads order details through getData and ends with success, fail or googlePlay. Each of these
 * calls stores what it needs and posts a message to mHandler, which reports to the game's listener
 * or starts a server order for Google Play billing, then closes the activity.
 */
package com.eltator.mobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.googlebase.GooglePlay;
import com.eltator.mobile.haiwai.AdjustControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.RechargeType;
import com.eltator.mobile.utils.UtilCom;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {
    private WebView mPayWebView;
    private ImageView mCloseBtn;
    private ImageView mBackBtn;
    private Context mContext;
    /**
     * This default is always replaced in initWebView before anything is loaded, and it is only
     * read there.
     */
    private String mUrl = "https://www.sdkpay.example/api/sdk/list.html?plat=Android&isthird=0";
    private String returnMsg;
    /**
     * Shared with TwCallBack and changed in place by the bridge: success sets the price, and
     * googlePlay sets the price and product id before the order request reads them back.
     */
    private TwPayParams mParams;
    /**
     * These values are used as Message.what codes between the JavaScript bridge and mHandler.
     */
    private final int SUCCESS = 0;
    private final int FAIL = 1;
    private final int GOOGLEPLAY = 2;
    private AsyncTask<String, Void, String> getOrderTask;
    private PayActivity instance = null;
    private String TAG = "PayActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHandler's toasts and getThirdPayParam's device lookup both use this context.
        mContext = this;
        setContentView(UtilCom.getIdByName("layout", "activity_pay_layout"));
        mCloseBtn = (ImageView) findViewById(UtilCom.getIdByName("id", "tw_iv_close_pay_way"));
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG,"******onClick");
                // Closing only finishes the activity and sends no pay result to the callback
                // listener.
                finish();
            }
        });
        mCloseBtn.setVisibility(View.VISIBLE);
        mBackBtn = (ImageView) findViewById(UtilCom.getIdByName("id", "tw_iv_back_pay_way"));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the WebView's page history and leaves the activity open.
                if (null != mPayWebView){
                    mPayWebView.goBack();
                }
            }
        });

        instance = this;
        // initWebView reads the game id from this object straight away, so TwCallBack must already
        // hold the params before this activity starts.
        mParams = TwCallBack.getInstance().twPayParams;
        initWebView();
    }

    private void initWebView() {
        mPayWebView = (WebView) findViewById(UtilCom.getIdByName("id", "pay_web_view_id"));
        // JavaScript must be on, or the page cannot reach the twPay bridge.
        mPayWebView.getSettings().setJavaScriptEnabled(true);
        mPayWebView.requestFocus();
        mPayWebView.setVerticalScrollbarOverlay(true);
        mPayWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mPayWebView.getSettings().setUseWideViewPort(true);
        mPayWebView.getSettings().setSavePassword(false);
        mPayWebView.getSettings().setSaveFormData(false);
        // With no cache, the payment list is fetched fresh each time the activity opens.
        mPayWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts call window.twPay.success, fail, getData and googlePlay, which map to
        // WebViewJsInterface.
        mPayWebView.addJavascriptInterface(new WebViewJsInterface(), "twPay");
        mPayWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning the default result keeps every link navigation inside this WebView.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        mPayWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });
        // The isthird flag follows RechargeType, for example THIRD_TYPE with game id 12 gives
        // isthird=1&game_id=12, and game_id is appended in both cases.
        if (RechargeType.getType() == RechargeType.THIRD_TYPE) {
            mUrl = "https://www.sdkpay.example/api/sdk/list.html?plat=Android&isthird=1&game_id=" + mParams.getGameId();
        } else {
            mUrl = "https://www.sdkpay.example/api/sdk/list.html?plat=Android&isthird=0&game_id=" + mParams.getGameId();
        }
        mPayWebView.loadUrl(mUrl);
    }

    /**
     * The handler is created while the activity is built on the main thread, so bridge calls post
     * here to run toasts, callbacks and finish() on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The listener gets -63 on success, and the FAIL branch below sends -62.
                    TwCallBack.getInstance().getCallBackListener().onPayResult(-63);
                    String pay_second = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_pay_second"));
                    Toast.makeText(mContext, pay_second, Toast.LENGTH_LONG).show();
                    finish();
                    break;

                case FAIL:
                    Toast.makeText(mContext, returnMsg, Toast.LENGTH_LONG).show();
                    TwCallBack.getInstance().getCallBackListener().onPayResult(-62);
                    finish();
                    break;
                case GOOGLEPLAY:
                    // finish() runs at once, while the order task keeps going, because its dialog
                    // and follow-up calls use the game activity from UtilCom rather than this one.
                    getOrderId();
                    finish();
                    break;
            }
        }
    };

    /**
     * The page calls these methods through the "twPay" name; each one only records values and
     * hands control to mHandler.
     */
    class WebViewJsInterface {

        @JavascriptInterface
        public void success(String msg, String money) {
            // The money string becomes the price; a null or non-numeric value throws here, before
            // any message is posted.
            mParams.setPrice(Float.valueOf(money));
            returnMsg = msg;
            Message message = new Message();
            message.what = SUCCESS;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void fail(String msg) {
            returnMsg = msg;
            Message message = new Message();
            message.what = FAIL;
            mHandler.sendMessage(message);
        }

        /**
         * Returns the order details as a JSON string for the page to send with its payment
         * request.
         */
        @JavascriptInterface
        public String getData() {
            String androidId = "";
            String gps_adid = AdjustControl.gps_adid;
            // Exactly one of android_id and gps_adid carries a value: an empty advertising id puts
            // the device id in android_id, and a value such as "abc" leaves android_id empty.
            if (TextUtils.isEmpty(gps_adid)) {
                androidId = UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity());
            } else {
                androidId = "";
            }

            // Whether or not TwPlatform.mExtraData is set, the JSON holds the same thirteen keys
            // taken from mParams and the device ids.
            if (TwPlatform.getInstance().mExtraData == null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("game_id", mParams.getGameId());
                    object.put("server_id", mParams.getServerId());
                    object.put("cp_orderid", mParams.getCpOrderId());
                    object.put("user_name", mParams.getUserName());
                    object.put("ext", mParams.getExt());
                    object.put("roleID", mParams.getRoleId());
                    object.put("adid", Adjust.getAdid());
                    object.put("mac", UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity()));
                    object.put("android_id", androidId);
                    object.put("gps_adid", gps_adid);
                    object.put("role_name", mParams.getRoleName());
                    // This is the price the game passed in, unless an earlier success or
                    // googlePlay call on this page has overwritten it.
                    object.put("money", mParams.getPrice());
                    object.put("productID", mParams.getPruductId());
                    return object.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject object = new JSONObject();
                try {
                    object.put("game_id", mParams.getGameId());
                    object.put("server_id", mParams.getServerId());
                    object.put("cp_orderid", mParams.getCpOrderId());
                    object.put("user_name", mParams.getUserName());
                    object.put("ext", mParams.getExt());
                    object.put("roleID", mParams.getRoleId());
                    object.put("adid", Adjust.getAdid());
                    object.put("mac", UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity()));
                    object.put("android_id", androidId);
                    object.put("gps_adid", gps_adid);
                    object.put("role_name", mParams.getRoleName());
                    object.put("money", mParams.getPrice());
                    object.put("productID", mParams.getPruductId());
                    return object.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The page gets null only when building the JSON throws.
            return null;
        }

        @JavascriptInterface
        public void googlePlay(String money, String productId) {
            // The page's chosen amount and product id are stored in mParams so that
            // getThirdPayParam and GooglePlay.initGooglePay use them.
            mParams.setPrice(Float.parseFloat(money));
            mParams.setPruductId(productId);
            Message message = new Message();
            message.what = GOOGLEPLAY;
            mHandler.sendMessage(message);

        }

    }

    /**
     * At most one dialog exists at a time: show does nothing while this is set, and hide clears
     * it.
     */
    private ProgressDialog loadingDialog = null;

    /**
     * Requests a server order for Google Play, then starts billing with the returned order id and
     * pkey.
     */
    private void getOrderId() {
        getOrderTask = new AsyncTask<String, Void, String>() {
            String pkey = "";
            String order = "";

            @Override
            protected void onPreExecute() {
                // This runs on the UI thread before the request and shows a blocking dialog on the
                // game activity.
                String pay_order = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_get_order"));
                showProgressDialog(UtilCom.getInfo().getActivity(), pay_order);
            }

            @Override
            protected String doInBackground(String... params) {
                Log.i("paysdk", " TwBaseInfo.gAppId : " + TwBaseInfo.gAppId);
                Log.i("paysdk", " getThirdOrderId...doInBackground : ");
                // The request uses the app id and key from TwBaseInfo, type "3" and the JSON from
                // getThirdPayParam; a null reply falls through to "-1".
                String jso = PayService.getInstance().getThirdOrderId(TwBaseInfo.gAppId, TwBaseInfo.gAppKey, "3", getThirdPayParam());
                Log.i("paysdk", "jso n : " + jso);
                if (null != jso) {
                    JSONObject jsonObject;
                    jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jso);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only a reply with ret equal to "1" counts, for example
                    // {"ret":"1","data":"{...}"} returns the data string, and any other ret
                    // returns "-1".
                    if (jsonObject != null && jsonObject.optString("ret").toString().equals("1")) {
                        return jsonObject.optString("data");
                    }
                }

                // "-1" stands for any failure: no reply, bad JSON or a rejected order.
                return "-1";
            }

            @Override
            protected void onPostExecute(String data) {
                Log.i("paysdk", "data : " + data);
                hideProgressDialog(UtilCom.getInfo().getActivity());
                // The order state is marked ended on both success and failure, before the data is
                // checked.
                TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
                if (!data.equals("-1")) {
                    try {
                        JSONObject jso = new JSONObject(data);
                        order = jso.optString("orderID");
                        pkey = jso.optString("pkey");
                        Log.i("paysdk", "order : " + order);
                        Log.i("paysdk", "pkey : " + pkey);
                        // Billing starts on the game activity's UI thread, with the control type
                        // set to pay and the pay state set to begun before GooglePlay takes over.
                        UtilCom.getInfo().getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                TwPlatform.CTRL_TYPE = TwPlatform.CTRL_PAY;
                                TwPlatform.PAY_STUTE = TwPlatform.PAY_BEGIN;
                                // mParams carries the price and product id that googlePlay set,
                                // together with the order id and pkey from the server.
                                GooglePlay.getInstance().initGooglePay(UtilCom.getInfo().getActivity(), pkey, order, mParams);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A data string that is not valid JSON shows the same order-failure toast
                        // as a rejected request.
                        Toast.makeText(UtilCom.getInfo().getActivity(), UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_get_orderfail")), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String pay_order_fail = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_get_orderfail"));
                    Toast.makeText(UtilCom.getInfo().getActivity(), pay_order_fail, Toast.LENGTH_SHORT).show();
                }
            }
        };
        getOrderTask.execute();
    }

    private void showProgressDialog(Activity act, String message) {

        // A second call while a dialog is showing keeps the first one and ignores the new message.
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new ProgressDialog(act);
        loadingDialog.setIndeterminate(true);
        // The user cannot cancel the dialog, so only hideProgressDialog from onPostExecute can
        // remove it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(message);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.show();

    }

    private void hideProgressDialog(Activity act) {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        // Clearing the field lets the next showProgressDialog build a new dialog.
        loadingDialog = null;
    }
    /**
     * Builds the request body for the order call from the logged-in user in TwUserInfo, the
     * current mParams and the device ids.
     */
    private String getThirdPayParam() {
        JSONObject object = new JSONObject();
        try {
            Log.i("paysdk", TwUserInfo.getInstance().getUid());
            object.put("openid", TwUserInfo.getInstance().getUid());
            Log.i("paysdk", Util.getDeviceParams(mContext));
            object.put("uuid", Util.getDeviceParams(mContext));
            Log.i("paysdk", TwUserInfo.getInstance().getUid());
            object.put("userID", TwUserInfo.getInstance().getUid());
            object.put("userName", TwUserInfo.getInstance().getUserName());
            Log.i("paysdk", mParams.getRoleName());
            object.put("roleName", mParams.getRoleName());
            Log.i("paysdk", mParams.getServerId());
            object.put("serverID", mParams.getServerId());
            Log.i("paysdk", mParams.getPrice() + "");
            // Joining with "" turns each value into a string, so a price of 4.99 is sent as "4.99"
            // and a null ext is sent as "null".
            object.put("money", mParams.getPrice() + "");
            Log.i("paysdk", mParams.getExt() + "");
            object.put("ext", mParams.getExt() + "");
            object.put("productid", mParams.getPruductId() + "");
            object.put("cp_orderid", mParams.getCpOrderId() + "");
            object.put("roleID", mParams.getRoleId() + "");
            String androidId = "";
            String gps_adid = AdjustControl.gps_adid;
            // This follows the same rule as getData: the device id goes in android_id only when
            // the advertising id is empty.
            if (TextUtils.isEmpty(gps_adid)) {
                androidId = UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity());
            } else {
                androidId = "";
            }

            object.put("adid", Adjust.getAdid() + "");
            object.put("mac",UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity()) + "");
            object.put("android_id", androidId);
            object.put("gps_adid", gps_adid);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
