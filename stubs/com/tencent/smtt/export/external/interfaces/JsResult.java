package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5's JsResult: the answer to a page's JavaScript alert or confirm.
 */
public interface JsResult {
    void confirm();

    void cancel();
}
