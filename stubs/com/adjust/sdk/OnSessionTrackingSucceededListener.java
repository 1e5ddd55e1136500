package com.adjust.sdk;

/**
 * Stand-in for the Adjust 4.x SDK listener OnSessionTrackingSucceededListener (the stand-in sends nothing, so it never calls it).
 */
public interface OnSessionTrackingSucceededListener {
    void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData);
}
