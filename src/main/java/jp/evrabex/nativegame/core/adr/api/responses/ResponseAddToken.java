/*
 * Parses the add-token reply, taking a message string from a configurable key once the base parse
 * reports status 200.
 */
package jp.evrabex.nativegame.core.adr.api.responses;

public class ResponseAddToken extends Response {
	private static String mResponseMessage = "message";
	private String message = null;

	public String getMessage() {
		return message;
	}

	public static void setResponseMessage(final String messageKey) {
		mResponseMessage = messageKey;
	}

	@Override
	public boolean parseResponse(final String json) {
		boolean result = false;

		if (!super.parseResponse(json)) {
			result = false;
		}
		else {
			if (isSuccess()) {
				// A missing key gives "" through optString.
				message = responseJson.optString(mResponseMessage);
			}

			// The parsed object is dropped, so any data must be extracted above before this line.
			responseJson = null;
			result = true;
		}

		return result;
	}
}
