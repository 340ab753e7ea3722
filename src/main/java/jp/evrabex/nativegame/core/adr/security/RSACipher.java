/*
 * Rebuilds an RSA private key from the embedded encoded string and uses it to decrypt
 * RSA/ECB/PKCS1-padded data, given either as raw bytes or as Base64 text. Each decryptData call
 * runs the whole chain again: decrypt the stored string with the Context-based decryptAES call,
 * Base64-decode the result, parse it as a PKCS#8 key, then run the cipher. Any failure along the
 * way is printed and turned into a null return, so callers must treat null as a failed decryption.
 */
package jp.evrabex.nativegame.core.adr.security;

import android.content.Context;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import jp.evrabex.nativegame.core.adr.billing.v3.util.Base64;

public class RSACipher {
    /**
     * Encrypted key material; it only becomes usable key text after the decryptAES step in
     * getPrivateKey, which needs a Context.
     */
    public static String RAW_101 = "MhavNGr4QJ5jzr3qqUn0ndior7lgrfFJ0SWCpRN1+xN87jXLWk2eLTOX3zzcoIuH5PTVCs6jhb0BzWOJT2vsr4O1SSfCPqnVA7GIKdSY+aj02pS6u9+Ff6Nh4nnM462+g+8gArAjQEw3okToT9kQZwO8iVzgM2Q0cBcTz4FAsnjd19qC29ROIL7hBSPa2L+Yqc1q053NfYFRPd7O/iAJ8porO4FNTqe/TAIpoFq4fSIQFN/2l++0OrgZItqFWLEK43hwid6p1EZrjfmNhsjgjL7QxhDyxi50JnKsGf6W1qxgJxs/5ftYbqAYU3PjmS093WEEoizbGJp4WgSQcXxB63s2stwYpO+xkyHvgGDA60VkQeAEunTigxDlpqjtx4TFe2k2eLCSD2EVR40S9nUmWRMrG3wk4i9+LXg2Fw+MIc8DZf+ryIx6pFTa1HCpkIC/v58Mp+CPe73fOkL0B9hBodtXM72LPs6/NgpE1X18wEpuUzt3nOMBQuJGURzK6mNpCGxn6fSeqe+3i6PKxLwTHsjhREypdaSDR8/poiqzSilLpbzEjzHSq7nfdDazyLLkfrVnTGqEj41Wykj3th70JplbFF0d7/Ilsegh1IXvUQy+162TVjG9avE3wYXvuqDVh+Ery2xUOjRLdBIVfiwSXWC34Z1818Pzpz0DBgrwZiM+q3AT8/Knxw9Hnl8jEqqGMnH9IqxvTZt2azTweGiBbofDX5ved/YdQ6+kx/5t6q3bJofom5sQvn0wOg9zL6aIKSCum1in6AEWPB7dDFO634TZ8FPgHw37hCZLeldU1EKGLkpKJ7qNgiaXm0qg1PE3e9hNHcNLqD2PZg23NwNANQmR+jfBlxxGDewXKQb+MiRzadqn+xtBQ32/SEDVv1sfhjWygL8F1tGClO5Hj2u5l0rwX3YVYnj9AJRRVPsldJQ+5Uf87fwLfu4LP+XR7G9fKleEwkm+B0veY01k5w7Uy1RqwANYXu4FfZ9UiQ+FB9L0lf7mV9MipRyhqAGYltktdB/mkiURmaRLsXw/brUSY8hpVkSoj/Ql4/Ob9Ki/gxYAfUFQpSkRQuOlb5psG975nluFpRWBB0qAGzvfC3eetinp9UyasvuRx5VWpfL78hKdLSSOp/7DyqEyUR4OwK7MjfTNuTRpqHBRHGUEKNtnv0BIuyOZ1dJmxIoi9BZppRBv6lpAoLDWpDcBD6fma4QbPcOW81bySW7iWTalHwfNZUwe6bJsZ0b4Ic1ih2x1QSECsyqQDwx9zxEWeFrKMahTxgjwtxu1oj8EcOo/lqTZ2HHd3JiFo+pU+VOpOQglzsuOnwV/6m+IgHuadqQL2xb2MPXuITGK9Jj5IzNAm3zrmtXJHphcuw1eYY+JQ1xFGF20FQAS7+uUBmyLqjZoZTMD3LldOwmuqRfDu6uwCC43WiO6kYTMhHC2LK3hw09ih2FHdroauwUsxLzByzldziFvE+bjPYXDN2RAHQAHJeilK7Dk8/vb5wFdfgbAOi5+sGu1qsM2aY+H/AUpjIw1bkctPyiTHGbpFv75AyXKkhv+BMw9kzY5e5AfdlK00bYMacHDXdHh3uSgQE4V0Oc7X2vmT6F0L/hlWnUIG6++8J/KppNslaFL/OyWZwBQEo5oV1hbyuxV2uYLEAwCSUKhiZ92JvN3VmqCfPjg0Ld+U4x5mYiC39+8KAubAxmZb+CYuckVg7472IadtZHKl81LQ4ZtlHAyrmVsBnkGPMRP6SG9aYPrpPexzESO7aZeHYrOlNLujSd3RYpAWK5yGxpeuLro/uHupBDLde6vQgxrrYNGe/H2AY4abUH5Zeaz+aFT68729WkSnPcJ10k4FnBf0DJaefShEDZAml3QWdHGMLNsIE7vp5WF/lBZ8fMv75RHr+Yj4GAEqufvi3Yw5K8OcPvBH8YEPrSmniSBTNYZJeMZsiyxegDQgki9NpfscRIo4lig7983QdBED4PtGRAvezKSTLm2kR50rrppdkFZZ23CDb8hIqVrUWc5m+wdlBj/Qk6kaZtwuD0jKOer/8EU1FyGQcGVLbx0qblsQwPdWXsUtVayaYLbRqIvZ4qmEnw7CJtMLAXErhYeT169UTYSiIHsmBCG+hZOwgGcacy/LlQS4Q28vv6qw7xPVfZ2/dx/ytM9+KFTNZmk1XoAoBm9smjdNNX54x5Z84341Nzz+4ItdA==";

