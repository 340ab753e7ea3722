/*
 * Request that sends a purchase's order data and signature to the server for verification. The
 * path and both key names, "data" and "signature" by default, are static and can be replaced
 * through the static setters. The path is read in the constructor, and a key is read when its
 * setter runs. The reply is parsed by ResponsePurchaseVerify.
 */
package jp.evrabex.nativegame.core.adr.api.requests;

import jp.evrabex.nativegame.core.adr.api.responses.Response;
import jp.evrabex.nativegame.core.adr.api.responses.ResponsePurchaseVerify;

public class RequestPurchaseVerify extends Request {
    private static String mPurchaseVerifyUrl = "/api/purchase/verifypurchaseadr";
    private static String mRequestParamOrderData = "data";
    private static String mRequestParamSignature = "signature";

    public static void setPurchaseVerifyURL(final String url) {
        mPurchaseVerifyUrl = url;
    }

    public static void setRequestParameterOrderData(final String data) {
        mRequestParamOrderData = data;
    }

    public static void setRequestParameterSignature(final String signature) {
        mRequestParamSignature = signature;
    }

    public RequestPurchaseVerify() {
        // The path is copied here, so setPurchaseVerifyURL only affects requests constructed after
        // it.
        setRequestUrl(mPurchaseVerifyUrl);
    }

    @Override
    public Response getResponse() throws Exception {
        return new ResponsePurchaseVerify();
    }

    public void setOrderData(final String data) {
        // Uses whatever key mRequestParamOrderData holds at this moment.
        setRequestParameter(mRequestParamOrderData, data);
    }

    public void setSignature(final String signature) {
        setRequestParameter(mRequestParamSignature, signature);
    }
}
