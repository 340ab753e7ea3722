/*
 * Holds process-wide static references and constants that the other classes here read: the
 * application, its context, a main context and the two scramble constants. The references stay
 * null until the host calls the setters. The static block logs a warning once, on class load, when
 * the library version string contains the debug marker.
 */
package jp.evrabex.nativegame.core.adr.common;

import android.content.Context;
import android.util.Log;

public class CommonConfig {
    private static  Context applicationContext;
    private static android.app.Application application;
    private static Context mainContext;

    /**
     * Multiplier and increment for the running state in Application.internalEncryptChar. Any side
     * that decodes tokens has to use the same pair.
     */
    private static int encryptKeyC1 = 1;
    private static int encryptKeyC2 = 2;

    static {
        if ( Constants.COMMON_LIB_VERSION.contains( Constants.COMMON_LIB_DEBUG_INFO ) ) {
            Log.e( Constants.COMMON_LIB_DEBUG_TAG, "This version only uses for debug" );
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
    public static void setApplicationContext(Context applicationContext) {
        CommonConfig.applicationContext = applicationContext;
    }
    public static android.app.Application getApplication() {
        return application;
    }
    public static void setApplication(android.app.Application application) {
        CommonConfig.application = application;
    }
    public static Context getMainContext() {
        return mainContext;
    }
    public static void setMainContext(Context mainContext) {
        CommonConfig.mainContext = mainContext;
    }
    public static void setEncryptKeyC1C2(int c1 , int c2) {
        encryptKeyC1 = c1;
        encryptKeyC2 = c2;
    }
    public static int getEncryptKeyC1() {
        return encryptKeyC1;
    }

    public static int getEncryptKeyC2() {
        return encryptKeyC2;
    }
}
