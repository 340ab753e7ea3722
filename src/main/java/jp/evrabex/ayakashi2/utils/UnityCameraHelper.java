/*
 * Returns two fixed byte constants through instance getters, so callers need an instance.
 */
package jp.evrabex.ayakashi2.utils;

public class UnityCameraHelper {
	public byte getVersion(){
		return 105;
	}
	public byte getSize(){
		return 33;
	}
}