    /**
     * The order of steps matters: the stored string is first decrypted to Base64 text, then
     * decoded to PKCS#8 key bytes, and skipping either step makes generatePrivate fail. Exceptions
     * propagate to the caller.
     */
    public static PrivateKey getPrivateKey(Context context)
            throws Exception {
        String priKeyCipher = RAW_101;

        String priKey = KeyObfuscator.getInstance().decryptAES(context, priKeyCipher);
        byte[] keyBytes = Base64.decode(priKey);
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(
                keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePrivate(spec);
    }

    public static String decryptData(Context context, byte[] data) throws IOException {
        byte[] descryptedData = null;
        try {
            // The key is rebuilt on every call, so each decryption also pays for the AES step and
            // for key parsing.
            PrivateKey privateKey = getPrivateKey(context);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // With PKCS#1 padding the input must fit one key-sized block; longer or corrupt input
            // throws and ends in a null result.
            descryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bytes become text with the platform default charset.
        return descryptedData == null ? null : new String(descryptedData);
    }

    public static String decryptData(Context context, String data) throws IOException {
        byte[] descryptedData = null;
        try {
            // The input is Base64 text here, so it is decoded before decrypting; a bad encoding
            // falls into the same catch and yields null.
            byte[] decodeData = Base64.decode(data);
            PrivateKey privateKey = getPrivateKey(context);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            descryptedData = cipher.doFinal(decodeData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (descryptedData == null) {
            return null;
        } else {
            String decyptStr = new String(descryptedData);
            return decyptStr;
        }
    }
}
