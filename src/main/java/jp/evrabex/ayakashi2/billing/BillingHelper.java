/*
 * Carries Unity-side billing calls to the InAppBillingV3 wrapper and reports results back to Unity
 * as strings sent to a named game object and method. Each public operation checks its callback
 * names and stores them in one of four listener objects kept for the helper's lifetime. It then
 * starts an asynchronous billing call, and the listener later sends the billing response code or
 * purchase data. Failures thrown while starting are reported at once using the negative
 * BILLING_PURCHASE_* codes, and invalid callback names only produce a tracking message. startSetup
 * has to complete before the other calls succeed, and after dispose the listeners drop any late
 * result without sending anything.
 */
package jp.evrabex.ayakashi2.billing;

import android.content.Intent;
import android.util.Log;

import jp.evrabex.ayakashi2.MainActivity;
import jp.evrabex.nativegame.core.adr.billing.v3.InAppBillingV3;
import jp.evrabex.nativegame.core.adr.billing.v3.obj.BillingResult;
import jp.evrabex.nativegame.core.adr.billing.v3.obj.Purchase;
import jp.evrabex.nativegame.core.adr.billing.v3.obj.PurchasedItems;
import jp.evrabex.nativegame.core.adr.billing.v3.util.Base64;
import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.utils.ExceptionTracking;
import jp.evrabex.nativegame.core.adr.utils.UnityInterface;
import jp.evrabex.nativegame.core.adr.utils.Utilities;

import org.json.JSONException;

public class BillingHelper
{
    /**
     * Local error codes, all negative from -100 to -112, sent to Unity as decimal strings such as
     * "-109"; successful or failed billing calls instead send BillingResult.getResponse().
     */
    public final static int BILLING_PURCHASE_UNKNOW_ERROR                  = -112;
    public final static int BILLING_PURCHASE_ENCODE_64_ERROR               = -111;
    public final static int BILLING_PURCHASE_NO_RESULT                     = -110;
    public final static int BILLING_PURCHASE_ASYNC_IN_PROCESS              = -109;
    public final static int BILLING_PURCHASE_CONSUME_INVALID_JSON          = -108;
    public final static int BILLING_PURCHASE_CONSUME_INVALID_PARAMETER     = -107;
    public final static int BILLING_PURCHASE_GET_PENDING_LIST_INVALID_PARAMETER = -106;
    public final static int BILLING_PURCHASE_CONTRUCTOR_INVALID_PARAMETER  = -105;
    public final static int BILLING_PURCHASE_FINISH_OK_INVALID_PARAMETER   = -104;
    public final static int BILLING_PURCHASE_FINISH_CANCEL_INVALID_PARAMETER = -103;
    public final static int BILLING_PURCHASE_FINISH_ERROR_INVALID_PARAMETER = -102;
    public final static int BILLING_PURCHASE_NOT_SETUP_DONE                = -101;
    public final static int LAUNCH_BILLING_PURCHASE_FLOW_INVALID_PARAMETER = -100;
    
    /**
     * Used both for the Utilities name checks and as the activity that launches the purchase UI.
     */
    private MainActivity mActivity;
    private InAppBillingV3 mInAppBilling;
    
    /**
     * Single listener instances reused by every call of their kind; each call overwrites their
     * callback-name fields before starting, so whatever names are in place when a result arrives
     * are the ones it is sent to.
     */
    private IabSetupFinishedListener mSetupFinishedListener = new IabSetupFinishedListener();
    private ConsumeFinishedListener mConsumeFinishedListener = new ConsumeFinishedListener();
    private QueryInventoryFinishedListener mGotInventoryListener = new QueryInventoryFinishedListener();
    private IabPurchaseFinishedListener mPurchaseFinishedListener = new IabPurchaseFinishedListener();
    /**
     * Request code passed when launching the purchase UI; the activity result carrying it has to
     * be forwarded to handleActivityResult.
     */
    public static final int REQUEST_CODE_LAUNCH_PURCHASE_FLOW = 288001;
    
