/*
 * Parses the add-coin reply. When the base parse reports status 200, the value under the data key
 * ("body") holds JSON text. From that it reads the total diamonds, the diamonds added and a
 * package id. All key names are static and configurable, and two of them are public fields. The
 * raw body text is kept for getJsonData.
 */
package jp.evrabex.nativegame.core.adr.api.responses;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePurchaseAddCoin extends Response {
    /**
     * Public and non-final, so any code can change the key used for the total, and the change
     * affects all later parses.
     */
    public static String mResponseTotalDiamond = "total_diamond";
    private static String mResponseIncreaseDiamond = "increase_diamond";
    public static String mResponsePackageId = "package_id";
    private static String mResponseData = "body";
    private String mJsonData;
    private long mTotalDiamond = 0;
    private long mIncreaseDiamond = 0;
    private String packageId = "";

    public static void setResponseParameterData(final String data) {
        mResponseData = data;
    }

    public static void setResponseParameterItemId(final String itemId) {
        // Despite the parameter name, this replaces the key under which the total diamond count is
        // read.
        mResponseTotalDiamond = itemId;
    }

    /**
     * Replaces the key under which the increase in diamonds is read.
     */
    public static void setResponseParameterPoint(final String point) {
        mResponseIncreaseDiamond = point;
    }

    @Override
    public boolean parseResponse(final String json) {
        boolean result = false;
        if (!super.parseResponse(json)) {
            result = false;
        } else {
            if (isSuccess()) {
                JSONObject jObject;
                try {
                    // If the data key is missing, optString returns "", and parsing "" throws
                    // JSONException. The catch below then leaves both counts at 0 and packageId at
                    // "", while mJsonData holds "".
                    mJsonData = responseJson.optString(mResponseData);
                    jObject = new JSONObject(mJsonData);
                    // optLong gives 0 for a missing or non-numeric field.
                    mTotalDiamond = jObject.optLong(mResponseTotalDiamond);
                    mIncreaseDiamond = jObject.optLong(mResponseIncreaseDiamond);
                    packageId = jObject.optString(mResponsePackageId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            responseJson = null;
            // Reports a completed parse even when the body could not be read, so callers receive
            // the default values rather than a failure.
            result = true;
        }

        return result;
    }

    public long getTotalDiamond() {
        return mTotalDiamond;
    }

    public long getIncreaseDiamond() {
        return mIncreaseDiamond;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getJsonData() {
        return mJsonData;
    }
}
