package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's conversion listener (attribution SDK, not served): the four callbacks
 * MainActivity's listener overrides.
 */
public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
