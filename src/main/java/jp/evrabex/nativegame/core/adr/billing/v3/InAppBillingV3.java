/*
 * Binds the store's billing service and runs each in-app operation through it, and startSetup must
 * succeed before any other call, which checkSetupDone enforces. Inventory queries and consumes run
 * on a new thread. A purchase opens the store's buy screen and ends only when the activity hands
 * its result to handleActivityResult, which passes the parsed purchase to Security for
 * verification. mAsyncInProgress, set by flagStartAsync and cleared by flagEndAsync, lets one
 * operation run at a time, and a purchase holds it from launch until its result arrives. Listeners
 * mostly hear results through a handler on the main looper, but early failures are reported
 * directly on the calling thread.
 */
package jp.evrabex.nativegame.core.adr.billing.v3;

import java.util.ArrayList;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import jp.evrabex.nativegame.core.adr.billing.v3.obj.BillingResult;
import jp.evrabex.nativegame.core.adr.billing.v3.obj.Purchase;
import jp.evrabex.nativegame.core.adr.billing.v3.obj.PurchasedItems;
import jp.evrabex.nativegame.core.adr.common.Logger;

import org.json.JSONException;

/**
 * In-app billing (version 3 of the store's billing service) for in-app items: setup, inventory
 * query, purchase flow verified by the game server, and consumption. One async operation runs at
 * a time; listeners are called on the main thread. Responses are the store's codes (0 ok, 1 user
 * cancelled, 3 billing unavailable, 7 already owned, 8 not owned ...) or negative local codes.
 */
public class InAppBillingV3 {
    /**
     * Passed to every service call; setup asks isBillingSupported whether the service supports
     * this version for in-app items.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Key of the response code in each bundle and result intent the store returns; getResponseCode
     * reads its value.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    // Local codes; -1001 and -1003 are shared with Security
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    /**
     * Reported when the buy screen's PendingIntent cannot be sent.
     */
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    /**
     * Reported by consumeAsync, without calling the service, when the purchase has no token.
     */
    private static final int IABHELPER_MISSING_TOKEN = -1007;

    /**
     * Thrown when an async operation is asked for while another one runs.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, PurchasedItems inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    private Context mContext;
    /**
     * Worker threads and the verification callback post listener calls through this handler, so
     * those listeners run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Security mSecurity = new Security();
    /**
     * Set by onServiceConnected; cleared on disconnect or by dispose.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    /**
     * True only after isBillingSupported returned 0; checkSetupDone gates operations on it and
     * dispose clears it.
     */
    private boolean mSetupDone = false;
    private boolean mAsyncInProgress = false;
    /**
     * Name of the running operation, used only in the message of IabAsyncInProgressException.
     */
    private String mAsyncOperation = "";
    /**
     * Set by disposeWhenFinished while an operation runs, so flagEndAsync calls dispose when that
     * operation ends.
     */
    private boolean mDisposeAfterAsync = false;

