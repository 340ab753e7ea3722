package com.google.android.gms.auth;

/**
 * Stand-in for Google auth's GoogleAuthException (play-services-auth, not served): the failure
 * GoogleAuthUtil.getToken reports when no token can be had.
 */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
