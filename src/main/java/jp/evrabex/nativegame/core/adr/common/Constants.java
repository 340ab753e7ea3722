package jp.evrabex.nativegame.core.adr.common;

public class Constants {
    //for lib common
    public static final String COMMON_LIB_VERSION = "1.0.2"+"."+"1312261130";  //version of lib common
    public static final String COMMON_LIB_DEBUG_INFO = "_debug";        //check this for debug
    public static final String COMMON_LIB_DEBUG_TAG = "LIB-COMMON";      //tag of logger

    public static final String EVRABEX = "/evrabex/";
    /**
     * Appended right after the package name.
     */
    public static final String ROOT_FOLDER = "/data/.nomedia/"; // tree : /evrabex/<package-name>/data/.nomedia/
    /**
     * The skin id is appended with no separator, giving for example "skin42".
     */
    public static final String SKIN_FOLDER = "skin"; // tree : /evrabex/<package-name>/data/.nomedia/skin<skin-id>/
}
