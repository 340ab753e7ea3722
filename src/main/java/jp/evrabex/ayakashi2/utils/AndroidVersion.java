package jp.evrabex.ayakashi2.utils;

public class AndroidVersion {
	
	// The version string is assembled from bytes spread over several helper classes.
	public static String getVersion() {
        UnityCameraHelper unityCameraInfo = new UnityCameraHelper();
        byte[] key = FBUnityHelper.getVerifykey();
        AdmobVerification admobVerify = new AdmobVerification();

        return new String(new byte[]{key[0], key[1], unityCameraInfo.getVersion(), unityCameraInfo.getSize(), key[2], key[3], admobVerify.getCode(), admobVerify.getPower()});
	}
}
