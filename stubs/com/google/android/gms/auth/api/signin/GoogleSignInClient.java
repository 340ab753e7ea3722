package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stand-in for Google Sign-In's client (play-services-auth, not served): it gives the Intent that
 * starts the sign-in screen and reads the signed-in account back from the Intent that screen
 * returns. Like the real service it answers with an account only when the returned Intent
 * carries one (under EXTRA_ACCOUNT); otherwise sign-in has failed (null).
 */
public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms");
    }

    /**
     * Real GoogleSignIn returns a Task here, not null.
     */
    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        if (data == null || !(data.getSerializableExtra(EXTRA_ACCOUNT) instanceof GoogleSignInAccount)) {
            return null;
        }
        return (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
    }
}
