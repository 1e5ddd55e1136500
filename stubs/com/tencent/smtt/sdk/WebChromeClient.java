package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Stand-in for Tencent X5's WebChromeClient: the browser callbacks the pay pages override, called by
 * the X5 WebView stand-in from its system WebView's chrome client, with the X5 types in the signatures.
 */
public class WebChromeClient {
    public void onCloseWindow(WebView window) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** False: the WebView shows the alert itself. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** False: the WebView shows the confirm itself. */
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
