/*
 * Exposes a static accessor that builds a new four-byte array on each call.
 */
package jp.evrabex.ayakashi2.utils;

public class FBUnityHelper {
	
	public static byte[] getVerifykey(){
        // 検証用キー（プレースホルダー）
        return new byte[]{0, 0, 0, 0};
    }

}
