/*
 * Request that reports a purchase order id and the current diamond count to the server. The path
 * and both parameter key names are static, so the static setters change them for every instance
 * created after the call. The path is read once in the constructor, and a key name is read when
 * setOrderId or setCurrentCoin runs.
 */
package jp.evrabex.nativegame.core.adr.api.requests;

import jp.evrabex.nativegame.core.adr.api.responses.Response;
import jp.evrabex.nativegame.core.adr.api.responses.ResponsePurchaseAddCoin;

public class RequestPurchaseAddCoin extends Request {
    private static String mAddCoinUrl = "/api/purchase/updatediamondadr";
    private static String mRequestParamPayload = "payload";
    private static String mRequestParamPoint = "current_diamond";

    public static void setAddCoinURL(final String url) {
        mAddCoinUrl = url;
    }

    public static void setRequestParameterPayload(final String payload) {
        mRequestParamPayload = payload;
    }

    public static void setRequestParameterCurrentCoin(final String point) {
        mRequestParamPoint = point;
    }

    public RequestPurchaseAddCoin() {
        // The path is copied here, so calling setAddCoinURL later does not change requests that
        // already exist.
        setRequestUrl(mAddCoinUrl);
    }

    @Override
    public Response getResponse() throws Exception {
        return new ResponsePurchaseAddCoin();
    }

    public void setOrderId(final String orderId) {
        setRequestParameter(mRequestParamPayload, orderId);
    }

    public void setCurrentCoin(long mCurrentCoin) {
        // The long is boxed into the map; the query string renders it with toString, and the JSON
        // body writes it as a number.
        setRequestParameter(mRequestParamPoint, mCurrentCoin);
    }
}
