/*
 * Keeps one shared instance that derives a string from the app's signing certificate and uses it
 * as the AES key for encrypting and decrypting strings, with XOR and Base64 helpers alongside.
 * getKeyStore hashes the first signature and caches the full Base64 digest and its first 16
 * characters. getAES then builds a single AESCipher from those 16 characters and reuses it. When
 * APIConfig enables the check, the full digest is compared with a value decrypted from RAW, and a
 * mismatch schedules a tracked exception and then a crash on the main thread.
 */
package jp.evrabex.nativegame.core.adr.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.utils.ExceptionTracking;

/**
 * apiToken/GCM用　解読クラス
 */
public class KeyObfuscator {
    private static KeyObfuscator  mInstance     = null;
    private AESCipher             mAescipher      = null;
    /**
     * Holds the first 16 characters of the digest. Null or empty means it is not yet computed, and
     * setHashKeyStore can overwrite it, which also bypasses the signature path.
     */
    private String                mHashKeyStore     = null;
    /**
     * Holds the full Base64 digest, including the trailing newline that Base64.DEFAULT adds. It is
     * set only inside getKeyStore, before cKS reads it.
     */
    private String              mFullKeyStore     = null;
    
    public static synchronized KeyObfuscator getInstance() {
        if (mInstance == null) {  
            mInstance = new KeyObfuscator();
        }
        return mInstance;
    }

    public String getKeyStore(Context context) { 
        if (mHashKeyStore == null || mHashKeyStore.equals("")) {

            try {
                PackageInfo packageInfo;
                Signature[] sigs;
                String packageName = context.getPackageName();
                packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                
                byte[] byteArray = { 83, 72, 65 };     // SHA
                
                Class<?> c = PackageInfo.class;
                Field pfield;
                pfield = c.getField(new String(new byte[] { 115, 105, 103, 110, 97, 116, 117, 114, 101, 115 } ));     // signatures
                sigs = (Signature[]) pfield.get(packageInfo);
                
                // The loop returns during its first pass, so only sigs[0] is hashed. An empty
                // array falls through and returns null.
                for (int i = 0; i < sigs.length; i++) {
                    Signature sig = sigs[i];
                    MessageDigest md = MessageDigest.getInstance(new String(byteArray));
                    md.update(sig.toByteArray());
                    mFullKeyStore = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                    // Base64 characters are single-byte ASCII, so these 16 characters give exactly
                    // the 16 key bytes AESCipher needs for both the key and the IV.
                    mHashKeyStore = mFullKeyStore.substring(0, 16);
                    
                    // APIConfig.java に checkSignApp = true が設定する際のみ実行
                    if (APIConfig.getCheckSignApp())
                    {
                        cKS(context, null);
                    }
                    return mHashKeyStore;
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }catch (Exception e) {  
                e.printStackTrace();
            }
            // Failures are not cached, so the next call tries the package lookup again.
            return null;
        }
        return mHashKeyStore;
    }
    
    public void setHashKeyStore(String key) {
        mHashKeyStore = key;
    }
    
    public static final byte[] RAW = { 112, 111, 116, 70, 55, 115, 66, 99, 115, 76, 90, 88, 106, 111, 111, 74, 105, 115, 90, 104, 43, 113, 57, 100, 81, 109, 81, 108, 54, 82, 114, 47, 68, 51, 112, 79, 65, 107, 88, 76, 102, 85, 119, 61 };
    
    // 署名ハッシュが期待値と一致しない場合、例外を記録した後に処理を停止させる
    private void cKS(Context context, final Integer i) {
        String mailRAWKey = new String(KeyObfuscator.RAW);
        // decryptAES goes through getAES, which calls getKeyStore again. mHashKeyStore is already
        // set at this point, so that call returns at once instead of re-entering cKS.
        String keyName = getInstance().decryptAES(context, mailRAWKey);
        if(!mFullKeyStore.equals(keyName)) {
            Handler handler = new Handler(Looper.getMainLooper());
            // Both tasks run on the main looper, 3 s and 8 s later, so the exception is tracked
            // before the crash happens.
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    ExceptionTracking.trackException("Unexpected: cKS", null);
                }
            }, 3000L);
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    // 意図的に例外を発生させる
                    byte byte0 = i.byteValue();
                    
                    int j = i.intValue() / KeyObfuscator.RAW[0];
                }
            }, 8000L);
        }
    }

    /**
     * XORs each UTF-16 char with x. Applying it twice with the same x gives back the input, so one
     * method both encodes and decodes.
     */
    public String xorKey(String str, char x ) {
        String ret = "";
        for(int i = 0; i < str.length(); i++) {
            char tmp = str.charAt(i);
            char value = (char) (tmp ^ x);
            ret += value;
        }
        return ret;
	}
	
    private AESCipher getAES(Context context) {
        if(mAescipher == null) {
            String apikey = getKeyStore(context);
            mAescipher = new AESCipher(apikey);
        }
        return mAescipher;
    }
    
	/**
	 * Base64-decodes the input, turns the bytes into a string with the default charset, then XORs
	 * it. Malformed Base64 makes decode throw, and the method returns null.
	 */
	public String xorKeyBase64(String str, char x ) {
		String ret = str;
		try {
			byte[] decode = Base64.decode(str, Base64.DEFAULT);
			
			ret = xorKey(new String(decode), x);

		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		
		return ret;
	}
	
	/**
	 * Works in the opposite order to xorKeyBase64: it XORs first, then encodes with
	 * Base64.DEFAULT, which adds line breaks.
	 */
	public String unXorKeyBase64(String str, char x ) {
	    String ret = str;
	    try {
	        ret = xorKey(str, x);
            ret = Base64.encodeToString(ret.getBytes(), Base64.DEFAULT);

	    } catch (Exception e) {
	        e.printStackTrace();
	        ret = null;
	    }
	    return ret;
	}
	
    /**
     * If decryption fails, the exception is only printed and the input is returned unchanged, so
     * the caller gets the ciphertext back.
     */
    public String decryptAES(Context context, String str) {
        AESCipher aes = getAES(context);
        String ret = str;
        
        try {
            ret = aes.decrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * As with decryption, a failed encryption returns the original plain string.
     */
    public String encryptAES(Context context, String str) {
        AESCipher aes = getAES(context);
        String ret = str;
        
        try {
            ret = aes.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return ret;
    }
}