    public BillingHelper(MainActivity unityPlayerNativeActivity)
    {
        mActivity = unityPlayerNativeActivity;
        
        // Create the helper, passing it our context
        synchronized (BillingHelper.class)
        {
            
            mInAppBilling = new InAppBillingV3(unityPlayerNativeActivity);
        }
    }

    /**
     * 
     * 
     * @param gameObjectSetup
     *            game object callback
     * @param onSuccess
     *            method callback when startup success at unity side
     * 
     */
    public void startSetup(String gameObjectSetup, String onSuccess)
    {
        Logger.d("startSetup " + gameObjectSetup + "->" + onSuccess);
        
        synchronized (BillingHelper.class)
        {
            // Both names must be non-null and non-empty; otherwise there is no target to report
            // to, so only a tracking message with -105 is sent.
            if (!Utilities.Instance(mActivity).isNullOrEmpty(gameObjectSetup) && !Utilities.Instance(mActivity).isNullOrEmpty(onSuccess))
            {
                this.mSetupFinishedListener.mGameObjectSetup = gameObjectSetup;
                this.mSetupFinishedListener.mOnSetupFinish = onSuccess;
                
                try
                {
                    // Start setup. This is asynchronous and the specified listener will be called once setup completes.
                    mInAppBilling.startSetup(this.mSetupFinishedListener);
                }
                catch (IllegalStateException e)
                {
                    ExceptionTracking.sendToUnity("IAP exception : " + e.getMessage());
                    // Failures thrown while starting are reported on the same method that receives
                    // the normal setup result: IllegalStateException as -101, any other exception
                    // as -112.
                    UnityInterface.SendToUnity(gameObjectSetup, onSuccess, BILLING_PURCHASE_NOT_SETUP_DONE + "");
                }
                catch (Exception e)
                {
                    ExceptionTracking.sendToUnity("IAP exception : " + e.getMessage());
                    UnityInterface.SendToUnity(gameObjectSetup, onSuccess, BILLING_PURCHASE_UNKNOW_ERROR + "");
                }
            }
            else
            {
                ExceptionTracking.sendToUnity("IAP invalid parameter - ID: " + BILLING_PURCHASE_CONTRUCTOR_INVALID_PARAMETER);
            }
        }
        
    }
    
    /**
     * 
     * @param gameObjectGetPending
     *            game object callback
     * @param onGetMethodCallback
     *            method callback when get method each product finish processing at unity side
     * @param onGetMethodFinishCallback
     *            method callback when get method finish processing at unity side
     */
    public void getPendingPurchase(String gameObjectGetPending, String onGetMethodCallback, String onGetMethodFinishCallback)
    {
        // All three callback names are required; the per-purchase method receives each purchase
        // string and the finish method receives every error code and the final response.
        if ((!Utilities.Instance(mActivity).isNullOrEmpty(gameObjectGetPending) && !Utilities.Instance(mActivity).isNullOrEmpty(onGetMethodCallback) && !Utilities
                .Instance(mActivity).isNullOrEmpty(onGetMethodFinishCallback)))
        {
            this.mGotInventoryListener.mGameObjectGetPending = gameObjectGetPending;
            this.mGotInventoryListener.mOnGetPendingResult = onGetMethodCallback;
            this.mGotInventoryListener.mOnGetPendingFinish = onGetMethodFinishCallback;
            
            // Holds the caught exception only for the debug log below; it does not change what
            // Unity receives.
            Exception lastError = null;
            
            try
            {
                mInAppBilling.queryInventoryAsync(this.mGotInventoryListener);
            }
            catch (InAppBillingV3.IabAsyncInProgressException e)
            {
                lastError = e;
                // A query already in progress is reported to the finish method as -109, without a
                // tracking message.
                UnityInterface.SendToUnity(gameObjectGetPending, onGetMethodFinishCallback, BILLING_PURCHASE_ASYNC_IN_PROCESS + "");
            }
            catch (IllegalStateException e)
            {
                ExceptionTracking.sendToUnity("IAP exception : " + e.getMessage());
                UnityInterface.SendToUnity(gameObjectGetPending, onGetMethodFinishCallback, BILLING_PURCHASE_NOT_SETUP_DONE + "");
                lastError = e;
            }
            catch (Exception e)
            {
                lastError = e;
                
                ExceptionTracking.sendToUnity("IAP exception : " + e.getMessage());
                UnityInterface.SendToUnity(gameObjectGetPending, onGetMethodFinishCallback, BILLING_PURCHASE_UNKNOW_ERROR + "");
            }
            
            if (Logger.DEBUG && lastError != null)
            {
                Log.e("Unity", "[" + BillingHelper.class.getCanonicalName() + "." + "getPendingPurchase]" + " " + lastError.getMessage(), lastError);
            }
        }
        else
        {
            ExceptionTracking.sendToUnity("IAP invalid parameter - ID: " + BILLING_PURCHASE_GET_PENDING_LIST_INVALID_PARAMETER);
        }
        
    }
    
