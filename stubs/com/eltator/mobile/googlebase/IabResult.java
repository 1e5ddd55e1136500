package com.eltator.mobile.googlebase;

/**
 * Stand-in for the Google Play in-app billing helper's IabResult: a response code (0 success) and a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    /**
     * The real IabResult adds the response's description to the message.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == 0; // BILLING_RESPONSE_RESULT_OK
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
