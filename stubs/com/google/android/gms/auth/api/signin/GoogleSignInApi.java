package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stand-in for Google Play services' GoogleSignInApi (reached as Auth.GoogleSignInApi): the intent that
 * starts the sign-in screen, the result read from the intent it answers with, and sign-out.
 */
public interface GoogleSignInApi {
    /** The sign-in screen's intent, to start for a result (the SDK's own API takes a GoogleApiClient here). */
    Intent getSignInIntent();

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    /** Signs the account out, so that the next sign-in asks for an account again (the SDK's own API takes a GoogleApiClient here). */
    void signOut();
}
