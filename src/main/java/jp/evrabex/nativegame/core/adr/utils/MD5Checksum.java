/*
 * Streams a file through MD5 and returns the 16-byte digest as 32 lower-case hex digits.
 */
package jp.evrabex.nativegame.core.adr.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5Checksum
 *
 * MD5 of a file's content as lower-case hex.
 */
public class MD5Checksum {

    public static String getMD5Checksum(String fileName) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // Throws if the file cannot be opened; the stream is closed in finally even when a read
        // fails.
        InputStream in = new FileInputStream(fileName);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest()) {
            // The mask turns the signed byte into 0 to 255 so each prints as two digits, e.g. -1
            // gives ff rather than ffffffff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
