package jp.evrabex.nativegame.core.adr.billing.v3.util;

/**
 * Standard Base64 (RFC 4648, with padding), handing on to android.util.Base64: encoded without
 * line wraps; decoding also takes line-wrapped input.
 */
public class Base64 {

    public static String encode(byte[] source) {
        // NO_WRAP keeps the output on one line, with no trailing newline.
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException on input that is not valid Base64.
     */
    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
