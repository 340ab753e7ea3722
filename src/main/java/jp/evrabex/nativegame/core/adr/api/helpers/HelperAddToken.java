package jp.evrabex.nativegame.core.adr.api.helpers;

import jp.evrabex.nativegame.core.adr.api.ResponseListener;
import jp.evrabex.nativegame.core.adr.api.requests.RequestAddToken;

public class HelperAddToken extends Helper {

	/**
	 * appID is accepted but not placed in the request; only the device token is sent.
	 */
	public void CallAPI(ResponseListener listener, String appID, String deviceToken){
		RequestAddToken req = new RequestAddToken();
		req.setDeviceToken(deviceToken);
		doRequest(listener, req, false);
	}

}
