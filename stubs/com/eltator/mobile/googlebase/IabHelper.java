package com.eltator.mobile.googlebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play in-app billing helper (IabHelper) that GooglePlay drives. There is no
 * Play store here. Setup always succeeds. The store owns only the purchases a test put in with
 * putPurchase (Google's purchase JSON and its signature), until they are consumed; nothing is owned
 * or bought otherwise.
 * As in the real helper, launchPurchaseFlow starts the purchase screen for a result and the host hands
 * that activity result to handleActivityResult: RESULT_OK with an owned purchase of the SKU gives that
 * purchase once Security.verifyPurchase accepts its signature with the app's public key (a bad
 * signature is a failure); anything else is a failure (cancelled or not paid).
 * queryInventoryAsync lists the owned purchases, each verified the same way; consumeAsync removes them.
 * Listeners are called at once, on the calling thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_USER_CANCELLED = -1005;

    /** Action of the purchase screen; its extras are "sku" and "developerPayload". */
    public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";

    private static final String TAG = "IabHelper";

    /** The store: owned purchases by SKU. */
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();

    public boolean mSetupDone = false;
    public boolean mDisposed = false;

    private final String mSignatureBase64;
    private boolean mDebugLog = false;
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";

    private int mRequestCode;
    private String mPurchasingItemSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Test hook: the store owns this purchase (Google's purchase JSON with "productId" and
     * "developerPayload", and its Base64 signature) until it is consumed; it replaces any of the same SKU.
     */
    public static void putPurchase(String purchaseJson, String signature) {
        try {
            Purchase purchase = new Purchase(purchaseJson, signature);
            synchronized (sOwned) {
                sOwned.put(purchase.getSku(), purchase);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a purchase JSON: " + purchaseJson, e);
        }
    }

    /** Test hook: whether the store still owns a purchase of this SKU. */
    public static boolean isOwned(String sku) {
        synchronized (sOwned) {
            return sOwned.containsKey(sku);
        }
    }

    /** Test hook: the store owns nothing. */
    public static void clearPurchases() {
        synchronized (sOwned) {
            sOwned.clear();
        }
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * The real helper binds to the Play billing service and can report a failed setup, whereas
     * here setup always succeeds and nothing is bound.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        logDebug("Setup successful.");
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    /**
     * The real helper also unbinds from the billing service here.
     */
    public void dispose() {
        mSetupDone = false;
        mDisposed = true;
        mPurchaseListener = null;
    }

    /**
     * Unlike the real helper, nothing checks that setup is done or that the helper is not
     * disposed, and the screen is a plain Intent rather than the buy intent Play returns.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        mRequestCode = requestCode;
        mPurchasingItemSku = sku;
        mPurchaseListener = listener;
        Intent intent = new Intent(PURCHASE_ACTION);
        intent.putExtra("sku", sku);
        intent.putExtra("developerPayload", extraData);
        act.startActivityForResult(intent, requestCode);
    }

    /** Returns false when the result is not the purchase flow's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The data Intent is never read: the real helper takes the response code, purchase JSON
        // and signature from it, while this stub takes the purchase from its own store.
        if (requestCode != mRequestCode) {
            return false;
        }
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        Purchase purchase = null;
        IabResult result;
        if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else {
            synchronized (sOwned) {
                purchase = sOwned.get(mPurchasingItemSku);
            }
            if (purchase == null) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "No purchase of " + mPurchasingItemSku + " was made.");
            } else if (!Security.verifyPurchase(mSignatureBase64, purchase.getOriginalJson(), purchase.getSignature())) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + mPurchasingItemSku);
            } else {
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            }
        }
        logDebug("Purchase result: " + result);
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
        return true;
    }

    /**
     * The real helper queries on a background thread and posts the listener to the UI thread; here
     * everything finishes before this returns.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        List<Purchase> owned;
        synchronized (sOwned) {
            owned = new ArrayList<Purchase>(sOwned.values());
        }
        Inventory inventory = new Inventory();
        boolean verificationFailed = false;
        for (Purchase purchase : owned) {
            if (Security.verifyPurchase(mSignatureBase64, purchase.getOriginalJson(), purchase.getSignature())) {
                inventory.addPurchase(purchase);
            } else {
                Log.w(TAG, "Purchase signature verification FAILED for sku " + purchase.getSku());
                verificationFailed = true;
            }
        }
        flagEndAsync();
        IabResult result = verificationFailed
                ? new IabResult(IABHELPER_VERIFICATION_FAILED, "Error refreshing inventory (querying owned items).")
                : new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        if (listener != null && !mDisposed) {
            listener.onQueryInventoryFinished(result, verificationFailed ? null : inventory);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        IabResult result = consume(purchase);
        flagEndAsync();
        if (listener != null && !mDisposed) {
            listener.onConsumeFinished(purchase, result);
        }
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        List<IabResult> results = new ArrayList<IabResult>();
        for (Purchase purchase : purchases) {
            results.add(consume(purchase));
        }
        flagEndAsync();
        if (listener != null && !mDisposed) {
            listener.onConsumeMultiFinished(purchases, results);
        }
    }

    private IabResult consume(Purchase purchase) {
        synchronized (sOwned) {
            if (purchase != null && sOwned.remove(purchase.getSku()) != null) {
                return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
            }
        }
        return new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
                "Error consuming sku " + (purchase == null ? null : purchase.getSku()));
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    private void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
