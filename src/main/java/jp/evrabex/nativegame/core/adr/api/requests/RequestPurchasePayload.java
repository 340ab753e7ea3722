/*
 * Request that asks the server for a developer payload for one product id. The path and the
 * product-id key are static, so the setters apply to every request built afterwards. The reply is
 * parsed by ResponsePurchasePayload.
 */
package jp.evrabex.nativegame.core.adr.api.requests;

import jp.evrabex.nativegame.core.adr.api.responses.Response;
import jp.evrabex.nativegame.core.adr.api.responses.ResponsePurchasePayload;

public class RequestPurchasePayload extends Request {
    private static String mPurchasePayloadUrl = "/api/purchase/getpayload";
    private static String mRequestParamProductId = "product_id";

    public static void setPurchasePayloadUrl(final String url) {
        mPurchasePayloadUrl = url;
    }

    public static void setRequestParameterProductId(final String productId) {
        mRequestParamProductId = productId;
    }

    public RequestPurchasePayload() {
        // The path is fixed for this instance at construction time.
        setRequestUrl(mPurchasePayloadUrl);
    }

    @Override
    public Response getResponse() throws Exception {
        return new ResponsePurchasePayload();
    }

    public void setProductId(final String productId) {
        // The key name is looked up at call time, so it must be configured before this is called.
        setRequestParameter(mRequestParamProductId, productId);
    }
}
