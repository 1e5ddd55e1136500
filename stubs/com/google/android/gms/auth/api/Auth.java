package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' Auth entry point (Auth.GoogleSignInApi, the legacy Google sign-in).
 * There is no Google account here: the sign-in screen's answer is a success only with the account id
 * a test handed in with setNextSignInAccount (used once); otherwise it is a failure with status 12501
 * (sign-in cancelled). As in Play services, a missing answer (null intent) reads as status 8
 * (internal error).
 */
public final class Auth {
    /** Action of the sign-in screen. */
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final int INTERNAL_ERROR = 8;
    static final int SIGN_IN_CANCELLED = 12501;

    private static String sNextAccountId;

    private Auth() {
    }

    /** Test hook: the Google account id that the next sign-in succeeds with (used once); null clears it. */
    public static synchronized void setNextSignInAccount(String accountId) {
        sNextAccountId = accountId;
    }

    private static synchronized String takeNextAccountId() {
        String id = sNextAccountId;
        sNextAccountId = null;
        return id;
    }

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent() {
            return new Intent(SIGN_IN_ACTION);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null, new Status(INTERNAL_ERROR, "No sign-in answer"));
            }
            String id = takeNextAccountId();
            if (id == null) {
                return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "Sign-in cancelled"));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(id), new Status(0, null));
        }

        @Override
        public void signOut() {
            // No account stays signed in here: each sign-in answers from setNextSignInAccount alone.
        }
    };
}
