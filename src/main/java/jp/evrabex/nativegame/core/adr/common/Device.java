/*
 * Reads device identifiers and display values through Android system services, reached via
 * CommonConfig's application or application context. Each getter catches any exception, logs it
 * and returns a fallback: usually "", "1.0" for the pixel ratio, and "xhdpi" for the density
 * bucket. getUUID chains two of these getters, using the IMEI and falling back to the Android ID.
 */
package jp.evrabex.nativegame.core.adr.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebView;

public class Device {
    /**
     * Creates a throwaway WebView only to read its default user agent, then destroys it.
     */
    public static String getUserAgent() {
        String userAgentString = "";
        try {
            WebView webView = new WebView(CommonConfig.getApplicationContext());
            userAgentString = webView.getSettings().getUserAgentString();
            webView.destroy();
        } catch (Exception ex) {
            Logger.e(ex);
        }
        return userAgentString;

    }

    public static String getIMEI() {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) CommonConfig.getApplication().getSystemService(
                    Context.TELEPHONY_SERVICE);
            // Without telephony hardware this can return null. A missing permission throws, and
            // the catch turns that into "".
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception ex) {
            Logger.e(ex);
        }
        return deviceId;
    }

    public static String getAndroidId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(CommonConfig.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            Logger.e(ex);
        }
        return androidId;
    }

    public static String getUUID() {
        String uuid = getIMEI();
        // Treats null, empty, "unknown" and the literal "null" as no IMEI. The Android ID fallback
        // may itself be "" if its lookup fails.
        if (uuid == null || uuid.length() <= 0  || "unknown".equals(uuid) || "null".equals(uuid)) {
            uuid = getAndroidId();
        }

        return uuid;
    }

    //Only require android.permission.READ_PHONE_STATE
    public static String getSimSerialNumber() {
        String simSerialNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) CommonConfig.getApplication().getSystemService(
                    Context.TELEPHONY_SERVICE);
            simSerialNumber = telephonyManager.getSimSerialNumber();

        } catch (Exception ex) {
            Logger.e(ex);
        }
        return simSerialNumber;
    }

    public static String getSubscriberId() {
        String subscriberId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) CommonConfig.getApplication().getSystemService(
                    Context.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();

        } catch (Exception ex) {
            Logger.e(ex);
        }
        return subscriberId;
    }

    public static String getMacAddressWifi() {
        String macAddress = "";
        try {
            // Goes through getApplication().getApplicationContext() rather than the stored
            // application context.
            WifiManager wm = (WifiManager) CommonConfig.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            macAddress = wm.getConnectionInfo().getMacAddress();
        } catch (Exception ex) {
            Logger.e(ex);
        }

        return macAddress;
    }

    public static String getDevicePixelRatio() {
        String density = "1.0";


        try {
            // The float becomes text, for example a density of 2.0 gives "2.0". "1.0" remains if
            // the lookup throws.
            density = Float.toString(CommonConfig.getApplicationContext().getResources().getDisplayMetrics().density);
        } catch (Exception ex) {
            Logger.e(ex);
        }
        return density;
    }


    @SuppressLint("NewApi")
    public static String getSerialNumber() {
        String serialNumber = "";

        try {
            // Build.SERIAL is read only from API 9 (GINGERBREAD) on. Older devices get "".
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                serialNumber = Build.SERIAL;
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }

        return serialNumber;
    }

    public static String getDensity() {
        try {
            DisplayMetrics dm = CommonConfig.getApplication().getResources().getDisplayMetrics();
            int densityDpi = dm.densityDpi;

            // Maps the dpi constant to a resource bucket name. Any value not listed, for example
            // DENSITY_TV, falls back to "xhdpi", and so does an exception.
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    return "ldpi";
                case DisplayMetrics.DENSITY_MEDIUM:
                    return "mdpi";
                case DisplayMetrics.DENSITY_HIGH:
                    return "hdpi";
                case DisplayMetrics.DENSITY_XHIGH:
                    return "xhdpi";
                case DisplayMetrics.DENSITY_XXHIGH:
                    return "xxhdpi";
                default:
                    return "xhdpi";
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
        return "xhdpi";
    }
}
