package jp.evrabex.nativegame.core.adr.billing.v3.obj;

/**
 * Outcome of a billing operation: the store's response code (0 is success) or a negative local
 * code, with a message.
 */
public class BillingResult {
    private final int mResponse;
    private final String mMessage;

    public BillingResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    /**
     * Only 0 is success; any store error code or negative local code is a failure.
     */
    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + mResponse + " " + mMessage;
    }
}
