/*
 * Checks a Google Play purchase's signed data against an RSA public key and, when the signature
 * holds, hands the order to a background task that asks the payment server to confirm it.
 * verifyPurchase takes developerPayload from the JSON as the order id, builds the key with
 * generatePublicKey, checks it with verify, and starts OrderTask only on a match. OrderTask writes
 * the shared static isGooglePaySuccess flag from its worker thread. When the server does not
 * confirm, it queues a ResultOrder with Budan as the waiting list.
 */
package com.eltator.mobile.googlebase;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.orderSyn.Budan;
import com.eltator.mobile.orderSyn.ResultOrder;
import com.eltator.mobile.utils.UtilCom;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作客服务器验证
 */
public class Security {
    private static final String TAG = "IABUtil/Security";

    /**
     * RSA keys in X.509 encoding and SHA1withRSA signatures are the only formats generatePublicKey
     * and verify accept; changing either makes every check fail on signatures made the other way.
     */
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Set to true only when the server answers ret "1" and to false on every other outcome, always
     * from OrderTask's worker thread; verifyPurchase only reads it for its log line.
     */
    private static boolean isGooglePaySuccess=false;

    /**
     * 验证签名，成功后交给服务器验证订单
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Stays empty when the JSON has no developerPayload or cannot be parsed, and that empty id
        // is still handed to OrderTask.
        String tempOrderId="";
        // Any empty input is rejected before parsing, so no key decoding, network call or queueing
        // happens.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "Purchase verification failed: missing data.");
            return false;
        }

        // A parse failure is only printed and verification goes on, because the signature covers
        // the raw bytes of signedData, not the parsed JSON.
        try {
            JSONObject jsonObject = new JSONObject(signedData);
            if (jsonObject!=null && jsonObject.has("developerPayload")){
                tempOrderId=jsonObject.getString("developerPayload");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A malformed key makes generatePublicKey throw IllegalArgumentException, which is not
        // caught here and reaches the caller.
        PublicKey key = Security.generatePublicKey(base64PublicKey);
        boolean b = Security.verify(key, signedData, signature);

        // Only a matching signature starts server confirmation; a false result returns without any
        // network call or queued order.
        if (b){
        new OrderTask(tempOrderId,signedData,signature).execute();
    }

        // This runs right after execute() returns, so isGooglePaySuccess still holds the previous
        // task's outcome, not this purchase's.
        TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata", "verifyPurchase isTrue=" + b+"isGooglePaySuccess="+isGooglePaySuccess+" temporderid="+tempOrderId+" signedData="+signedData+"  signature="+signature);

        return b;
    }

    /**
     * Generates a PublicKey instance from a string containing the Base64-encoded
     * public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IllegalArgumentException if encodedPublicKey is invalid
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure, or generatePublic
            // throws InvalidKeySpecException below.
            byte[] decodedKey = Base64.decode(encodedPublicKey,Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // This "can't happen" exception
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "Invalid key specification.");
            // Rewrapping as an unchecked IllegalArgumentException lets callers skip a checked
            // exception, but a bad key still ends the call.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey  public key associated with the developer account
     * @param signedData signed data from server
     * @param signature  server signature
     * @return true if the data and signature match
     */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] temp = null;
        try {
            // The signature is decoded first so that malformed Base64 gives false instead of an
            // exception.
            temp = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Base64 decoding failed.");
            return false;
        }
        Signature sig;
        try {
            sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // getBytes() uses the platform default charset, so these bytes must match the ones the
            // signer hashed.
            sig.update(signedData.getBytes());
            if (!sig.verify(temp)) {
                Log.e(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            Log.e(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e(TAG, "Signature exception.");
        }
        // All three crypto exceptions are logged and fall through to false, so this method never
        // throws for them.
        return false;
    }

    /**
     * Sends the order to the payment server off the UI thread and returns "1" when confirmed,
     * otherwise "-1" after queueing the order for later.
     */
    static class OrderTask extends AsyncTask<String, Void, String> {

        private String order="";
        private String signedData="";
        private String signature="";
        public OrderTask(String orderid,String signedData,String signature){
            this.order=orderid;
            this.signedData=signedData;
            this.signature=signature;
        }

        private String url = "https://www.billing.example/pay/sdk/google_callback.php";

        @Override
        protected String doInBackground(String... params) {
            Log.i("eltator", "yanzhegn pay end,change paystute to end");
            // The shared pay state is changed before the request, so it changes even when the
            // request then fails.
            TwPlatform.PAY_STUTE=6;
            String result = null;
            try {
                // Any exception here, including a reply that is not JSON, lands in the catch and
                // falls through to the queueing path.
                result = PayService.getInstance().getGoogleResult(TwBaseInfo.gAppId, TwBaseInfo.gAppKey, order, signedData, signature, url);

                com.eltator.mobile.log.Log.i("eltator","json : "+result);

                JSONObject jsonObj = new JSONObject(result);
                String ret = jsonObj.optString("ret");

                // Only the exact string "1" counts; a missing ret gives "" from optString and
                // takes the failure path.
                if(ret.equals("1")){
                    isGooglePaySuccess=true;
                    // This local holds the money field and hides the order id field only inside
                    // this block, where it feeds just a debug log.
                    String order=jsonObj.optString("money");
                    if (!TextUtils.isEmpty(order)){

                        com.eltator.mobile.log.Log.e("-------------    2");
                    }
                    com.eltator.mobile.log.Log.i("eltator", "支付成功");
                    return "1";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //服务器没回成功,加到等待队列
            ResultOrder resultOrder=new ResultOrder(TwUserInfo.getInstance().getUid(),order,signedData,signature);
            // The uid is read at this moment, so the queued order belongs to whoever is logged in
            // when the request fails.
            Budan.getInstance().addListOrder(resultOrder);
            isGooglePaySuccess=false;
            com.eltator.mobile.log.Log.i("eltator","支付失败");
            return "-1";
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //1成功
            if (s!=null && s.equals("1")){
                TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata", " OrderTask= 支付成功 order=" + order);
            }else if(s==null || !s.equals("1")){
                TwControlCenter.getInstance().uploadLog(UtilCom.getInfo().getActivity(), "getlogdata", " OrderTask=支付失败 order=" + order);
            }

        }
    }
}
