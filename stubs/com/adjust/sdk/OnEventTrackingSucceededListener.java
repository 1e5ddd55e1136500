package com.adjust.sdk;

/**
 * Stand-in for the Adjust 4.x SDK listener OnEventTrackingSucceededListener (the stand-in sends nothing, so it never calls it).
 */
public interface OnEventTrackingSucceededListener {
    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData);
}
