package com.adjust.sdk;

/**
 * Stand-in for the Adjust 4.x SDK listener OnDeviceIdsRead: Adjust.getGoogleAdId answers through it.
 */
public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
