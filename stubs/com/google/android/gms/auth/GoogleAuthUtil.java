package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google auth's GoogleAuthUtil (play-services-auth, not served). The OAuth token
 * service it asks is not here, so getToken always fails with GoogleAuthException.
 */
public class GoogleAuthUtil {
    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        throw new GoogleAuthException("No Google auth service");
    }
}
