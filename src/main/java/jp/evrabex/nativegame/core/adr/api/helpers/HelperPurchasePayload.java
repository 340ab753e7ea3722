/*
 * Sends a RequestPurchasePayload for one product id through doRequest with a JSON body; the
 * listener gets the outcome from the request thread.
 */
package jp.evrabex.nativegame.core.adr.api.helpers;

import jp.evrabex.nativegame.core.adr.api.ResponseListener;
import jp.evrabex.nativegame.core.adr.api.requests.RequestPurchasePayload;

public class HelperPurchasePayload extends Helper {
	
	public void CallAPI(ResponseListener listener, String productId){
		RequestPurchasePayload req = new RequestPurchasePayload();
		req.setProductId(productId);
		doRequest(listener, req, false);		
	}
}
