/*
 * Groups two public string constants in a nested permission class, read as
 * Manifest.permission.NAME.
 */
package jp.evrabex.ayakiwa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.evrabex.ayakashi2.permission.C2D_MESSAGE";
        public static final String ayakiwa = "jp.evrabex.ayakiwa";
    }
}
