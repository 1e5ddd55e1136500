package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook Android SDK 4.x ShareDialog. As in the SDK, show starts the share screen
 * for a result (request code CallbackManager.SHARE_REQUEST_CODE; a link share carries its URL as the
 * intent's data and title, description and quote as extras) and the host hands that activity result
 * to the CallbackManager given to registerCallback. There is no Facebook here: the result is a
 * success only when it is RESULT_OK and a test handed in a result with Sharer.setNextShareResult;
 * otherwise the callback gets onCancel.
 */
public class ShareDialog {
    /** Action of the share screen that show starts. */
    public static final String SHARE_ACTION = "com.facebook.SHARE";

    public enum Mode {
        AUTOMATIC
    }

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(CallbackManager.SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                Sharer.Result result = resultCode == Activity.RESULT_OK ? Sharer.takeNextShareResult() : null;
                if (result == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(SHARE_ACTION);
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.setData(link.getContentUrl());
            intent.putExtra("title", link.getContentTitle());
            intent.putExtra("description", link.getContentDescription());
            intent.putExtra("quote", link.getQuote());
        }
        mActivity.startActivityForResult(intent, CallbackManager.SHARE_REQUEST_CODE);
    }
}
