/*
 * Returns two fixed byte values; one is computed arithmetically from a character constant.
 */
package jp.evrabex.ayakashi2.utils;

public class AdmobVerification {
    public byte getCode(){
        return Integer.valueOf(Integer.valueOf('#') * 5 / 6 + 6).byteValue();
    }
    public byte getPower(){
        return (byte) 0x71;
    }
}
