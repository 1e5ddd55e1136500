/*
 * Shows a payment web page inside a dialog and connects it to native code: the page calls methods
 * on the "twPay" JavaScript object, and those methods post messages to a Handler that closes the
 * dialog and reports a result code, or that requests a server order and then starts Google Play
 * billing. Each bridge call first checks that the current page comes from the host of the starting
 * URL or of base_url, using the URL recorded in onPageStarted. The constructor fills the user
 * name, game id and platform into the shared TwPayParams. It also stores the dialog in a static
 * field that the Handler dismisses through, so results go to the most recently built dialog. Order
 * retrieval runs in an AsyncTask and shows a non-cancelable progress dialog until the server
 * answers.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.RR;
import com.eltator.mobile.googlebase.GooglePlay;
import com.eltator.mobile.haiwai.AdjustControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.UtilCom;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TwPayWayWebDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private WebView mPayWebView;
    private String mUrl = "";
    /**
     * Used in two ways: its host is accepted by isPayPage, and in onClick any page whose URL
     * contains this string closes the dialog on Back instead of going back in history.
     */
    private String base_url = "https://www.payhost.example/pay/sdk/";
    /**
     * Set by every constructor call, so building a second dialog redirects the SUCCESS and FAIL
     * dismissals to the new one.
     */
    private static TwPayWayWebDialog instance;
    private String mTitle = "";
    private TwPayParams mParams;
    private TextView mTitleText;
    private ViewGroup.LayoutParams mLayoutParams;
    private ImageView mBackBtn,mCloseBtn;
    private final static String TAG = "TwPayWayDialog";
    /**
     * Message codes sent by the bridge methods and dispatched in mHandler.
     */
    private final int SUCCESS = 0;
    private final int FAIL = 1;
    private final int GOOGLEPLAY = 2;
    /**
     * Text handed over by success or fail; only the FAIL branch shows it.
     */
    private  String returnMsg;
    /**
     * Volatile because onPageStarted writes it while the bridge methods, which the WebView may
     * call off the UI thread, read it.
     */
    private volatile String mPageUrl;
    /**
     * Created on the thread that builds the dialog, so the dismiss, toast and callback work
     * triggered by bridge calls runs there.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case SUCCESS:
                    // Closes the dialog, reports -63 to the game's listener and shows the
                    // tw_pay_second string; returnMsg is not shown on this path.
                    getInstance().dismiss();
                    TwCallBack.getInstance().getCallBackListener().onPayResult(-63);
                    String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_pay_second"));
                    Toast.makeText(mContext, str,Toast.LENGTH_LONG).show();
                    break;
                case FAIL:
                    // Shows the page's text and reports -62 to the listener.
                    instance.dismiss();
                    Toast.makeText(mContext,returnMsg,Toast.LENGTH_LONG).show();
                    TwCallBack.getInstance().getCallBackListener().onPayResult(-62);
                    break;
                case GOOGLEPLAY:
                    // Keeps the dialog open; googlePlay has already stored the price and product
                    // id that getThirdPayParam will send.
                    getOrderId();
                    break;
            }
        }

    };

    /**
     * Exposed to the page under the name "twPay"; every method does nothing, or returns null,
     * unless isPayPage passes.
     */
    class WebViewJsInterface {
        @JavascriptInterface
        public void success(String title,String price){
            if (!isPayPage()){
                return;
            }
            // Float.valueOf throws NumberFormatException for a non-numeric price, and this happens
            // before any message is sent.
            mParams.setPrice(Float.valueOf(price));
            returnMsg = title;
            Message msg = new Message();
            msg.what = SUCCESS;
            mHandler.sendMessage(msg);

        }

        @JavascriptInterface
        public void fail(String title){
            if (!isPayPage()){
                return;
            }
            returnMsg = title;
            Message msg = new Message();
            msg.what = FAIL;
            mHandler.sendMessage(msg);

        }

        @JavascriptInterface
        public String getData() {
            if (!isPayPage()){
                return null;
            }
            // android_id is filled only when the Adjust advertising id is empty, so the page gets
            // a value in one of the two fields; "mac" always carries the device id.
            String gps_adid = AdjustControl.gps_adid;
            String android_id = "";
            if (TextUtils.isEmpty(gps_adid)){
                android_id = UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity());
            }
            // The same keys and values are written whether or not mExtraData is set.
            TwUserExtraData extraData = TwPlatform.getInstance().mExtraData;
            String data = null;
            if (extraData==null){
                JSONObject job = new JSONObject();
                try {
                    job.put("game_id",mParams.getGameId());
                    job.put("server_id",mParams.getServerId());
                    job.put("cp_orderid",mParams.getCpOrderId());
                    job.put("user_name",mParams.getUserName());
                    job.put("ext",mParams.getExt());
                    job.put("roleID",mParams.getRoleId());
                    job.put("adid", Adjust.getAdid());
                    job.put("mac",UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity()));
                    job.put("android_id",android_id);
                    job.put("gps_adid",gps_adid);
                    job.put("role_name",mParams.getRoleName());
                    data = job.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                JSONObject job = new JSONObject();
                try {
                    job.put("game_id",mParams.getGameId());
                    job.put("server_id",mParams.getServerId());
                    job.put("cp_orderid",mParams.getCpOrderId());
                    job.put("user_name",mParams.getUserName());
                    job.put("ext",mParams.getExt());
                    job.put("roleID",mParams.getRoleId());
                    job.put("adid", Adjust.getAdid());
                    job.put("mac",UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity()));
                    job.put("android_id",android_id);
                    job.put("gps_adid",gps_adid);
                    job.put("role_name",mParams.getRoleName());
                    data = job.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Null when the page is rejected or a put throws JSONException.
            return data;
        }

        @JavascriptInterface
        public void googlePlay(String price,String currentId){
            if (!isPayPage()){
                return;
            }
            // A price of "4.99" is stored as 4.99f and later sent as "money" by getThirdPayParam.
            mParams.setPrice(Float.parseFloat(price));
            mParams.setPruductId(currentId);
            Message msg = new Message();
            msg.what = GOOGLEPLAY;
            mHandler.sendMessage(msg);
        }
    }

    public static TwPayWayWebDialog getInstance(){
        return instance;
    }

    /**
     * Returns true only when the page URL recorded by onPageStarted has a host that matches,
     * ignoring case, the host of mUrl or of base_url. Before any page has started, or for a URL
     * without a host, it returns false.
     */
    private boolean isPayPage(){
        // Read into a local once, so the null check and the parse see the same value even if
        // onPageStarted changes it meanwhile.
        String current = mPageUrl;
        if (current == null){
            return false;
        }
        String host = Uri.parse(current).getHost();
        if (host == null){
            return false;
        }
        if (mUrl != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost())){
            return true;
        }
        return host.equalsIgnoreCase(Uri.parse(base_url).getHost());
    }

    /**
     * When params is null, mParams stays unset; the bridge methods and getThirdPayParam all read
     * mParams.
     */
    public TwPayWayWebDialog(Context context, TwPayParams params,String title,String url){
        super(context,RR.style.tw_LoginDialog);
        mContext = context;
        if (params != null){
            mParams = params;
            mParams.setUserName(TwUserInfo.getInstance().getUserName());
            // Read from the manifest meta-data TPLAY_APP_ID; the "" + turns a null result into the
            // text "null".
            mParams.setGameId(""+Util.getStringFromMetaData(mContext,"TPLAY_APP_ID"));
            mParams.setPlat("Android");
        }
        mUrl = url;
        mTitle = title;
        // Defaults to wrap_content. A different size from setViewSize takes effect only if it is
        // set before onCreate runs, because onCreate reads this field.
        mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout contentView = (RelativeLayout)inflater.inflate(RR.layout.tw_pay_way_webview,null);
        setContentView(contentView,mLayoutParams);
        mBackBtn = (ImageView)contentView.findViewById(RR.id.tw_iv_back_pay_way);
        mBackBtn.setOnClickListener(this);
        mBackBtn.setVisibility(View.VISIBLE);
        mCloseBtn= (ImageView) contentView.findViewById(RR.id.tw_iv_close_pay_way);
        mCloseBtn.setOnClickListener(this);
        mCloseBtn.setVisibility(View.VISIBLE);
        mTitleText = (TextView)contentView.findViewById(RR.id.tw_title_pay_way);
        mTitleText.setText(""+mTitle);
        initWebView(contentView);
        setCanceledOnTouchOutside(false);
    }

    private void initWebView(RelativeLayout layout) {
        mPayWebView = (WebView)layout.findViewById(RR.id.tw_pay_way_webview);
        mPayWebView.getSettings().setJavaScriptEnabled(true);
        mPayWebView.requestFocus();
        mPayWebView.setVerticalScrollBarEnabled(true);
        mPayWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The WebView saves no passwords or form data and uses no cache, so every opening fetches
        // the page again.
        mPayWebView.getSettings().setSavePassword(false);
        mPayWebView.getSettings().setSaveFormData(false);
        mPayWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mPayWebView.addJavascriptInterface(new WebViewJsInterface(),"twPay");
        mPayWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // The URL is recorded when each load starts, so after the page navigates away
                // isPayPage judges bridge calls by the new host.
                mPageUrl = url;
                super.onPageStarted(webView, url, bitmap);
            }
        });

        WebChromeClient chromeClient = new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        };
        mPayWebView.setWebChromeClient(chromeClient);
        mPayWebView.loadUrl(mUrl);
    }

    public void setViewSize(ViewGroup.LayoutParams params){
        mLayoutParams = params;
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn){
            // Back goes one step back in WebView history. It closes the dialog when there is no
            // history or when the current URL contains base_url.
            if (mPayWebView.canGoBack()&& !mPayWebView.getUrl().contains(base_url)){
                mPayWebView.goBack();
            }else {
                dismiss();
            }
        }else if (v == mCloseBtn){
            dismiss();
        }else {
            Log.i(TAG,"onClick default");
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

    /**
     * Only the most recent task is kept here; nothing in this class cancels it.
     */
    private AsyncTask<String, Void, String> getOrderTask;
    private void getOrderId() {
        getOrderTask = new AsyncTask<String, Void, String>() {
            // Kept as fields of the task so the Runnable in onPostExecute can read them.
            String pkey = "";
            String order = "";
            @Override
            protected void onPreExecute() {
                // Runs on the UI thread; mContext must be an Activity because of the cast.
                String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_get_order"));
                showProgressDialog((Activity)mContext,str);
            }

            @Override
            protected String doInBackground(String... strings) {
                Log.i("paysdk"," TwBaseInfo.gAppId : "+ TwBaseInfo.gAppId);
                Log.i("paysdk"," getThirdOrderId...doInBackground : ");
                // Sends the app id, the app key, "3" and the JSON from getThirdPayParam. The task
                // returns the response's "data" string only when the response parses and "ret" is
                // "1"; in every other case it returns "-1", which onPostExecute treats as failure.
                String json = PayService.getInstance().getThirdOrderId(TwBaseInfo.gAppId,TwBaseInfo.gAppKey,"3",getThirdPayParam());
                Log.i("paysdk","jso n : "+json);
                if (json !=null){
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (obj != null && obj.optString("ret").equals("1")){
                        return obj.optString("data");
                    }
                }
                return "-1";
            }

            @Override
            protected void onPostExecute(String data) {
                Log.i("paysdk","data : "+data);
                hideProgressDialog((Activity)mContext);
                // Marks order retrieval as finished whether it succeeded or not.
                TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
                if (!data.equals("-1")){
                    try {
                        JSONObject obj = new JSONObject(data);
                        order = obj.optString("orderID");
                        pkey = obj.optString("pkey");
                        Log.i("paysdk","order : "+order);
                        Log.i("paysdk","pkey : "+pkey);
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TwPlatform.CTRL_TYPE = TwPlatform.CTRL_PAY;
                                TwPlatform.PAY_STUTE = TwPlatform.PAY_BEGIN;
                                // CTRL_TYPE and PAY_STUTE are set before GooglePlay gets the pkey,
                                // the order id and the current params.
                                GooglePlay.getInstance().initGooglePay((Activity)mContext,pkey,order,mParams);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A data string that is not a JSON object ends here and shows the same
                        // failure toast as a "-1" result.
                        Toast.makeText(mContext,UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_get_orderfail")),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_get_orderfail"));
                    Toast.makeText(mContext,str,Toast.LENGTH_SHORT).show();
                }
            }
        };
        getOrderTask.execute();
    }

    /**
     * At most one progress dialog exists at a time: show returns early while one exists, and hide
     * clears the field so the next show creates a new one.
     */
    private ProgressDialog loadingDialog = null;
    private void showProgressDialog(Activity activity, String message) {
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setIndeterminate(true);
        // Not cancelable, so only hideProgressDialog closes it; the cancel listener is empty.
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

    private void hideProgressDialog(Activity activity){
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;

    }
    /**
     * Builds the order request JSON. Any exception is caught, and the keys added before it are
     * still returned. Values prefixed with "" turn null into "null", while openid, userID,
     * roleName and serverID are put as they are.
     */
    private String getThirdPayParam(){
        //得到参数Json形式
        JSONObject obj = new JSONObject();
        try {
            Log.i("paysdk", TwUserInfo.getInstance().getUid());
            obj.put("openid",TwUserInfo.getInstance().getUid());
            Log.i("paysdk",Util.getDeviceParams(mContext));
            obj.put("uuid",Util.getDeviceParams(mContext));
            Log.i("paysdk",TwUserInfo.getInstance().getUid());
            obj.put("userID",TwUserInfo.getInstance().getUid());
            Log.i("paysdk",mParams.getRoleName());
            obj.put("roleName",mParams.getRoleName());
            Log.i("paysdk",mParams.getServerId());
            obj.put("serverID",mParams.getServerId());
            Log.i("paysdk",""+mParams.getPrice());
            obj.put("money",""+mParams.getPrice());
            Log.i("paysdk",""+mParams.getExt());
            obj.put("ext",""+mParams.getExt());
            obj.put("productid",""+mParams.getPruductId());
            obj.put("cp_orderid",""+mParams.getCpOrderId());
            obj.put("roleID",""+mParams.getRoleId());
            String gps_adid = AdjustControl.gps_adid;
            String android_id = "";
            if (TextUtils.isEmpty(gps_adid)){
                android_id = UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity());
            }
            // Applies the same gps_adid and android_id rule as getData.
            obj.put("adid", ""+Adjust.getAdid());
            obj.put("mac",""+UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity()));
            obj.put("android_id",android_id);
            obj.put("gps_adid",gps_adid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


}
