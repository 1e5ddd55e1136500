package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/**
 * Stand-in for Tencent X5's WebViewClient: the page callbacks the pay pages override, called by the
 * X5 WebView stand-in from its system WebView's client, with the X5 WebView in the signature.
 */
public class WebViewClient {
    /** False: the WebView loads the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }
}
