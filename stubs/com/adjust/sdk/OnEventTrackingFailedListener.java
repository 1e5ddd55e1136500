package com.adjust.sdk;

/**
 * Stand-in for the Adjust 4.x SDK listener OnEventTrackingFailedListener (the stand-in sends nothing, so it never calls it).
 */
public interface OnEventTrackingFailedListener {
    void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData);
}
