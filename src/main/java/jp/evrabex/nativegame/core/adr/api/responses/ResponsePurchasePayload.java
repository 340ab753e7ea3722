/*
 * Parses the reply to a payload request. When the base parse reports status 200, it reads JSON
 * text stored under the data key ("body") and takes the developer payload from the payload key
 * inside it. Both key names are static and can be replaced before parsing.
 */
package jp.evrabex.nativegame.core.adr.api.responses;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePurchasePayload extends Response {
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
                    // The body is read as a string and parsed separately. A missing body gives "",
                    // which throws JSONException, so developerPayload stays null.
                    JSONObject jObject = new JSONObject(responseJson.optString(mResponseData));
                    // A body without the payload key yields "", which Security treats the same as
                    // a missing payload.
                    developerPayload = jObject.optString(mResponsePayload);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            responseJson = null;
            // Returns true even when the nested parse failed; the caller detects that case through
            // a null or empty payload.
            result = true;
        }

        return result;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
