package com.eltator.mobile.googlebase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Google Play in-app billing helper's Purchase: Google's purchase JSON (INAPP_PURCHASE_DATA)
 * with its signature; the SKU is its "productId", the developer payload its "developerPayload".
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mDeveloperPayload;

    /**
     * Unlike the real Purchase, this takes no item type and reads only productId and
     * developerPayload.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
