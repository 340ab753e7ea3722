package jp.evrabex.nativegame.core.adr.billing.v3.util;

/**
 * Standard Base64 (RFC 4648, with padding), handing on to the JDK's java.util.Base64.
 */
public class Base64 {

    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    /**
     * Throws IllegalArgumentException on input that is not valid Base64.
     */
    public static byte[] decode(String s) {
        return java.util.Base64.getDecoder().decode(s);
    }
}
