package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 4.x AccessToken: the user id and token of a signed-in user.
 * The current token is the one the last successful login (LoginManager) set, until logOut.
 */
public final class AccessToken {
    private static AccessToken sCurrent;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    /**
     * The SDK also caches the token and broadcasts the change; this stub only stores it.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + mUserId + "}";
    }
}
