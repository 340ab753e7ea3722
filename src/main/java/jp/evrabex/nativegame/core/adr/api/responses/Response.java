/*
 * Base parser for server replies. It turns the JSON text into responseJson and marks success when
 * "status" is 200. Otherwise it records an error message. Subclasses call this first and then read
 * their own fields out of responseJson.
 */
package jp.evrabex.nativegame.core.adr.api.responses;

import jp.evrabex.nativegame.core.adr.common.Logger;

import org.json.JSONObject;

public class Response {
	protected JSONObject responseJson = null;
	protected String errorMsg = null;
	protected boolean success = false;

	public String getErrorMsg() {
		return errorMsg;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Returns true whenever the text parses as JSON, even when status is not 200; callers check
	 * isSuccess separately. Null or empty input returns false and sets errorMsg.
	 */
	public boolean parseResponse(final String json) {
		boolean result = false;

		if (json != null && json.length() > 0) {
			try {
				Logger.i(getClass().getSimpleName() + json);
				responseJson = new JSONObject(json);

				if (responseJson != null) {
					// optInt yields 0 when "status" is missing or not numeric, so a reply without
					// a status counts as unsuccessful.
					if (responseJson.optInt("status") == 200) {
						success = true;
					}
					else {
						// Uses the server's "message" if present, otherwise a fixed fallback text.
						errorMsg = responseJson.optString("message", "Server response: NOT success");
					}
					result = true;
				}
				else {
					errorMsg = "Cannot convert json string to json object";
				}
			}
			catch (Exception e) {
				errorMsg = "Error init json object from json string: " + e.toString();
				Logger.e(e);
			}
		}
		else {
			errorMsg = "Json string is null or empty";
		}

		return result;
	}
}
