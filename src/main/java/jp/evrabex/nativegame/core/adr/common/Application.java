/*
 * Collects app-info lookups, hex digests and a keyed character scramble used to build an encoded
 * token. encryptWithBase64 picks a random key, internalEncryptString passes each char through
 * internalEncryptChar, which carries a 16-bit running state built from the key and CommonConfig's
 * C1/C2, and the key's four bytes are prefixed before Base64 and URL encoding. Every lookup reads
 * CommonConfig, so its setters must run first. Failures are logged and turn into an empty string.
 */
package jp.evrabex.nativegame.core.adr.common;

import android.content.pm.PackageInfo;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class Application {
    /**
     * Any failure, including a CommonConfig that was never set, is caught and logged, and the
     * method returns "".
     */
    public static String currentVersion() {
        String version = "";
        try {
            String packageName = CommonConfig.getApplication().getPackageName();
            PackageInfo pinfo = CommonConfig.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            version = pinfo.versionName;

        } catch ( Exception ex ) {
            Logger.e( ex );
        }
        return version;
    }

    public static String packageName() {
        return CommonConfig.getApplicationContext().getPackageName();
    }

    /**
     * Hashes the platform-default-charset bytes of plainText and returns 40 lowercase hex chars,
     * or "" if anything throws.
     */
    public static String computeSHA1(String plainText) {
        String result = "";
        try {
            MessageDigest mDigest  = MessageDigest.getInstance("SHA-1");
            mDigest.update(plainText.getBytes());
            byte[] digest_bytes = mDigest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest_bytes.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, which gives "ff"
                // rather than a sign-extended "ffffffff".
                String hex = Integer.toHexString(0xFF & digest_bytes[i]);
                // Pads single-digit values so each byte gives exactly two chars, for example 0x0A
                // becomes "a" and then "0a".
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }

                hexString.append(hex);
            }

            result = hexString.toString();
        } catch ( Exception ex ) {
            Logger.e( ex );
        }
        return result;
    }

    /**
     * Uses the same hex conversion as computeSHA1 but gives 32 chars, because MD5 yields 16 bytes.
     */
    public static String computeMD5(String plainText) {
        String result = "";
        try {
            MessageDigest mDigest  = MessageDigest.getInstance("MD5");
            mDigest.update(plainText.getBytes());
            byte[] digest_bytes = mDigest.digest();

            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < digest_bytes.length; i++) {
                String hex = Integer.toHexString(0xFF & digest_bytes[i]);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }

                hexString.append(hex);
            }

            result = hexString.toString();
        } catch ( Exception ex ) {
            Logger.e( ex );
        }
        return result;
    }

    /**
     * Chains three digests: first the 32-char MD5 hex of the input, then SHA-1 of that hex text,
     * then SHA-1 of the resulting 40-char hex. The result is 40 hex chars.
     */
    public static String computeUUIDHash(String UUID) {
        String merge = computeMD5(UUID);
        return computeSHA1(computeSHA1(merge));
    }

    // return (0 <= result <= 255)
    static int internalByte2Int(byte b) {
        return b & 0xff;
    }

    // return (0 <= result <= 65535)
    static int internalShort2Int(short s) {
        return s & 0xffff;
    }

    /**
     * Big-endian layout, so 0x01020304 becomes {1,2,3,4} and a key of 5 becomes {0,0,0,5}.
     */
    static byte[] internalInt2ByteArray(int i) {
        byte[] ret = new byte[4];
        ret[3] = (byte) (i & 0xff);
        ret[2] = (byte) ((i >> 8) & 0xff);
        ret[1] = (byte) ((i >> 16) & 0xff);
        ret[0] = (byte) ((i >> 24) & 0xff);
        return ret;
    }

    /**
     * XORs the char with the high byte of the state, then sets the new state to (output + state) *
     * C1 + C2 cut to 16 bits. With the defaults C1=1 and C2=2, state 5 and 'A' (65): 5>>8 is 0, so
     * the output is 65 and the next state is (65+5)*1+2 = 72.
     */
    static char internalEncryptChar(char s, AtomicInteger aNumCode) {
        int numCode = aNumCode.get();
        // After the first update the state is at most 65535, so the XOR value is at most 255 and
        // only the low byte of the char changes.
        char ret = (char) (s ^ (numCode >> 8));
        numCode = (ret + numCode) * CommonConfig.getEncryptKeyC1() + CommonConfig.getEncryptKeyC2();
        // The cast to short and the 0xffff mask keep only the low 16 bits, so the state stays in
        // 0..65535 even when the multiplication overflows.
        numCode = internalShort2Int((short) numCode);
        aNumCode.set(numCode);
        return ret;
    }

    /**
     * The AtomicInteger carries the state from one char to the next, so each output depends on
     * every earlier output and chars must be processed in order.
     */
    static String internalEncryptString(String str, int key) {
        AtomicInteger aKey = new AtomicInteger(key);
        char srcChar[] = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            srcChar[i] = internalEncryptChar(srcChar[i], aKey);
        }
        return new String(srcChar);
    }
    /**
     * Shared random source, so each call to encryptWithBase64 picks an independent key.
     */
    static Random mEncryptRandom = new Random();

    public static  String encryptWithBase64(String cid) {
        // nextInt(28) yields 0..27, so the key lies in 1..28 and fits in the last prefix byte.
        int key = 1 + mEncryptRandom.nextInt(28);
        // Chars above ASCII may take several bytes in the default charset, which is why the buffer
        // size comes from the byte array and not from the string length.
        byte[] u_data = internalEncryptString(cid, key).getBytes();
        byte[] u_token = new byte[u_data.length + 4];
        System.arraycopy(internalInt2ByteArray(key), 0, u_token, 0, 4);
        System.arraycopy(u_data, 0, u_token, 4, u_data.length);
        String base64Data = "";
        try {
            // Base64.DEFAULT inserts line breaks, and URLEncoder then escapes them together with
            // '+', '/' and '='. If encoding throws, "" is returned.
            base64Data = URLEncoder.encode(Base64.encodeToString(u_token, Base64.DEFAULT) , "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(e);
        }
        return base64Data;
    }
}
