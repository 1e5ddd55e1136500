package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook Android SDK 4.x LoginResult: the access token of a successful login.
 */
public class LoginResult {
    /**
     * Holds no granted or denied permissions, unlike the SDK.
     */
    private final AccessToken mAccessToken;

    LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }

    @Override
    public String toString() {
        return "{LoginResult token:" + mAccessToken + "}";
    }
}
