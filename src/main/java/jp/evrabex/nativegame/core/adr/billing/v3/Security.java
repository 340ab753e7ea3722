/*
 * Runs the server side of a purchase in three asynchronous steps. First it fetches a developer
 * payload for a product. Next it verifies a purchase by sending its original JSON and signature
 * and comparing the payload the server returns. Last it reports a coin addition and copies the
 * server's diamond figures into the Purchase. Each step stores its listener and Purchase in fields
 * that an anonymous ResponseListener reads when the API answers. Another call of the same kind
 * before that answer therefore redirects the earlier callback to the newer listener and Purchase.
 * Outcomes are reported as BillingResult with code 0 on success, -1001 for payload failures and
 * -1003 for verify and add-coin failures.
 */
package jp.evrabex.nativegame.core.adr.billing.v3;

import jp.evrabex.nativegame.core.adr.api.ResponseListener;
import jp.evrabex.nativegame.core.adr.api.helpers.HelperPurchaseAddCoin;
import jp.evrabex.nativegame.core.adr.api.helpers.HelperPurchasePayload;
import jp.evrabex.nativegame.core.adr.api.helpers.HelperPurchaseVerify;
import jp.evrabex.nativegame.core.adr.api.requests.Request;
import jp.evrabex.nativegame.core.adr.api.responses.Response;
import jp.evrabex.nativegame.core.adr.api.responses.ResponsePurchaseAddCoin;
import jp.evrabex.nativegame.core.adr.api.responses.ResponsePurchasePayload;
import jp.evrabex.nativegame.core.adr.api.responses.ResponsePurchaseVerify;
import jp.evrabex.nativegame.core.adr.billing.v3.obj.BillingResult;
import jp.evrabex.nativegame.core.adr.billing.v3.obj.Purchase;

class Security {

    public interface OnGetPayloadFinishedListener {
        public void onGetPayloadFinished(BillingResult result, String payload);
    }

    public interface OnVerifyPurchaseFinishedListener {
        public void onVerifyPurchaseFinished(BillingResult result, Purchase info);
    }

    public interface OnAddCoinFinishedListener {
        public void onAddCoinFinished(BillingResult result, Purchase info);
    }

    /**
     * Package-visible and overwritten by every callback, so it holds only the most recent outcome
     * of whichever operation finished last.
     */
    BillingResult result = null;
    private OnGetPayloadFinishedListener getPayloadListener = null;
    private Purchase purchaseToVerify = null;
    private OnVerifyPurchaseFinishedListener verifyPurchaseListener = null;
    private Purchase purchaseToAddCoin = null;
    private OnAddCoinFinishedListener addCoinListener = null;

    /**
     * When the listener is null or the product id is null or empty, nothing is sent and no
     * callback fires.
     */
    public void getDeveloperPayload(OnGetPayloadFinishedListener listener, String productId) {
        if (listener != null && productId != null && productId.length() > 0) {
            getPayloadListener = listener;
            HelperPurchasePayload purchasePayload = new HelperPurchasePayload();
            purchasePayload.CallAPI(new ResponseListener() {
                @Override
                public void onResponseCanceled(Request req) {
                    result = new BillingResult(-1001, null);
                    getPayloadListener.onGetPayloadFinished(result, null);
                }

                @Override
                public void onResponseFailed(Request req, String errorMsg) {
                    result = new BillingResult(-1001, errorMsg);
                    getPayloadListener.onGetPayloadFinished(result, null);
                }

                @Override
                public void onResponseSuccess(Request req, Response response) {
                    // The cast relies on the payload helper delivering a ResponsePurchasePayload.
                    if (response != null && response.isSuccess()) {
                        ResponsePurchasePayload r = (ResponsePurchasePayload) response;
                        String payload = r.getDeveloperPayload();
                        // An empty payload counts as failure, the same as a missing one.
                        if (payload != null && payload.length() > 0) {
                            result = new BillingResult(0, null);
                            getPayloadListener.onGetPayloadFinished(result, payload);
                            return;
                        }
                    }

                    // Reached when the reply is unsuccessful or the payload is empty. Example:
                    // status 200 with no body leaves the payload null and errorMsg unset, so the
                    // listener gets BillingResult(-1001, null) and a null payload.
                    result = new BillingResult(-1001, response.getErrorMsg());
                    getPayloadListener.onGetPayloadFinished(result, null);
                }

            }, productId);
        }
    }

