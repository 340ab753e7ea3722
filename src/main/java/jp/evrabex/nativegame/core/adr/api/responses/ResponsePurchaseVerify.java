/*
 * Parses the verification reply. When the base parse reports status 200, it pulls the developer
 * payload out of JSON text under the data key ("body"). Security compares this value with the
 * payload stored in the purchase. Key names are static and configurable.
 */
package jp.evrabex.nativegame.core.adr.api.responses;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePurchaseVerify extends Response {
    private static String mResponsePayload = "payload";
    private static String mResponseData = "body";

    public static void setResponseParameterData(final String data) {
        mResponseData = data;
    }

    public static void setResponseParameterPayload(final String payload) {
        mResponsePayload = payload;
    }

    private String developerPayload = null;

    @Override
    public boolean parseResponse(final String json) {
        boolean result = false;

        if (!super.parseResponse(json)) {
            result = false;
        } else {
            if (isSuccess()) {
                try {
                    // If the body is absent, "" fails to parse, the exception is caught, and
                    // developerPayload stays null.
                    JSONObject jObject = new JSONObject(responseJson.optString(mResponseData));
                    // A missing payload key gives "", which then fails the payload comparison in
                    // Security.
                    developerPayload = jObject.optString(mResponsePayload);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            responseJson = null;
            // The parsed object is cleared, so only the extracted payload survives the parse.
            result = true;
        }

        return result;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
