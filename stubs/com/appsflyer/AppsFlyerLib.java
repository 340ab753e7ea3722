package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's AppsFlyerLib (attribution SDK, not served): one shared instance that
 * keeps what MainActivity gives it. There is no attribution service, so the conversion listener
 * is never called.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public boolean debugLog;
    public AppsFlyerConversionListener conversionListener;
    public String imeiData;
    public String androidIdData;
    public String currencyCode;
    public String devKey;
    public String gcmProjectNumber;
    public String customerUserId;
    /** The last tracked event. */
    public String eventName;
    public Map<String, Object> eventValues;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        this.conversionListener = listener;
    }

    /** Push data would go to AppsFlyer for uninstall tracking; nothing to keep here. */
    public void sendPushNotificationData(Activity activity) {
    }

    public void setImeiData(String imei) {
        this.imeiData = imei;
    }

    public void setAndroidIdData(String androidId) {
        this.androidIdData = androidId;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
    }

    public void setGCMProjectNumber(Context context, String projectNumber) {
        this.gcmProjectNumber = projectNumber;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        this.eventName = eventName;
        this.eventValues = eventValues;
    }
}
