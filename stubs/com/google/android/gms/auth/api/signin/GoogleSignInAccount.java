package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/**
 * Stand-in for Google Sign-In's signed-in account (play-services-auth, not served): the id token
 * and email address of the account the user picked. It travels in the sign-in result Intent.
 */
public class GoogleSignInAccount implements Serializable {
    /**
     * Real account is Parcelable, not Serializable.
     */
    private final String idToken;
    private final String email;

    public GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
