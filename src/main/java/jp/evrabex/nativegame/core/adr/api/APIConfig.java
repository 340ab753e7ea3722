/*
 * Holds process-wide static settings that Helper reads on its request thread when it builds and
 * sends each call. The URL prefix, game id, app version, token and user agent feed the request URL
 * and headers. The SSL flag picks the pinned client, and the AES flag with its key string decides
 * whether bodies are encrypted. The Unity object and method names, plus the apiJsonCipher slot,
 * carry the fallback in which Unity encrypts or decrypts a payload and hands the result back.
 * Values are read at send time and nothing here is synchronized.
 */
package jp.evrabex.nativegame.core.adr.api;

import android.util.Log;

import jp.evrabex.nativegame.core.adr.common.Application;
import jp.evrabex.nativegame.core.adr.common.Device;

public class APIConfig {
    /**
     * Default is 30 * 1000 = 30,000 milliseconds, that is 30 seconds.
     */
    private static int connectionTimeout = 30*1000;
    /**
     * Helper puts this in front of each request's own URL, so it must hold scheme and host; the
     * empty default leaves the request URL as it is.
     */
    private static String apiUrlPrefix = "";
    private static String userAgent = "";
    private static String gameUUID = "";
    private static String gameUserToken = "";
    private static String sessionId;
    private static String token;
    private static String apiJsonCipher;

    private static String gameObjectCallbackUnity;
    private static String jsonEncryptMethodUnity;
    private static String jsonDecryptMethodUnity;

    private static String gameID = "";
    /**
     * These three defaults are taken once, when the class is first loaded, from Application and
     * Device; the setters below replace them.
     */
    private static String appBundleId = Application.packageName();
    private static String appVersion = Application.currentVersion();
    private static String devicePixelRatio = Device.getDevicePixelRatio();
    /**
     * Stays null until set; while the AES flag is on and this is null or empty, Helper.run returns
     * before sending anything.
     */
    private static String strAes = null;
    private static String mAppID;
    /**
     * False by default, which makes Helper use a plain DefaultHttpClient instead of the pinned
     * one.
     */
    private static boolean mHasSSLSecurity;
    private static boolean mHasAESCipher;
    private static boolean isCheckSignApp = true;

    static{
        // Logs only when the library version string contains the debug marker; with the constants
        // as written, "1.0.2.1312261130" has no "_debug", so nothing is logged.
        if(Constants.API_LIB_VERSION.contains(Constants.API_LIB_DEBUG_INFO))
            Log.e(Constants.API_LIB_DEBUG_TAG, "This version only uses for debug");
    }

    public static void setConnectionTimeout(int miliseconds){
    	connectionTimeout = miliseconds;
    }
    
    public static int getConnectionTimeout(){
    	return connectionTimeout;
    }

    public static void setAPIUrlPrefix(String apiUrlPrefix){
        APIConfig.apiUrlPrefix = apiUrlPrefix;
    }

    public static String getAPIUrlPrefix(){
        return apiUrlPrefix;
    }

    public static void setUserAgent(String userAgent){
        APIConfig.userAgent = userAgent;
    }

    public static String getUserAgent(){
        return userAgent;
    }

    public static void setGameUUID(String gameUUID){
        APIConfig.gameUUID = gameUUID;
    }

    public static String getGameUUID(){
        return gameUUID;
    }

    public static String getGameUserToken() {
        return gameUserToken;
    }

    public static void setGameUserToken(String gameUserToken) {
        APIConfig.gameUserToken = gameUserToken;
    }

    /**
     * The game id is what Helper sends as the x-appid header.
     */
    public static void setGameID(String gameID){
        APIConfig.gameID = gameID;
    }

    public static String getGameID(){
        return gameID;
    }

    public static void setAppBundleId(String appBundleId) {
        APIConfig.appBundleId = appBundleId;
    }

    public static String getAppBundleId() {
        return appBundleId;
    }

    public static void setAppVersion(String appVersion){
        APIConfig.appVersion = appVersion;
    }

    public static String getAppVersion(){
        return appVersion;
    }

    public static void setDevicePixelRatio(String  devicePixelRatio){
        APIConfig.devicePixelRatio = devicePixelRatio;
    }

    public static String getDevicePixelRatio(){
        return devicePixelRatio;
    }

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String sessionId) {
		APIConfig.sessionId = sessionId;
	}

	public static String getToken() {
		return token;
	}
	/**
	 * Sent as the x-token header on every request.
	 */
	public static void setToken(String tokenId) {
		APIConfig.token = tokenId;
	}

    public static String getStrAes() {
        return APIConfig.strAes;
    }

    /**
     * Helper builds its shared AESCipher once from the key present at first use, so a later change
     * here does not reach a cipher that already exists.
     */
    public static void setStrAes(String strAes) {
        APIConfig.strAes = strAes;
    }

    public static String getAppID() {
        return mAppID;
    }

    public static void setAppID(String appID) {
        APIConfig.mAppID = appID;
    }

    public static boolean getSSLSecurityFlag() {
        return mHasSSLSecurity;
    }

    public static void setSSLSecurityFlag(boolean hasSecurity) {
        APIConfig.mHasSSLSecurity = hasSecurity;
    }

    public static boolean hasAESCipher() {
        return mHasAESCipher;
    }

    public static void setAESCipher(boolean cipher) {
        APIConfig.mHasAESCipher = cipher;
    }

    public static void setCheckSignApp(boolean signApp){
        APIConfig.isCheckSignApp = signApp;
    }

    public static boolean getCheckSignApp(){
        return APIConfig.isCheckSignApp;
    }

    public static String getApiJsonCipher() {
        return apiJsonCipher;
    }

    /**
     * Acts as a handoff slot: Helper clears it to null, asks Unity for a result, polls until it is
     * non-null, then clears it again.
     */
    public static void setApiJsonCipher(String jsonCipher) {
        APIConfig.apiJsonCipher = jsonCipher;
    }

    public static String getGameObjectCallbackUnity() {
        return gameObjectCallbackUnity;
    }

    /**
     * Names the Unity game object that receives the encrypt and decrypt fallback messages.
     */
    public static void setGameObjectCallbackUnity(String gameObjectCallbackUnity) {
        APIConfig.gameObjectCallbackUnity = gameObjectCallbackUnity;
    }

    public static String getJsonEncryptedMethodUnity() {
        return jsonEncryptMethodUnity;
    }

    public static void setJsonEncryptedMethodUnity(String methodUnity) {
        APIConfig.jsonEncryptMethodUnity = methodUnity;
    }

    public static String getJsonDecryptMethodUnity() {
        return jsonDecryptMethodUnity;
    }

    public static void setJsonDecryptMethodUnity(String jsonDecryptMethodUnity) {
        APIConfig.jsonDecryptMethodUnity = jsonDecryptMethodUnity;
    }
}