    /**
     * Saved by launchPurchaseFlow so that handleActivityResult ignores results of other requests.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public InAppBillingV3(Activity activity) {
        mContext = activity;
    }

    /**
     * Binds the store's billing service; the listener hears 0 when in-app billing is supported,
     * 3 when no service answers.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A second call after a successful setup throws; a failed setup leaves the flag false, so
        // startSetup may be called again.
        if (mSetupDone) {
            throw new IllegalStateException("Billing is already set up.");
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Connection callbacks arrive on the main thread, so the setup listener hears its
                // result there.
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
                    return;
                }
                try {
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // A nonzero code, e.g. 3, goes to the listener unchanged and setup stays
                    // undone.
                    if (response != 0) {
                        listener.onIabSetupFinished(new BillingResult(response, "Billing v3 not supported."));
                        return;
                    }
                    mSetupDone = true;
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new BillingResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up billing."));
                    return;
                }
                listener.onIabSetupFinished(new BillingResult(0, "Setup successful."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // When bindService returns false no connection callback will come, so the listener hears 3
        // here, on the caller's thread.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    /**
     * Lists owned, unconsumed in-app purchases.
     */
    public void queryInventoryAsync(final OnQueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Both checks throw before the thread starts, so a helper that is not set up, or is busy,
        // fails synchronously.
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                PurchasedItems inventory = new PurchasedItems();
                BillingResult result;
                try {
                    result = queryPurchases(inventory);
                } catch (RemoteException e) {
                    result = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new BillingResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final BillingResult r = result;
                // The flag is cleared before the post, so a listener can start the next async
                // operation from its own callback without IabAsyncInProgressException.
                flagEndAsync();
                mHandler.post(new Runnable() {
                    public void run() {
                        // On an error the inventory still holds the pages read before it failed.
                        listener.onQueryInventoryFinished(r, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads owned purchases page by page, following the continuation token until the store sends
     * none.
     */
    private BillingResult queryPurchases(PurchasedItems inventory) throws RemoteException, JSONException {
        String continueToken = null;
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCode(owned.get(RESPONSE_CODE));
            if (response != 0) {
                return new BillingResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are paired by index: the i-th purchase JSON goes with the i-th
            // signature.
            for (int i = 0; i < data.size(); i++) {
                inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
            }
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continueToken != null && continueToken.length() > 0);
        return new BillingResult(0, "Inventory refresh successful.");
    }

    /**
     * Starts the store's buy screen for an in-app item; its result comes back through
     * handleActivityResult with the same request code.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload)
            throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        // On success the flag stays set until handleActivityResult, so no other operation can
        // start while the buy screen is open.
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
            int response = getResponseCode(buyIntentBundle.get(RESPONSE_CODE));
            if (response != 0) {
                // Every failure path here clears the flag before telling the listener, because no
                // buy screen was started.
                flagEndAsync();
                listener.onIabPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the screen starts, since its result arrives later through
            // handleActivityResult.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new BillingResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Takes the buy screen's result. A purchase is verified by the game server before the listener
     * hears success; otherwise the listener gets the store's response code.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with no pending purchase, return without touching
        // the async flag.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return;
        }
        final OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared at once so a second delivery of the same result is ignored.
        mPurchaseListener = null;
        if (data == null) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new BillingResult(IABHELPER_BAD_RESPONSE, "Null data in billing result"), null);
            return;
        }
        // Missing extras or a missing code read as 0 in getResponseCode.
        int response = getResponseCode(data.getExtras() != null ? data.getExtras().get(RESPONSE_CODE) : null);
        // A cancelled or failed buy screen ends here, and the listener gets the store's code with
        // no purchase.
        if (resultCode != Activity.RESULT_OK || response != 0) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new BillingResult(response, "Purchase not completed."), null);
            return;
        }
        Purchase purchase;
        try {
            // Purchase's constructor throws JSONException when the data is not a JSON object; the
            // catch takes any other exception too.
            purchase = new Purchase(ITEM_TYPE_INAPP, data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
        } catch (Exception e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new BillingResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            return;
        }
        // The async flag stays set through verification and is cleared in this callback, which
        // then posts Security's result and purchase to the listener on the main thread.
        mSecurity.verifyPurchase(new Security.OnVerifyPurchaseFinishedListener() {
            @Override
            public void onVerifyPurchaseFinished(final BillingResult result, final Purchase info) {
                flagEndAsync();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onIabPurchaseFinished(result, info);
                    }
                });
            }
        }, purchase);
    }

    /**
     * Consumes an owned in-app purchase by its token.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            public void run() {
                BillingResult result;
                String token = purchase.getToken();
                // Purchase reads the token with optString, so JSON without purchaseToken gives an
                // empty token and ends here with -1007.
                if (token == null || token.length() == 0) {
                    result = new BillingResult(IABHELPER_MISSING_TOKEN, "Purchase is missing token for " + purchase.getProductId());
                } else {
                    try {
                        int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), token);
                        // The service's code is passed through; 0 means consumed, and e.g. 8 means
                        // the item was not owned.
                        result = new BillingResult(response, response == 0 ? "Successful consume of " + purchase.getProductId() : "Error consuming " + purchase.getProductId());
                    } catch (RemoteException e) {
                        result = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                    }
                }
                final BillingResult r = result;
                flagEndAsync();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, r);
                    }
                });
            }
        }).start();
    }

    /**
     * Unbinds the service now, or when the running async operation ends.
     */
    public synchronized void disposeWhenFinished() {
        // Synchronized like flagEndAsync, so an operation cannot end between this check and
        // setting the deferral.
        if (mAsyncInProgress) {
            mDisposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    private synchronized void dispose() {
        mSetupDone = false;
        // Unbinds only when setup made a connection, then drops the context, service and pending
        // listener.
        if (mServiceConn != null && mContext != null) {
            mContext.unbindService(mServiceConn);
        }
        mContext = null;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("Billing is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Check and set happen under one lock, so two threads cannot both start an operation.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation (" + mAsyncOperation
                    + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        Logger.d("Starting async operation: " + operation);
    }

    private synchronized void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
        // A dispose deferred by disposeWhenFinished runs here, on whichever thread ended the
        // operation.
        if (mDisposeAfterAsync) {
            dispose();
        }
    }

    /**
     * The store leaves the code out when it is 0, and may send it as an Integer or a Long.
     */
    private static int getResponseCode(Object o) {
        // Examples: null gives 0, Long 7 gives 7, and a String gives -1002.
        if (o == null) {
            return 0;
        }
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return IABHELPER_BAD_RESPONSE;
    }
}
