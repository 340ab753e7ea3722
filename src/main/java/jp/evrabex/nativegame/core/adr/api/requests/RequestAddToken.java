/*
 * Request for "/api/system/addtoken" that carries an app id under "appId" and a device token under
 * "token", and hands back a ResponseAddToken to parse the reply.
 */
package jp.evrabex.nativegame.core.adr.api.requests;

import jp.evrabex.nativegame.core.adr.api.responses.Response;
import jp.evrabex.nativegame.core.adr.api.responses.ResponseAddToken;

public class RequestAddToken extends Request {
	public RequestAddToken() {
		setRequestUrl("/api/system/addtoken");
	}

	@Override
	public Response getResponse() throws Exception {
		return new ResponseAddToken();
	}

	public void setAppId(final String appId) {
		setRequestParameter("appId", appId);
	}

	public void setDeviceToken(final String deviceToken) {
		setRequestParameter("token", deviceToken);
	}
}
