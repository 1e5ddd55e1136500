package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook Android SDK 4.x LoginManager. As in the SDK, a login starts the login
 * screen for a result (request code CallbackManager.LOGIN_REQUEST_CODE); the host hands that
 * activity result to the CallbackManager given to registerCallback. There is no Facebook here: the
 * result is a success only when it is RESULT_OK and a test has handed in an account with
 * setNextLogin; otherwise the callback gets onCancel.
 */
public class LoginManager {
    /** Action of the login screen that logInWithReadPermissions starts. */
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";

    private static LoginManager sInstance;
    private static String sNextUserId;
    private static String sNextToken;

    private LoginBehavior mLoginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** Test hook: the Facebook user id and access token that the next login succeeds with (used once). */
    public static synchronized void setNextLogin(String userId, String token) {
        sNextUserId = userId;
        sNextToken = token;
    }

    private static synchronized AccessToken takeNextLogin() {
        if (sNextUserId == null || sNextToken == null) {
            return null;
        }
        AccessToken token = new AccessToken(sNextToken, sNextUserId);
        sNextUserId = null;
        sNextToken = null;
        return token;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // The result Intent is ignored and onError is never called: a result other than
                // RESULT_OK, or no account handed in, gives onCancel, whereas the SDK reads the
                // outcome from the Intent.
                AccessToken token = resultCode == Activity.RESULT_OK ? takeNextLogin() : null;
                if (token == null) {
                    callback.onCancel();
                } else {
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION);
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        intent.putExtra("login_behavior", mLoginBehavior.name());
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        mLoginBehavior = loginBehavior;
    }

    /**
     * The SDK also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
