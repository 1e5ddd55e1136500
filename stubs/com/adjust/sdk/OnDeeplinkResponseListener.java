package com.adjust.sdk;

import android.net.Uri;

/**
 * Stand-in for the Adjust 4.x SDK listener OnDeeplinkResponseListener (deferred deep links; the stand-in has none).
 */
public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