    /**
     * Does nothing, with no callback, if the purchase or the listener is null.
     */
    public void verifyPurchase(OnVerifyPurchaseFinishedListener listener, final Purchase info) {
        if (info != null && listener != null) {
            purchaseToVerify = info;
            verifyPurchaseListener = listener;
            HelperPurchaseVerify purchaseVerify = new HelperPurchaseVerify();
            purchaseVerify.CallAPI(new ResponseListener() {
                @Override
                public void onResponseCanceled(Request req) {
                    result = new BillingResult(-1003, null);
                    verifyPurchaseListener.onVerifyPurchaseFinished(result, purchaseToVerify);
                }

                @Override
                public void onResponseFailed(Request req, String errorMsg) {
                    result = new BillingResult(-1003, errorMsg);
                    verifyPurchaseListener.onVerifyPurchaseFinished(result, purchaseToVerify);
                }

                @Override
                public void onResponseSuccess(Request req, Response response) {
                    if (response != null && response.isSuccess()) {
                        ResponsePurchaseVerify r = (ResponsePurchaseVerify) response;
                        // Verification passes only if the payload the server returns equals the
                        // one held in the Purchase; a server-side null or "" payload never matches
                        // a non-empty stored one.
                        if (purchaseToVerify.getDeveloperPayload().equals(r.getDeveloperPayload())) {
                            result = new BillingResult(0, null);
                        }
                        else {
                            result = new BillingResult(-1003, "Something wrong with response payload");
                        }
                    }
                    else {
                        result = new BillingResult(-1003, response.getErrorMsg());
                    }
                    // The listener receives the stored Purchase for every outcome of a successful
                    // HTTP reply.
                    verifyPurchaseListener.onVerifyPurchaseFinished(result, purchaseToVerify);
                }

            }, info.getOriginalJson(), info.getSignature());
        }
    }

    /**
     * Sends the purchase key and the caller's current coin count; returns silently if the listener
     * or the purchase is null.
     */
    public void addCoin(OnAddCoinFinishedListener listener, final Purchase info, long mCurrentCoin) {
        if (listener != null && info != null) {
            purchaseToAddCoin = info;
            addCoinListener = listener;
            HelperPurchaseAddCoin purchaseAddCoin = new HelperPurchaseAddCoin();
            purchaseAddCoin.CallAPI(new ResponseListener() {
                @Override
                public void onResponseCanceled(Request req) {
                    result = new BillingResult(-1003, null);
                    addCoinListener.onAddCoinFinished(result, purchaseToAddCoin);
                }

                @Override
                public void onResponseFailed(Request req, String errorMsg) {
                    result = new BillingResult(-1003, errorMsg);
                    addCoinListener.onAddCoinFinished(result, purchaseToAddCoin);
                }

                @Override
                public void onResponseSuccess(Request req, Response response) {
                    if (response != null && response.isSuccess()) {
                        ResponsePurchaseAddCoin r = (ResponsePurchaseAddCoin) response;
                        // Writes the server's figures into the caller's Purchase object before
                        // notifying, so the listener reads them from the Purchase it receives.
                        purchaseToAddCoin.setIncreaseDiamond(r.getIncreaseDiamond());
                        purchaseToAddCoin.setTotalDiamond(r.getTotalDiamond());
                        purchaseToAddCoin.setAddCoinJson(r.getJsonData());
                        purchaseToAddCoin.setPackageIdAddCoin(r.getPackageId());
                        result = new BillingResult(0, null);
                    }
                    else {
                        // A status other than 200 is reported with the server's message, or the
                        // base fallback text.
                        result = new BillingResult(-1003, response.getErrorMsg());
                    }
                    addCoinListener.onAddCoinFinished(result, purchaseToAddCoin);
                }

            }, info.getKey(), mCurrentCoin);
        }
    }

}
