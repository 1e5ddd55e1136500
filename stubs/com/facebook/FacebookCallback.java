package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 4.x FacebookCallback: the outcome of a login, share or game request.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
