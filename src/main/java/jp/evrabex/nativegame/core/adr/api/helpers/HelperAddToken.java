/*
 * Sends an app id and device token: CallAPI fills a RequestAddToken and passes it to doRequest
 * with a body, and the listener gets the outcome from the background thread.
 */
package jp.evrabex.nativegame.core.adr.api.helpers;

import jp.evrabex.nativegame.core.adr.api.ResponseListener;
import jp.evrabex.nativegame.core.adr.api.requests.RequestAddToken;

public class HelperAddToken extends Helper {

	/**
	 * Sends the app id with the device token.
	 */
	public void CallAPI(ResponseListener listener, String appID, String deviceToken){
		RequestAddToken req = new RequestAddToken();
		req.setAppId(appID);
		req.setDeviceToken(deviceToken);
		doRequest(listener, req, false);
	}

}
