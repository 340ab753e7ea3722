/*
 * Assembles a billing public key string from three stored pieces, each recovered a different way
 * in the constructor. The front is AES-decrypted with the signature-derived key. The middle is
 * Base64-decoded and XORed with the first character of mMidKey. The rear is XORed with the second
 * character of the signature hash. getInstance keeps the first instance for the life of the
 * process, and getPublicKey concatenates the pieces in front, middle, rear order.
 */
package jp.evrabex.nativegame.core.adr.security;

import android.content.Context;

public class PubKeyObfuscator {
    private static PubKeyObfuscator mInstance            = null;
    
    private String                mFrontPublicKey     = null;
    private String                mMidPublicKey     = null;
    private String                mRearPublicKey    = null;
    private String              mMidKey               = null;
    
    private static final String FRONT_PUBLIC_KEY_CIPHER = "2Pq0LxnfbQaJ22Vh0QfckNEg9NK5xUaGw7jScbmBlVDHFOCgLWqKF8VPj7+oQiQfJTgFV6od/KDPQbv7WdF+vcwZ7H9b2pLxKaIHeGQLxxvts3EpBgsxjhU1mnugEId7FgWKivg2QO7w4X/soZJYUlNJVxBTDb/hC2fqG9+8CeW+GfgX5FIQ7x0mXeo0YP9nDoRqVWQteqgKOcpoPWGhDw==";
    private static final String MID_PUBLIC_KEY_CIPHER = "CFNTCQIJUlBXCVUBB1IIV1IHVAUCBAFUAQQJUFIGCQYHVABUVAABAlMIVQdXUlQCVABSCQRQCQIA\nBwMHB1VQUwcCAldVBwcAUgQCVANQBggDAgMGVAADVwgFBQJTBAEJBAZXVAJUBlQGV1BXV1BUAQZT\nCVQJAlQDVAIDBQIGAlNSUAZTUwYGCFcGVFQBCQlVBlNXUlIFUgZVVwdUAAkCBgYBAgYHAwMGCQYE\nBAQEVAUCB1VXCVIJCAICAwUCVFJUBFBXCAgCVAFQAgUGAwYHBAUDBgBUUlBTAAUEAwkCBFIHAVRU\nU1JTUwMHBAkFCAEBAQZQUAQCAwcDVFIFB1cJUAMDCVAEB1RSAQQBUAIBVFVUAAZVBwJXAwdQUwYF\nUwkGBlADBANXAwEFUwQGUwQBBgcBVwMAA1BVBQdQBAIEVAFSCAEHAAAFUwQAUlVVUwkDA1MBAwEH\nUlUCAlIDAAdXUAFUUwUGBAhSUgFQBgMFAFMDAlQCAQAIBgEIBQkDVQhTAlcBUwNSVAADBlQFCQlU\nBgYABFNXBwAJUwBQCQlUCQFQUwRXBVIHVwVV\n";
    private static final String REAR_PUBLIC_KEY_CIPHER = "ZXZYZ[ZZZ[";
            
    // 公開鍵を前・中間・後ろの3つの部分からそれぞれ復元する
    public PubKeyObfuscator(Context context) {   
        // Computes the signature hash before any AES call, and its character at index 1 is the XOR
        // key for the rear piece.
        String keyStore = KeyObfuscator.getInstance().getKeyStore(context);
        
        setFrontPublicKey(KeyObfuscator.getInstance().decryptAES(context, FRONT_PUBLIC_KEY_CIPHER));
        
        String midPublicKey = KeyObfuscator.getInstance().xorKeyBase64(MID_PUBLIC_KEY_CIPHER, mMidKey.charAt(0));
        setMidPublicKey(midPublicKey);
        
        // The rear piece has no Base64 layer, so each of its ten characters maps to one output
        // character.
        String rearPublicKey = KeyObfuscator.getInstance().xorKey(REAR_PUBLIC_KEY_CIPHER, keyStore.charAt(1));
        setRearPublicKey(rearPublicKey);
        
    }

    /**
     * The context is used only when the first instance is built; later calls ignore it.
     */
    public static synchronized PubKeyObfuscator getInstance(Context context) {
        if (mInstance == null) {  
            mInstance = new PubKeyObfuscator(context);
        }
        return mInstance;
    }

    public String getRearPublicKey() {
        return mRearPublicKey;
    }
    
    private void setRearPublicKey(String key) {
        mRearPublicKey = key;
    }
    
    public void setMidKey(String k) {
        mMidKey = k;
    }

    public String getMidPublicKey() {
        return mMidPublicKey;
    }
    
    private void setMidPublicKey(String key) {
        mMidPublicKey = key;
    }
    
    public String getFontPublicKey() {
        return mFrontPublicKey;
    }
    
    private void setFrontPublicKey(String key) {
        mFrontPublicKey = key;
    }
    
    // 発行した課金用 PublicKey
    public String getPublicKey() {
        // Java string concatenation turns a null piece into the text "null" rather than failing.
        return getFontPublicKey()+getMidPublicKey()+getRearPublicKey();
    }
}
