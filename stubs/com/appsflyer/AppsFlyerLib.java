package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's AppsFlyerLib (attribution SDK, not served): one shared instance that
 * keeps the registered conversion listener and the last tracked event. There is no attribution
 * service, so only a test calls the listener, and the other settings go nowhere.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** The listener the SDK hands the install's conversion data to. */
    public AppsFlyerConversionListener conversionListener;
    /** The last tracked event. */
    public String eventName;
    public Map<String, Object> eventValues;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        this.conversionListener = listener;
    }

    public void sendPushNotificationData(Activity activity) {
    }

    public void setImeiData(String imei) {
    }

    public void setAndroidIdData(String androidId) {
    }

    public void setCurrencyCode(String currencyCode) {
    }

    public void startTracking(Application application, String devKey) {
    }

    public void setGCMProjectNumber(Context context, String projectNumber) {
    }

    public void setCustomerUserId(String customerUserId) {
    }

    /**
     * Only kept for tests to read; the real SDK sends the event to AppsFlyer.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        this.eventName = eventName;
        this.eventValues = eventValues;
    }
}
