/*
 * Wraps one AES/CBC/PKCS5Padding encrypt and decrypt cipher pair, built from a string key, to turn
 * plain strings into Base64 ciphertext and back. Both ciphers are initialised once in the
 * constructor and reused by every call, because doFinal returns a cipher to its initialised key
 * and IV state.
 */
package jp.evrabex.nativegame.core.adr.security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.evrabex.nativegame.core.adr.billing.v3.util.Base64;

public class AESCipher {

    private Cipher cipherEncrypt;
	private Cipher cipherDecrypt;
  
	public AESCipher(String keyString) {
		try {
			// The key bytes come from the default charset. AES accepts 16, 24 or 32 bytes, but the
			// same bytes serve as the CBC IV, which must be 16 bytes, so only a 16-byte key gets
			// through init. Any failure becomes a RuntimeException that carries only the message.
			byte[] keyDecode = keyString.getBytes();
			SecretKeySpec key = new SecretKeySpec(keyDecode, "AES");
			// キーと同じバイト列をIVとして使用
			IvParameterSpec ivDecode =  new IvParameterSpec(keyDecode);
	
			// 暗号化用
			cipherEncrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipherEncrypt.init(Cipher.ENCRYPT_MODE, key, ivDecode);
	
			// 復号用
			cipherDecrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipherDecrypt.init(Cipher.DECRYPT_MODE, key, ivDecode);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public String encrypt(String str) throws Exception {
		try {
			byte[] cipherText = cipherEncrypt.doFinal(str.getBytes());
			String encodedCipherText = Base64.encode(cipherText);
			return encodedCipherText;
		} catch (Exception e) {
			// Encrypt and decrypt failures, such as bad padding or bad Base64, reach callers as
			// InterruptedException with the original message.
			throw new InterruptedException(e.getMessage());
		}
	}

	public String decrypt(String str) throws Exception {
		try {
			byte[] cipherText = Base64.decode(str);
			byte[] decryptedCipherText = cipherDecrypt.doFinal(cipherText);
			String decryptedText = new String(decryptedCipherText);
			return decryptedText;
		} catch (Exception e) {
			throw new InterruptedException(e.getMessage());
		}
	}
}
