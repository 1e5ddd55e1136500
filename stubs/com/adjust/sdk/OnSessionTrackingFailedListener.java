package com.adjust.sdk;

/**
 * Stand-in for the Adjust 4.x SDK listener OnSessionTrackingFailedListener (the stand-in sends nothing, so it never calls it).
 */
public interface OnSessionTrackingFailedListener {
    void onFinishedSessionTrackingFailed(AdjustSessionFailure failureResponseData);
}
