package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook Android SDK 4.x ShareApi, which posts without a dialog for the signed-in
 * user. It answers at once: a success only with a current access token and a result a test handed in
 * with Sharer.setNextShareResult; otherwise onError.
 */
public final class ShareApi {
    private ShareApi() {
    }

    /**
     * The content is never read; the SDK posts it through the Graph API.
     */
    public static void share(ShareContent shareContent, FacebookCallback<Sharer.Result> callback) {
        if (AccessToken.getCurrentAccessToken() == null) {
            callback.onError(new FacebookException("No access token: the user is not signed in to Facebook"));
            return;
        }
        Sharer.Result result = Sharer.takeNextShareResult();
        if (result == null) {
            callback.onError(new FacebookException("The share was not posted"));
        } else {
            callback.onSuccess(result);
        }
    }
}
