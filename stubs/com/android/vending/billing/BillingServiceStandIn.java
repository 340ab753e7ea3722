package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the store's in-app billing service on a device. It answers unpaid: billing is
 * supported, nothing is owned, and a buy flow ends without payment (RESULT_CANCELED, response 1).
 * Only setPaid(true), a test's own call, makes a buy flow hand back a purchase, owned until
 * consumed.
 * Register it as the device's billing service under Robolectric:
 * shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BillingServiceStandIn.bindIntent(),
 * BillingServiceStandIn.COMPONENT, new BillingServiceStandIn(app));
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {
    public static final ComponentName COMPONENT = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");

    private final Context mContext;
    private boolean mPaid = false;
    private int mOrders = 0;
    private int mLastBuyResultCode = Activity.RESULT_CANCELED;
    private Intent mLastBuyResult = null;
    /** Owned, unconsumed purchases: token to {json, signature}. */
    private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();

    public BillingServiceStandIn(Context context) {
        mContext = context;
    }

    /** The intent the app binds the store's billing service with. */
    public static Intent bindIntent() {
        return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    }

    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    /** Result code the last buy flow's screen closes with. */
    public int lastBuyResultCode() {
        return mLastBuyResultCode;
    }

    /** Data the last buy flow's screen closes with, as given to onActivityResult. */
    public Intent lastBuyResult() {
        return mLastBuyResult;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // Ownership is never checked: buying an owned sku again gives a second purchase, where the
        // store answers 7 (already owned).
        mLastBuyResult = new Intent();
        if (mPaid) {
            try {
                mOrders++;
                String token = "stand-in-token-" + mOrders;
                String json = new JSONObject().put("orderId", "stand-in-order-" + mOrders).put("packageName", packageName)
                        .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
                String signature = "stand-in-signature-" + mOrders;
                mOwned.put(token, new String[] { json, signature });
                mLastBuyResultCode = Activity.RESULT_OK;
                mLastBuyResult.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            mLastBuyResultCode = Activity.RESULT_CANCELED;
            mLastBuyResult.putExtra("RESPONSE_CODE", 1);
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, mOrders,
                new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending"), PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Type and continuation token are ignored: all owned purchases come in one page.
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] p : mOwned.values()) {
            data.add(p[0]);
            signatures.add(p[1]);
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    /** 0 when the token is owned (it is then consumed), 8 (not owned) otherwise. */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mOwned.remove(purchaseToken) != null ? 0 : 8;
    }
}
