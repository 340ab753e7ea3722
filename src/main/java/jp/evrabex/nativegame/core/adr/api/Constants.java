/*
 * Library log tag, version string and debug marker; APIConfig checks the version for the marker.
 */
package jp.evrabex.nativegame.core.adr.api;

public class Constants {
    public static final String API_LIB_DEBUG_TAG = "LIB-API";
    public static final String API_LIB_VERSION = "1.0.2.1312261130";
    public static final String API_LIB_DEBUG_INFO = "_debug";
}
