/*
 * Holds permission name strings as compile-time constants in a nested class, with no behavior of
 * its own.
 */
package com.google.android.gms.analyticsservices_app_library;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.evrabex.ayakashi2.permission.C2D_MESSAGE";
        public static final String ayakiwa = "jp.evrabex.ayakiwa";
    }
}
