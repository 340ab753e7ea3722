package jp.evrabex.nativegame.core.adr.billing.v3.obj;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it (its JSON and signature), plus the values the game server's
 * add-coin step writes back.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mProductId;
    private final String mDeveloperPayload;
    private final String mToken;

    /**
     * These stay 0 or null until the game server's add-coin step writes them back.
     */
    private long mTotalDiamond;
    private long mIncreaseDiamond;
    private String mAddCoinJson;
    private String mPackageIdAddCoin;

    /**
     * Throws JSONException when jsonPurchaseInfo is not a JSON object.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // A missing field gives an empty string, not null. consumeAsync treats an empty token as
        // missing.
        mProductId = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    /**
     * The store's purchase token, which consuming needs.
     */
    public String getToken() {
        return mToken;
    }

    /**
     * The game server knows a purchase by the developer payload it issued for it.
     */
    public String getKey() {
        return mDeveloperPayload;
    }

    public long getTotalDiamond() {
        return mTotalDiamond;
    }

    public void setTotalDiamond(long totalDiamond) {
        mTotalDiamond = totalDiamond;
    }

    public void setIncreaseDiamond(long increaseDiamond) {
        mIncreaseDiamond = increaseDiamond;
    }

    public void setAddCoinJson(String addCoinJson) {
        mAddCoinJson = addCoinJson;
    }

    public String getPackageIdAddCoin() {
        return mPackageIdAddCoin;
    }

    public void setPackageIdAddCoin(String packageIdAddCoin) {
        mPackageIdAddCoin = packageIdAddCoin;
    }
}
