/*
 * Puts an order id and coin count into a RequestPurchaseAddCoin and sends it through doRequest
 * with a body; the listener receives the result asynchronously.
 */
package jp.evrabex.nativegame.core.adr.api.helpers;

import jp.evrabex.nativegame.core.adr.api.ResponseListener;
import jp.evrabex.nativegame.core.adr.api.requests.RequestPurchaseAddCoin;

public class HelperPurchaseAddCoin extends Helper {
	
	public void CallAPI(ResponseListener listener, String orderId, long coins){
		RequestPurchaseAddCoin req = new RequestPurchaseAddCoin();
		req.setOrderId(orderId);
		req.setCurrentCoin(coins);
		doRequest(listener, req, false);		
	}
}
