/*
 * Passes order data and its signature in a RequestPurchaseVerify to doRequest with a body; the
 * outcome reaches the listener on the background thread.
 */
package jp.evrabex.nativegame.core.adr.api.helpers;

import jp.evrabex.nativegame.core.adr.api.ResponseListener;
import jp.evrabex.nativegame.core.adr.api.requests.RequestPurchaseVerify;

public class HelperPurchaseVerify extends Helper {
	
	public void CallAPI(ResponseListener listener, String orderData, String signature){
		RequestPurchaseVerify req = new RequestPurchaseVerify();
		req.setOrderData(orderData);
		req.setSignature(signature);
		doRequest(listener, req, false);		
	}
}