    /**
     * 
     * 
     * @param productId
     *            Product ID need to request purchase
     * @param developerPayload
     *            Developer Payload content
     * @param gameObjectCallback
     *            game object callback
     * @param onBillingPurchaseFinishedOK
     *            Method callback once purchase success at unity side
     * @param onBillingPurchaseFinishedError
     *            Method callback once purchase error at unity side
     */
    public void launchPurchaseFlow(String productId, String developerPayload, String gameObjectCallback, String onBillingPurchaseFinishedOK,
            String onBillingPurchaseFinishedError)
    {
        Logger.d("Launching purchase flow.");
        
        // Only the three callback names are validated; productId and developerPayload are passed
        // through unchecked.
        if ((!Utilities.Instance(mActivity).isNullOrEmpty(gameObjectCallback) && !Utilities.Instance(mActivity).isNullOrEmpty(onBillingPurchaseFinishedOK) && !Utilities
                .Instance(mActivity).isNullOrEmpty(onBillingPurchaseFinishedError)))
        {
            Exception lastError = null;
            
            try
            {
                this.mPurchaseFinishedListener.mGameObject = gameObjectCallback;
                this.mPurchaseFinishedListener.mOnBillingPurchaseFinishedOK = onBillingPurchaseFinishedOK;
                this.mPurchaseFinishedListener.mOnBillingPurchaseFinishedError = onBillingPurchaseFinishedError;
                
                // Opens the purchase UI from mActivity under REQUEST_CODE_LAUNCH_PURCHASE_FLOW;
                // every immediate failure below goes to the error method, never the OK method.
                mInAppBilling.launchPurchaseFlow(mActivity, productId, REQUEST_CODE_LAUNCH_PURCHASE_FLOW, this.mPurchaseFinishedListener, developerPayload);
            }
            catch (InAppBillingV3.IabAsyncInProgressException e)
            {
                lastError = e;
                UnityInterface.SendToUnity(gameObjectCallback, onBillingPurchaseFinishedError, BILLING_PURCHASE_ASYNC_IN_PROCESS + "");
            }
            catch (IllegalStateException e)
            {
                ExceptionTracking.sendToUnity("IAP exception : " + e.getMessage());
                UnityInterface.SendToUnity(gameObjectCallback, onBillingPurchaseFinishedError, BILLING_PURCHASE_NOT_SETUP_DONE + "");
                lastError = e;
            }
            catch (Exception e)
            {
                lastError = e;
                ExceptionTracking.sendToUnity("IAP exception : " + e.getMessage());
                UnityInterface.SendToUnity(gameObjectCallback, onBillingPurchaseFinishedError, BILLING_PURCHASE_UNKNOW_ERROR + "");
            }
            
            if (Logger.DEBUG && lastError != null)
            {
                Log.e("Unity", "[" + BillingHelper.class.getCanonicalName() + "." + "launchPurchaseFlow]" + " " + lastError.getMessage(), lastError);
            }
        }
        else
        {
            ExceptionTracking.sendToUnity("IAP invalid parameter - ID: " + LAUNCH_BILLING_PURCHASE_FLOW_INVALID_PARAMETER);
        }
        
    }
    
