package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status: a status code (0 success) and its message.
 */
public final class Status {
    /**
     * Play services' Status also carries a resolution PendingIntent; this stub has none.
     */
    private final int mStatusCode;
    private final String mStatusMessage;

    public Status(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return mStatusCode <= 0;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    @Override
    public String toString() {
        return "{Status code:" + mStatusCode + " message:" + mStatusMessage + "}";
    }
}
