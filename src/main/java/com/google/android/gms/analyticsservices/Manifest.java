/*
 * Exposes permission names as string constants, so other code can refer to them instead of
 * repeating literals.
 */
package com.google.android.gms.analyticsservices;

public final class Manifest {

    public static final class permission {
        /**
         * These constant strings are inlined into calling code at compile time.
         */
        public static final String C2D_MESSAGE = "jp.evrabex.ayakashi2.permission.C2D_MESSAGE";

        public static final String ayakiwa = "jp.evrabex.ayakiwa";
    }
}