    /**
     * Call when finish the purchase, just only consume the one purchase only
     * 
     * @param idOfPurchase
     *            identifier of the purchase, echoed back in the callback result
     * @param jsonPurchaseData
     *            purchase content from transaction
     * @param jsonPurchaseSignature
     *            purchase signature from purchase transaction
     * @param gameObjectCallback
     *            game object callback
     * @param onConsumeFinishMethod
     *            Method callback once purchase consume finish
     */
    public void consumePurchase(String idOfPurchase, String jsonPurchaseData, String jsonPurchaseSignature, String gameObjectCallback, String onConsumeFinishMethod)
    {
        // Every message to onConsumeFinishMethod is idOfPurchase, an underscore and a code, e.g.
        // id "7" while another call is running gives "7_-109"; a null id is concatenated as
        // "null".
        if ((!Utilities.Instance(mActivity).isNullOrEmpty(gameObjectCallback) && !Utilities.Instance(mActivity).isNullOrEmpty(onConsumeFinishMethod)))
        {
            this.mConsumeFinishedListener.mGameObjectConsume = gameObjectCallback;
            this.mConsumeFinishedListener.mOnConsumeFinish = onConsumeFinishMethod;
            this.mConsumeFinishedListener.idOfPurchase = idOfPurchase;
            try
            {
                // Rebuilds the Purchase from the JSON and signature Unity kept, with item type
                // "inapp"; a JSONException from that parsing is reported as -108.
                Purchase p = new Purchase("inapp", jsonPurchaseData, jsonPurchaseSignature);
                mInAppBilling.consumeAsync(p, this.mConsumeFinishedListener);
            }
            catch (InAppBillingV3.IabAsyncInProgressException e)
            {
                
                UnityInterface.SendToUnity(gameObjectCallback, onConsumeFinishMethod, idOfPurchase + "_" + BILLING_PURCHASE_ASYNC_IN_PROCESS);
            }
            catch (IllegalStateException e)
            {
                ExceptionTracking.sendToUnity("IAP exception : " + e.getMessage());
                UnityInterface.SendToUnity(gameObjectCallback, onConsumeFinishMethod, idOfPurchase + "_" + BILLING_PURCHASE_NOT_SETUP_DONE);
            }
            catch (JSONException e)
            {
                UnityInterface.SendToUnity(gameObjectCallback, onConsumeFinishMethod, idOfPurchase + "_" + BILLING_PURCHASE_CONSUME_INVALID_JSON);
            }
            catch (Exception e)
            {
                ExceptionTracking.sendToUnity("IAP exception : " + e.getMessage());
                UnityInterface.SendToUnity(gameObjectCallback, onConsumeFinishMethod, idOfPurchase + "_" + BILLING_PURCHASE_UNKNOW_ERROR);
            }
            
        }
        else
        {
            ExceptionTracking.sendToUnity("IAP invalid parameter - ID: " + BILLING_PURCHASE_CONSUME_INVALID_PARAMETER);
        }
    }
    
