package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook Android SDK 4.x GameRequestDialog (invite friends to the game). As in the
 * SDK, show starts the request screen for a result (request code
 * CallbackManager.GAME_REQUEST_REQUEST_CODE, the message as extra "message") and the host hands that
 * activity result to the CallbackManager given to registerCallback. There is no Facebook here: the
 * result is a success only when it is RESULT_OK and a test handed in recipients with
 * setNextRequestRecipients; otherwise the callback gets onCancel.
 */
public class GameRequestDialog {
    /** Action of the game request screen that show starts. */
    public static final String GAME_REQUEST_ACTION = "com.facebook.GAME_REQUEST";

    private static List<String> sNextRecipients;

    private final Activity mActivity;

    public GameRequestDialog(Activity activity) {
        mActivity = activity;
    }

    /** Test hook: the friends' ids that the next game request is sent to (used once); null clears it. */
    public static synchronized void setNextRequestRecipients(List<String> recipients) {
        sNextRecipients = recipients == null ? null : new ArrayList<String>(recipients);
    }

    private static synchronized List<String> takeNextRecipients() {
        List<String> recipients = sNextRecipients;
        sNextRecipients = null;
        return recipients;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(CallbackManager.GAME_REQUEST_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                List<String> recipients = resultCode == Activity.RESULT_OK ? takeNextRecipients() : null;
                if (recipients == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new Result(recipients));
                }
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(GAME_REQUEST_ACTION);
        intent.putExtra("message", content.getMessage());
        mActivity.startActivityForResult(intent, CallbackManager.GAME_REQUEST_REQUEST_CODE);
    }

    public static final class Result {
        private final List<String> mRecipients;

        private Result(List<String> recipients) {
            mRecipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return mRecipients;
        }
    }
}