    /**
     * Check have finished setup or not
     * 
     * @return return result : true- setup finish. False - not setup or setup not finish
     */
    public boolean isSetupDone()
    {
        // Is setup done?
        return mInAppBilling != null ? mInAppBilling.isSetupDone() : false;
    }
    
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Pass on the activity result to the helper for handling
        mInAppBilling.handleActivityResult(requestCode, resultCode, data);
    }
    
    private boolean isValidParameter(String gameObjectCallback, String onSuccess, String onError, String onCancel)
    {
        // True only when all four names are non-null and non-empty.
        return !Utilities.Instance(mActivity).isNullOrEmpty(gameObjectCallback) && !Utilities.Instance(mActivity).isNullOrEmpty(onSuccess)
                && !Utilities.Instance(mActivity).isNullOrEmpty(onError) && !Utilities.Instance(mActivity).isNullOrEmpty(onCancel);
    }
    
    // return null for error
    private String purchaseToString(Purchase purchase)
    {
        String result = null;
        try
        {
            // The result is base64(original JSON) + "_" + developer payload + "_" + product id +
            // "_" + signature, e.g. payload "p1" and product "gem" give "<b64>_p1_gem_<sig>"; any
            // exception, such as a null original JSON, leaves the result null.
            String originalPurchaseDataString = Base64.encode(purchase.getOriginalJson().getBytes());
            result = originalPurchaseDataString + "_" + purchase.getDeveloperPayload() + "_" + purchase.getProductId() + "_" + purchase.getSignature();
        }
        catch (Exception e)
        {
        }
        
        return result;
    }
    
    public void dispose()
    {
        synchronized (BillingHelper.class)
        {
            try
            {
                // dispose helper when finish all listener
                mInAppBilling.disposeWhenFinished();
                // The listeners test this null to drop results that arrive after dispose, and
                // isSetupDone then returns false.
                mInAppBilling = null;
            }
            catch (Exception e)
            {
                ExceptionTracking.sendToUnity("IAP dispose exception " + e.toString());
            }
        }
    }
    
    // Listener that's called when we finish querying the items and subscriptions we own
    private class QueryInventoryFinishedListener implements InAppBillingV3.OnQueryInventoryFinishedListener
    {
        String mGameObjectGetPending = null;
        String mOnGetPendingResult = null;
        String mOnGetPendingFinish = null;
        
        public QueryInventoryFinishedListener()
        {
        }
        
        public void onQueryInventoryFinished(BillingResult result, PurchasedItems inventory)
        {
            Logger.d("Query inventory finished.");
            
            // Have we been disposed of in the meantime? If so, quit.
            if (mInAppBilling == null)
            {
                return;
            }
            
            // A missing result or inventory is reported once to the finish method as -110, and no
            // per-purchase messages are sent.
            if (result == null || inventory == null)
            {
                UnityInterface.SendToUnity(this.mGameObjectGetPending, this.mOnGetPendingFinish, BILLING_PURCHASE_NO_RESULT + "");
            }
            else
            {
                // Did it succeed?
                if (result.isSuccess())
                {
                    Logger.d("Query inventory was successful.");
                    
                    // Each owned purchase goes to the per-purchase method; one that cannot be
                    // turned into a string instead sends -111 to the finish method, and the loop
                    // continues with the rest.
                    for (Purchase p : inventory.getAllPurchases())
                    {
                        String pending = purchaseToString(p);
                        
                        if (pending != null)
                        {
                            UnityInterface.SendToUnity(this.mGameObjectGetPending, this.mOnGetPendingResult, pending);
                        }
                        else
                        {
                            UnityInterface.SendToUnity(this.mGameObjectGetPending, this.mOnGetPendingFinish, BILLING_PURCHASE_ENCODE_64_ERROR + "");
                        }
                        
                    }
                    
                }
                
                // Sent whether or not the query succeeded, after all per-purchase messages; e.g.
                // two purchases where the second fails to encode give one result message, a "-111"
                // finish message, then the response code.
                UnityInterface.SendToUnity(this.mGameObjectGetPending, this.mOnGetPendingFinish, result.getResponse() + "");
                Logger.d("Initial inventory query finished; enabling main UI.");
            }
        }
    }
    
    // Callback for when a purchase is finished
    private class IabPurchaseFinishedListener implements InAppBillingV3.OnIabPurchaseFinishedListener
    {
        String mGameObject = null;
        String mOnBillingPurchaseFinishedOK;
        String mOnBillingPurchaseFinishedError;
        
        public IabPurchaseFinishedListener()
        {
        }
        
        public void onIabPurchaseFinished(BillingResult result, Purchase purchase)
        {
            Logger.d("Purchase finished: " + result + ", purchase: " + purchase);
            
            Logger.d(mOnBillingPurchaseFinishedOK + " -v2 " + mOnBillingPurchaseFinishedError);
            
            // if we were disposed of in the meantime, quit.
            if (mInAppBilling == null)
            {
                return;
            }
            
            // Outcomes map as follows: no result or a success without a purchase gives -110, a
            // failure gives its response code, an encoding failure gives -111, all on the error
            // method; only a successfully encoded purchase reaches the OK method.
            if (result == null)
            {
                UnityInterface.SendToUnity(this.mGameObject, this.mOnBillingPurchaseFinishedError, BILLING_PURCHASE_NO_RESULT + "");
            }
            else
            {
                if (result.isFailure())
                {
                    UnityInterface.SendToUnity(this.mGameObject, this.mOnBillingPurchaseFinishedError, result.getResponse() + "");
                }
                else
                // Have result finish the purchase and result the purchase data
                {
                    if (purchase == null)
                    {
                        UnityInterface.SendToUnity(this.mGameObject, this.mOnBillingPurchaseFinishedError, BILLING_PURCHASE_NO_RESULT + "");
                    }
                    else
                    {
                        String pending = purchaseToString(purchase);
                        
                        Logger.d("Success with message " + mOnBillingPurchaseFinishedOK + " -v2 " + mOnBillingPurchaseFinishedError + " " + pending);
                        
                        if (pending != null)
                        {
                            UnityInterface.SendToUnity(this.mGameObject, this.mOnBillingPurchaseFinishedOK, pending);
                        }
                        else
                        {
                            UnityInterface.SendToUnity(this.mGameObject, this.mOnBillingPurchaseFinishedError, BILLING_PURCHASE_ENCODE_64_ERROR + "");
                        }
                    }
                }
                
            }
        }
    }
    
    // Called when consumption is complete
    private class ConsumeFinishedListener implements InAppBillingV3.OnConsumeFinishedListener
    {
        public String mGameObjectConsume = null;
        public String mOnConsumeFinish = null;
        public String idOfPurchase = null;
        
        public ConsumeFinishedListener()
        {
        }
        
        public void onConsumeFinished(Purchase purchase, BillingResult result)
        {
            Logger.d("Consume finished.");
            
            // if we were disposed of in the meantime, quit.
            if (mInAppBilling == null)
            {
                return;
            }
            
            // The message is always prefixed with the id stored by consumePurchase, e.g. "7_"
            // followed by -110 or the billing response code.
            if (result == null)
            {
                UnityInterface.SendToUnity(this.mGameObjectConsume, this.mOnConsumeFinish, this.idOfPurchase + "_" + BILLING_PURCHASE_NO_RESULT);
            }
            else
            {
                UnityInterface.SendToUnity(this.mGameObjectConsume, this.mOnConsumeFinish, this.idOfPurchase + "_" + result.getResponse());
            }
            
        }
    }
    
    // Callback when setup finished
    private class IabSetupFinishedListener implements InAppBillingV3.OnIabSetupFinishedListener
    {
        public String mGameObjectSetup = null;
        public String mOnSetupFinish = null;
        
        public IabSetupFinishedListener()
        {
            
        }
        
        public void onIabSetupFinished(BillingResult result)
        {
            Logger.d("Setup finished.");
            
            // if we were disposed of in the meantime, quit.
            if (mInAppBilling == null)
            {
                return;
            }
            
            // Success and failure both go to the same method with the response code, or -110 when
            // no result came back, so Unity has to inspect the code to tell them apart.
            if (result == null)
            {
                UnityInterface.SendToUnity(this.mGameObjectSetup, this.mOnSetupFinish, BILLING_PURCHASE_NO_RESULT + "");
            }
            else
            {
                UnityInterface.SendToUnity(this.mGameObjectSetup, this.mOnSetupFinish, result.getResponse() + "");
                Logger.d("Setup done " + result.getResponse());
            }
        }
    }
}
