/*
 * Acts as the Unity player activity whose public methods the game calls by name. Most of them hand
 * off to a helper (billing, web views, downloads, local notifications, sharing, API
 * configuration), and many report back through UnityInterface.SendToUnity using a game object and
 * method names the caller supplies. onCreate records the API level, initializes the app through
 * CommonUtils, starts AppsFlyer once, and then starts the game with the launch intent; onNewIntent
 * repeats that start for later intents. The billing and Google sign-in helpers are created lazily
 * by sUIB and gTI, and onActivityResult routes results to them. onDestroy disposes of billing and
 * clears the Utilities singleton, while AppsFlyer attribution reaches two string fields through a
 * static listener that holds the activity only weakly.
 */
package jp.evrabex.ayakashi2;

import android.Manifest;
import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.MessagingUnityPlayerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.evrabex.ayakashi2.billing.BillingHelper;
import jp.evrabex.ayakashi2.config.GameConfig;
import jp.evrabex.ayakashi2.gcm.GCMIntentService;
import jp.evrabex.ayakashi2.utils.AlarmReceiver;
import jp.evrabex.ayakashi2.utils.AndroidVersion;
import jp.evrabex.ayakashi2.utils.AsyncDownloadCallback;
import jp.evrabex.ayakashi2.utils.CommonUtils;
import jp.evrabex.ayakashi2.utils.DialogWebviewCallback;
import jp.evrabex.ayakashi2.utils.GetTokenIdHelper;
import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.common.Device;
import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.download.NativeDownloadFile;
import jp.evrabex.nativegame.core.adr.download.NativeDownloadFilev2;
import jp.evrabex.nativegame.core.adr.security.KeyObfuscator;
import jp.evrabex.nativegame.core.adr.security.PubKeyObfuscator;
import jp.evrabex.nativegame.core.adr.utils.ExceptionTracking;
import jp.evrabex.nativegame.core.adr.utils.UILoading;
import jp.evrabex.nativegame.core.adr.utils.UiIndicator;
import jp.evrabex.nativegame.core.adr.utils.UnityInterface;
import jp.evrabex.nativegame.core.adr.utils.Utilities;
import jp.evrabex.nativegame.core.adr.webview.DialogWebView;
import jp.evrabex.nativegame.core.adr.webview.FullWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainActivity
 * 
 * Main point of application.
 * - Setup game and initialize necessary functionality.
 * - Handle callback from Unity.
 * 
 */
public class MainActivity extends MessagingUnityPlayerActivity {

	private GCMIntentService gcmPushNotification; // dead code
	
	/**
	 * Passed unchanged to each of the three share helpers; as a boolean field it starts out false.
	 */
	public boolean mHasExpansionFile;
	/**
	 * Created on the first sUIB call and set back to null in onDestroyApp, so every billing entry
	 * point checks it for null first.
	 */
	private BillingHelper billingHelper;
	/** helper for Google sign-in token **/
	private GetTokenIdHelper mTokenIdHelper;

	/**
	 * Filled in onCreate and returned by getCurrentAPIVersion, which therefore yields 0 if called
	 * before onCreate runs.
	 */
	private int mCurrentApiVersion;

	/*====================
	 * Callback functions
	 =====================*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mCurrentApiVersion = android.os.Build.VERSION.SDK_INT;
		// Receives the API level read on the line above, so the order of these two lines matters.
		CommonUtils.onCreateApp(this, mCurrentApiVersion);
		// Does work only on its first call for this activity instance; see the guard in
		// setupAppsflyer.
		setupAppsflyer();
		// Runs after AppsFlyer is set up, with the intent that launched the activity.
		CommonUtils.onStartGame(this, getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		CommonUtils.onStartGame(this, intent);
		// Every new intent restarts the game through CommonUtils, but only an intent that carries
		// extras is also passed on to the Firebase messaging base class.
		if (intent.getExtras() != null) {
			super.onNewIntent(intent);
		}
	}
	
	@SuppressLint("NewApi")
	public void toggleHideyBar() {
		// On devices below this level the method does nothing and the bars stay as they are.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
			// Unity calls from its own thread; views may only be touched on the UI thread.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// These flags lay content out behind the system bars and hide both the status
					// and navigation bars; the sticky immersive flag lets a swipe show the bars
					// briefly without clearing these flags.
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtils.onResumeApp();
	}

	@Override
	protected void onDestroy() {
		// The helpers are torn down before the base class finishes destroying the activity.
		onDestroyApp();
		super.onDestroy();
	}

	public void onClickCloseBtn(View currentView) {
		FullWebView.getInstance(this).closeFullWebView();
	}

	/**
	 * On Activity Result callback, billingHelper will return the result from
	 * Google Play library
	 * 
	 * requestCode 288001 is for billingHelper's purchase flow
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only purchase results go to billing, and only after billingHelper has been created.
		// Every other request code, including a purchase result that arrives with no helper, goes
		// to the sign-in helper if one exists. Every result also goes to CommonUtils, which reports
		// share and mail results (1503-1506) and picked contacts (1507-1508) to Unity.
		if (requestCode == BillingHelper.REQUEST_CODE_LAUNCH_PURCHASE_FLOW && billingHelper != null) {
			billingHelper.handleActivityResult(requestCode, resultCode, data);
		} else if (mTokenIdHelper != null) {
			mTokenIdHelper.onActivityResult(requestCode, resultCode, data);
		}
		CommonUtils.onActivityResult(this, requestCode, resultCode, data);
	}

	/*====================
	 * get/set value
	 =====================*/
	public void openIndicator(String color) {
		// Color.parseColor throws IllegalArgumentException for text it cannot parse; it accepts
		// forms such as "#RRGGBB" or "#AARRGGBB".
		UiIndicator.getInstance(this).showDialog("progress_layout", Color.parseColor(color));
	}
	
	
	public void openIndicator() {
		UiIndicator.getInstance(this).showDialog("progress_layout");
	}
	
	public void hideIndicator() {
		UiIndicator.getInstance(this).hideDialog();
	}

	public String getDeviceInfo(String key){
		return Utilities.Instance(this).getDeviceInfo(key);
	}

	/******
	 * 
	 * 
	 * @return true or false
	 */
	public boolean isIADone() {
		// Stays false until billingHelper exists and reports its setup finished; it is also false
		// again after onDestroyApp clears the helper.
		boolean isFinish = false;
		if (billingHelper != null) {
			isFinish = billingHelper.isSetupDone();
		}
		
		return isFinish;
	}

	/**
	 * method to in app purchase (item id must correct)
	 * @param ProductId
	 * @param Payload
	 * @param gameObject
	 * @param methodCallbackOk
	 * @param methodCallbackError
	 */
	public void jvl(String ProductId, String Payload, String gameObject, String methodCallbackOk, String methodCallbackError) {
		// Only the two callback names are logged, not the product or payload.
		Logger.d(methodCallbackOk + "-" + methodCallbackError);
		// With no helper (sUIB never called, or after onDestroyApp), no purchase starts and the
		// error callback gets "-101" straight away.
		if(billingHelper != null){
			billingHelper.launchPurchaseFlow(ProductId, Payload, gameObject, methodCallbackOk, methodCallbackError);
		}else{
			//-101 : purchase not initialized
			UnityInterface.SendToUnity(gameObject, methodCallbackError, "-101");
		}
	}

	public void setUpPushNotification(String gameObject, String getTokenSuccessCallback, String getTokenFailCallback ) {
		// intentionally empty
	}

	/**
	 * init purchase setup
	 * @param gameObj
	 * @param callbackSuccess
	 */
	public void sUIB(String gameObj, String callbackSuccess) {
		// Repeated calls keep the same helper but run startSetup again each time, with the newest
		// callback target.
		if (this.billingHelper == null) {
			this.billingHelper = new BillingHelper(this);
		}
		this.billingHelper.startSetup(gameObj, callbackSuccess);
	}
	
	public void aTID(String token) {
		// A null or empty token leaves whatever token APIConfig already holds.
		if (token != null && !token.equals("")) {
			APIConfig.setToken(token);
		}
	}

	public void shareLine(String msg, String imgFile, String gameObject, String onShareSuccess, String onShareFailed) {
		CommonUtils.shareLine(this, msg, imgFile, gameObject, onShareSuccess, onShareFailed, mHasExpansionFile);
	}
	
	public void shareTW(String msg, String imgFile, String gameObject, String onShareSuccess, String onShareFailed) {
		CommonUtils.shareTwitter(this, msg, imgFile, gameObject, onShareSuccess, onShareFailed, mHasExpansionFile);
	}
	
	public void shareFB(String msg, String imgFile, String gameObject, String onShareSuccess, String onShareFailed) {
		CommonUtils.shareFacebook(this, msg, imgFile, gameObject, onShareSuccess, onShareFailed, mHasExpansionFile);
	}
	
	public void showToast(final String msg) {
		Utilities.Instance(this).showToast(msg, true);
	}
	
	public void sendMail(String toAddress, String subject, String content, String gameObject, String onShareSuccess, String onShareFailed) {
		CommonUtils.sendMail(this, toAddress, subject, content, gameObject, onShareSuccess, onShareFailed);
	}

	public void rateApp() {
		// The package name passed here is fixed and matches this class's package.
		Utilities.Instance(this).rateApp("jp.evrabex.ayakashi2");
	}

	public void copyToClipboard(String content) {
		Utilities.Instance(this).copyToClipboard(content);
	}
	
	public boolean isFullWebviewOpen() {
		return FullWebView.getInstance(this).isOpening;
	}
	
	public void openFullWebview(String url) {
		FullWebView.getInstance(this).openFullWebView(url, null);
	}

	public void closeFullWebview() {
		FullWebView.getInstance(this).closeFullWebView();
	}
	
	public boolean isDialogWebviewOpen() {
		return DialogWebView.getInstance(this, false).isOpening;
	}

	/**
	 * open dialog webview
	 * @param url
	 * @param height dialog webview's height, min: 0; max: 1
	 * @param width dialog webview's width, min: 0; max: 1
	 * @param top dialog webview's top warp margin distance, min: 0; max: 1
	 * @param left dialog webview's left warp margin distance, min: 0; max: 1
	 */
	public void openDialogWebview(String url, float height, float width, float top, float left) {
		// All four sizes are fractions of the screen; DialogWebviewCallback carries web view
		// results back to the game.
		DialogWebView
				.getInstance(this, false)
				.open(url, height, width, top, left, new DialogWebviewCallback(this));
	}
	
	/**
	 * open dialog webview with default size, top and left 
	 * @param url
	 */
	public void openDialogWebview(String url) {
		// Width 0.8 with left 0.1 leaves 0.1 on each side, so the dialog is centred horizontally;
		// height 0.576 with top 0.189 leaves 1 - 0.189 - 0.576 = 0.235 below it. No callback
		// object is passed in this form.
		DialogWebView
				.getInstance(this, false)
				.open(url, 0.576f, 0.8f, 0.189f, 0.1f, null);
	}

	public void closeDialogWebview() {
		DialogWebView.getInstance(this, false).close();
	}

	/**
	 * local push
	 * @param msg
	 * @param second
	 */
	public void localPush(String msg, long second) {
		Utilities.Instance(this).setLocalPush(AlarmReceiver.class, second, msg);
	}

	/**
	 * daily repeating local push at the given time
	 * @param hour
	 * @param minute
	 * @param msg
	 */
	public void localPushNotificationRepeating(int hour, int minute, String msg){
		Utilities.Instance(this).localPushNotificationRepeating(AlarmReceiver.class, hour, minute, msg);
	}
	
	public void cancelAllLocalPush() {
		Utilities.Instance(this).cancelAllLocalPush(AlarmReceiver.class);
	}

	public void storeRequestCode() {
		Utilities.Instance(this).storeRequestCode();
	}

	public String androidVersion(){
		return AndroidVersion.getVersion();
	}
	public void setStr(String str){
		// The string is stored first and AES ciphering is then switched on; every call does both.
		APIConfig.setStrAes(str);
		APIConfig.setAESCipher(true);
	}
	/**
	 * init download
	 */
	public void initDownload(String server){
		CommonUtils.initDownload(server);
	}
	
	/**
	 * download resource scheme 1
	 * @param id
	 * @param fileName
	 * @param url
	 * @param checkSum
	 * @param path
	 * @return true if the download succeeded
	 */
	public boolean syncDownload(String id,
			String fileName, String url, String checkSum,
			String path) {
		// The result is false both when synchronousDownload reports failure and when any exception
		// is thrown.
		boolean returnBool = false;
		try {
			NativeDownloadFile dl = new NativeDownloadFile(this);
			returnBool = dl.synchronousDownload(id, fileName,
			url, checkSum, path, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnBool;
	}
	
	/**
	 * download resource scheme 2
	 * @param id
	 * @param fileName
	 * @param url
	 * @param checkSum
	 * @param path
	 * @param gameObject
	 * @param callbackSuccess
	 * @param callbackFail
	 */
	public void asyncDownload(String id, String fileName, String url, String checkSum,
							  String path, String gameObject, String callbackSuccess, String callbackFail) {
		// Exceptions thrown while creating or starting the download are logged here, and this
		// method itself sends no Unity callback for them.
		try {
			NativeDownloadFilev2 dl = new NativeDownloadFilev2(this);
			dl.asynchronousDownload(id,
					fileName, url, checkSum, path, new AsyncDownloadCallback(gameObject,
					callbackSuccess, callbackFail));
		} catch (Exception e) {
			e.printStackTrace();

			Logger.e(e.getMessage());
		}
	}
	/**
	 * set debug log
	 * @param isDebug
	 */
	public void sLg(boolean isDebug) {
		CommonUtils.setDebugLog(isDebug);
	}
	/**
	 * set check sign application valid
	 * @param checkSignApp
	 */
	public void dCSA(boolean checkSignApp) {
		APIConfig.setCheckSignApp(checkSignApp);
	}
	
	/**
	 * set host url
	 * @param host
	 * @param server
	 * @param buildMode
	 */
	public void setHU(String host,String server, String buildMode) {
		//set Host url
		CommonUtils.setHostUrl(host, buildMode);
		//set server url
		CommonUtils.initDownload(server);
	}
	
	/**
	 * set public key
	 * @param p
	 */
	public void setPub(String p) {
		// A null key is ignored and leaves the previously set key in place.
		if(p != null){
			PubKeyObfuscator.getInstance(this).setMidKey(p);
		}
	}
	
	/**
	 * open application browser
	 * @param url
	 */
	public void openBrowser(String url) {
		// A null or empty URL returns without opening anything.
		if (url == null || url.equals("")) {
			return;
		}
		Utilities.Instance(this).openBrowser(url);
	}
	
	/**
	 * get contact picker
	 * -- see loadContactPicker in unity --
	 * @param gameObjectName
	 * @param methodSuccess
	 * @param methodFailed
	 */
	public void loadContactPicker(String gameObjectName, String methodSuccess, String methodFailed) {
		CommonUtils.loadListContact(this, gameObjectName, methodSuccess, methodFailed);
	}
	
	/**
	 * get email picker
	 * -- see loadEmailPicker in unity --
	 * @param gameObjectName
	 * @param methodSuccess
	 * @param methodFailed
	 */
	public void loadEmailPicker(String gameObjectName, String methodSuccess, String methodFailed) {
		CommonUtils.loadListEmail(this, gameObjectName, methodSuccess, methodFailed);
	}
	
	/**
	 * send SMS by using activity default (action view)
	 * -- see sendSms in unity --
	 * @param number
	 * @param msg
	 * @param gameObjectName
	 * @param methodSuccess
	 * @param methodFailed
	 */
	public void sendSms(String number, String msg, String gameObjectName, String methodSuccess, String methodFailed) {
		// The success callback receives an empty string, and the failure callback receives a fixed
		// message.
		if (Utilities.Instance(this).sendSmsByActionView(number, msg)) {
			UnityInterface.SendToUnity(gameObjectName, methodSuccess, "");
		} else {
			UnityInterface.SendToUnity(gameObjectName, methodFailed, "Cannot send SMS");
		}
	}
	
	public String getInviteCode() {
		return CommonUtils.getInviteCode(this);
	}
	
	/**
	  * check if the device has a camera
	* @return true: camera available, vice versa
	*/
	private boolean isCameraAvailable(){
		// Asks the package manager whether the device declares a camera feature.
		PackageManager pm = this.getPackageManager();

		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	/**
	 * getAppVersion
	 * @return appVersion
	 */
	public String getAppVersion(){
		return APIConfig.getAppVersion();
	}
	
	/**
	 * get App Id
	 * @return
	 */
	public String getAppID() {
		return APIConfig.getGameID();
	}
	
	public int getVerionCode() {
		return GameConfig.VERSION_CODE;
	}
	
	public void de(String token, String callbackObject, String callbackY, String callbackX) {
		CommonUtils.decryptRSA(this, token, callbackObject, callbackY, callbackX);
	}

	public int openApp(String gameText, String playStoreAddress) {
		return Utilities.Instance(this).openAppViaScheme(gameText, playStoreAddress);
	}
	
	public String gSCK() {
		return CommonUtils.getRearSQLCipherKey(this);
	}
	
	private void goToGPSSetting() {
		// Opens the system location settings screen as a new activity.
		startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));      
	}
	
	/**
	 * 
	 * @param value range is 0.0-1.0
	 */
	public void setScreenBrightness(final float value) {
		// Window attributes may only be changed on the UI thread; per WindowManager.LayoutParams,
		// a negative value such as -1 hands brightness back to the user's own setting.
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.screenBrightness = value;
				getWindow().setAttributes(lp);	
			}
		});
		
	}
	
	/**
	 * 
	 * @param gameObject
	 * @param getTokenSuccessCallback
	 * @param getTokenFailCallback
	 */
	public void gTI(final String gameObject, final String getTokenSuccessCallback, final String getTokenFailCallback) {
		// If any of the three names is null or empty, the fail callback is sent at once with the
		// names exactly as given, and no sign-in starts.
		if (gameObject == null || gameObject.equals("") || getTokenSuccessCallback == null || getTokenSuccessCallback.equals("") || getTokenFailCallback == null || getTokenFailCallback.equals("")) {
			UnityInterface.SendToUnity(gameObject, getTokenFailCallback, "");
			return;
		}
		
		if (mTokenIdHelper == null) {
			mTokenIdHelper = new GetTokenIdHelper(this);
		}
		// The listener is replaced on each call, so only the most recent caller's callbacks
		// receive the sign-in result.
		mTokenIdHelper.setCallbackListener(new GetTokenIdHelper.ISignInGoogleCallback() {

			@Override
			public void onSignInSuccess(GoogleSignInAccount account) {
				String token = account.getIdToken(); // code
				String mailAddress = account.getEmail();
				// The Account is built only to read its name back, which is the email string
				// passed into its constructor.
				Account acc = new Account(mailAddress, "com.google");
				String name = acc.name;
					
				// The token and name are packed into one JSON string for the success callback.
				String jsonResult = getJsonString(token, name);
				Logger.v("gameObject: " + gameObject + " onSuccess: " + getTokenSuccessCallback);
				UnityInterface.SendToUnity(gameObject, getTokenSuccessCallback, jsonResult, "getToken");
			}
			
			@Override
			public void onSignInFailed() {
				UnityInterface.SendToUnity(gameObject, getTokenFailCallback, "");
			}
			
			@Override
			public void onGetTokenSuccess() {
			}
			
			@Override
			public void onGetTokenFailed() {
			}
			
		});
		// Sign-in starts only after the listener is in place, so that the result has a target.
		mTokenIdHelper.getTokenId();
	}
	
	private String getJsonString(String token, String email){
		String jSonString = "{}";
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token", token);
			map.put("email", email);
			JSONObject jSonObject = new JSONObject(map);
			jSonString = jSonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jSonString;
	}
	
	public int getCurrentAPIVersion() {
		return mCurrentApiVersion;
	}
	
	public String getUserAgent() {
		return APIConfig.getUserAgent();
	}
	
	public void turnOffAutoLockScreen() {
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
		
	}
	
	public void turnOnAutoLockScreen() {
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
		
	}
	
	public void showLoading(boolean autoShownIndicator) {
		UILoading.getInstance(this).show(autoShownIndicator);
	}
	public void hideLoading() {
		UILoading.getInstance(this).hide();
	}
	
	public boolean isShowingLoading() {
		return UILoading.getInstance(this).isShowing();
	}
	
	public void aSID(String sessionId) {
		if(!Utilities.Instance(this).isNullOrEmpty(sessionId)) {
			APIConfig.setSessionId(sessionId);
		}
	}
	
	public String filterEmoji(String value) {
		return CommonUtils.filterEmoji(value);
	}
	
	public boolean isAppInstalled(String packageName) {
		return Utilities.Instance(this).isPackageInstalled(packageName);
	}
	
	public byte[] getByteFromAsset(String assetPath) {
		return Utilities.Instance(this).getByteFromAsset(assetPath);
	}
	
	public byte[] getByteFromResource(String value){
		return Utilities.Instance(this).getByteFromResource(value);
	}
	public void setCallbackErrorDialogWebview(String gameObject, String method){
		// Kept in static GameConfig fields, so the target is shared and each call overwrites the
		// previous one.
		GameConfig.objCallbackFailedDialogWebview = gameObject;
		GameConfig.methodCallbackFailedDialogwebview = method;
	}

	public int getDirectorySize(String path) {
		// Returns -1 when measuring throws; otherwise the available size in MB, narrowed to int by
		// the cast.
		int size = -1;
		try {
			size = (int) Utilities.Instance(this).getDirectoryAvailableSizeInMB(path);
		} catch (Exception e) {
		}
		return size;
	}
	
	public void setExceptionReporter(Tracker t) {
		try {
            // The current default handler is wrapped so that ExceptionReporter reports to tracker
            // t and then passes the exception on; calling this twice chains two reporters.
            Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(t, Thread.getDefaultUncaughtExceptionHandler(), this);
            Thread.setDefaultUncaughtExceptionHandler(myHandler);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	public void mCA(String data) {
		CommonUtils.makeCrash(data);
	}

	/**
	 * This and the next two checks each return the CommonUtils result as is, so the game can
	 * combine them.
	 */
	public boolean isExistRF() {
		return CommonUtils.isExistRootFolder();
	}

	public boolean isContainRT() {
		return CommonUtils.isContainRootTag();
	}

	public boolean canExecRC() {
		return CommonUtils.canExecRootCommand();
	}

	public void setAJC(String keycrypt){
		APIConfig.setApiJsonCipher(keycrypt);
	}
	
	public int getSoftbuttonsbarHeight() {
		return Utilities.Instance(this).getSoftbuttonsbarHeight();
	}

	public String gMA() {
		return CommonUtils.getMd5APK(this);
	}

	public void openAppTwitter(String appId, String deepLink){
		Utilities.Instance(this).openAppTwitter(this, "com.twitter.android", appId, deepLink);
	}
	
	public int getUsedMemorySizeInMB() {
		return CommonUtils.getUsedMemorySizeInMB(this);
	}

	public void onDestroyApp() {
		// Only IllegalArgumentException from disposal is caught here; any other exception
		// propagates out of onDestroyApp.
		if (this.gcmPushNotification != null) {
			try {
				this.gcmPushNotification.disposeGCMService();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
		}

		if (this.billingHelper != null) {
			try {
				// billingHelper is nulled in the finally block even when dispose throws, so later
				// billing calls see no helper instead of a disposed one.
				this.billingHelper.dispose();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} finally {
				this.billingHelper = null;
			}
		}
		// Runs on every call, including when onDestroyApp is invoked directly as well as from
		// onDestroy.
		Utilities.destroyInstance();
	}

	public void sKS(String keystore){
		KeyObfuscator.getInstance().setHashKeyStore(keystore);
	}

	public void setGameObjWebview(String gameObj) {
		GameConfig.gameObjCallbackDialogWebview = gameObj;
	}

	public void setLogExceptionCallback(String gameObj, String methodName) {
		ExceptionTracking.setCallback(gameObj, methodName);
	}

	public void gAPP(String gameObject, String methodCallbackResult, String methodCallbackFinish) {
		// Without a helper, nothing is sent back to Unity, unlike jvl, which reports "-101".
		if (this.billingHelper != null) {
			this.billingHelper.getPendingPurchase(gameObject, methodCallbackResult, methodCallbackFinish);
		}
	}

	public void cPPI(String idOfPurchase, String jsonPurchaseInfo, String signature, String gameObject, String methodCallback) {
		// As with gAPP, a missing helper means no consume and no callback.
		if (this.billingHelper != null) {
			this.billingHelper.consumePurchase(idOfPurchase, jsonPurchaseInfo, signature, gameObject, methodCallback);
		}
	}


	/**
	 * @Function: Request permission
	 **/
	 public void requestPermission() {
		// Below API 23 nothing is requested here, because runtime permission checks exist only
		// from that level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int phoneStateCheck = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			int readStorageCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			int writeStorageCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

			ArrayList<String> necessaryPermissions = new ArrayList<>();
			if (phoneStateCheck != PackageManager.PERMISSION_GRANTED) {
				necessaryPermissions.add(Manifest.permission.READ_PHONE_STATE);
			}

			if (readStorageCheck != PackageManager.PERMISSION_GRANTED) {
				necessaryPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}

			if (writeStorageCheck != PackageManager.PERMISSION_GRANTED) {
				necessaryPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

			// Only the permissions not yet granted are asked for, all in one request with code 0;
			// if all three are already granted, no dialog appears.
			if (!necessaryPermissions.isEmpty()) {
				int size = necessaryPermissions.size();
				String[] necessary = necessaryPermissions.toArray(new String[size]);
				requestPermissions(necessary, 0);
			}
		}
	}

	 /**
	  * @Function: Setup notification channel for android 8 (API level >= 26)
	**/
	 public void setupNotificationChannel() {
		// The channel id "default" is fixed, and creating a channel whose id already exists does
		// not add a duplicate, so repeated calls leave one channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = "Notification";
			String channelId = "default";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(channelId, name, importance);
			channel.setDescription("");

			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/*====================
	  * Appsflyer setup
	======================*/

	private boolean mIsAppsflyerSetup = false;
	/**
	 * Both start empty and are filled by MyConversionListener; after that they hold either a real
	 * value or a placeholder text, never an empty string.
	 */
	private String mMediaSource = "";
	private String mCampaign = "";

	private void setupAppsflyer() {
		// The guard is per activity instance, so a recreated activity runs the whole setup again.
		if (!this.mIsAppsflyerSetup) {
			this.mIsAppsflyerSetup = true;
			/*
			* SDK will print debug messages to logCat
			 */
			AppsFlyerLib.getInstance().setDebugLog(GameConfig.DEBUG);

			/*
			* Register conversion listener
			 */
			AppsFlyerConversionListener conversionListener = new MyConversionListener(this);
			// The listener holds only a weak reference, so registering it does not keep this
			// activity alive.
			AppsFlyerLib.getInstance().registerConversionListener(this, conversionListener);

			/**
			 * This API will send any push notification data to AppsFlyer to be able to track uninstall rate
			 */
			AppsFlyerLib.getInstance().sendPushNotificationData(this);

			// The device identifiers are read through Device and handed to AppsFlyer before
			// tracking starts.
			String imei = Device.getIMEI();
			AppsFlyerLib.getInstance().setImeiData(imei);
			String androidId = Device.getAndroidId();
			AppsFlyerLib.getInstance().setAndroidIdData(androidId);

			// Currency code
			AppsFlyerLib.getInstance().setCurrencyCode("JPY");

			// Tracking is started with the Application, not the activity.
			AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");

			AppsFlyerLib.getInstance().setGCMProjectNumber(this.getApplicationContext(), "YOUR_GCM_PROJECT_NUMBER");
		}
	}

	/**
	 * Call from unity to set customerId for Appsflyer
	 * @param strUserId: userId
	 */
	public void setCustomerId(String strUserId) {
		if (Logger.DEBUG) {
			Log.e("Unity", "[jp.evrabex.ayakashi2.MainActivity.setCustomerId] userId: " + strUserId);
		}
		AppsFlyerLib.getInstance().setCustomerUserId(strUserId);
	}

	/**
	 * track event appsflyer
	 * @param strEventName
	 * @param strEventValue
	 */
	public void trackAppsflyerEvent(String strEventName, String strEventValue) {
		if (Logger.DEBUG) {
			Log.e("Unity", "[jp.evrabex.ayakashi2.MainActivity.trackAppsflyerEvent] " + strEventName + ": " + strEventValue);
		}

		try {
			// An empty or null value string returns early, so an event with no values is never
			// sent.
			if (strEventValue == null || strEventValue.equals("")) return;

			try {
				// Each top-level key is copied as is; for example {"price":100,"item":"a"} becomes
				// price→100 and item→"a", and a nested object stays a JSONObject value.
				JSONObject responseJson = new JSONObject(strEventValue);
				Map<String, Object> eventValues = new HashMap<String, Object>();
				Iterator<String> keysItr = responseJson.keys();
				while (keysItr.hasNext()) {
					String key = keysItr.next();
					Object value = responseJson.get(key);
					eventValues.put(key, value);
				}

				AppsFlyerLib.getInstance().trackEvent(this.getApplicationContext(), strEventName, eventValues);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			ExceptionTracking.trackException("Appsflyer trackRegisEvent: ", e.getStackTrace());
		}
	}

	/**
	 * Call from unity to get media source of Appsflyer
	 * @return strMediaSource: media source
	 */
	public String getMediaSourceAFL() {
		if (Logger.DEBUG) {
			Log.e("Unity", "[jp.evrabex.ayakashi2.MainActivity.getMediaSourceAFL]");
		}

		// Returns an empty string until conversion data has arrived.
		return this.mMediaSource;
	}

	/**
	 * Call from unity to get campaign of Appsflyer
	 * @return campaign
	 */
	public String getCampaignAFL() {
		if (Logger.DEBUG) {
			Log.e("Unity", "[jp.evrabex.ayakashi2.MainActivity.getCampaignAFL]");
		}

		return this.mCampaign;
	}

	/**
	 * To prevent memory leaks, instantiate AppsFlyerConversionListener as a static object using WeakReference to the Activity
	 *
	 */
	private static class MyConversionListener implements AppsFlyerConversionListener {

		/**
		 * Lets the activity be collected while AppsFlyer still holds this listener.
		 */
		private final WeakReference<MainActivity> mActivityRef;

		MyConversionListener(final MainActivity activity) {
			mActivityRef = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void onInstallConversionDataLoaded(Map<String,String> conversionData) {
			// If the activity has already been collected, the conversion data is dropped.
			final MainActivity activity = mActivityRef.get();
			if (activity != null) {
				String appsFlyerStatus = "";

				/**
				 * Read install status, media source and campaign from the conversion data
				 */
				for (String attrName : conversionData.keySet()) {
					// Only these three keys are read; a key that is absent leaves its field as it
					// was, and a key present with a null value sets the field to null, which the
					// checks below then replace.
					if (attrName.equals("af_status")) {
						appsFlyerStatus = conversionData.get("af_status");
					} else if (attrName.equals("media_source")) {
						activity.mMediaSource = conversionData.get("media_source");
					} else if (attrName.equals("campaign")) {
						activity.mCampaign = conversionData.get("campaign");
					}
				}

				// For example, status "Organic" with no media_source gives "Organic", any other
				// status with no media_source gives the text "null", and a missing campaign gives
				// "null".
				if (appsFlyerStatus != null && appsFlyerStatus.equals("Organic")) {
					/*
					* String not null check to avoid crash when setting value to null string
					*/
					if (TextUtils.isEmpty(activity.mMediaSource)) {
						activity.mMediaSource = "Organic";
					}
				} else {
					/*
					* String not null check to avoid crash when setting value to null string
				 	*/
					if (TextUtils.isEmpty(activity.mMediaSource)) {
						activity.mMediaSource = "null";
					}
				}

				/*
				* String not null check to avoid crash when setting value to null string
				*/
				if (TextUtils.isEmpty(activity.mCampaign)) {
					activity.mCampaign = "null";
				}

				if (Logger.DEBUG) {
					Log.e("Unity", "[jp.evrabex.ayakashi2.MainActivity.MyConversionListener.onInstallConversionDataLoaded]");
				}
			}
		}

		@Override
		public void onInstallConversionFailure(String errorMessage) {
			// Attribution failures are only logged, and only in debug builds; the fields keep
			// their previous values.
			if (Logger.DEBUG) {
				Log.e("Unity", "[jp.evrabex.ayakashi2.MainActivity.MyConversionListener.onInstallConversionFailure] Error: " + errorMessage);
			}
		}

		@Override
		public void onAppOpenAttribution(Map<String, String> map) {
			if (Logger.DEBUG) {
				Log.e("Unity", "[jp.evrabex.ayakashi2.MainActivity.MyConversionListener.onAppOpenAttribution]");
			}
		}

		@Override
		public void onAttributionFailure(String errorMessage) {
			if (Logger.DEBUG) {
				Log.e("Unity", "[jp.evrabex.ayakashi2.MainActivity.MyConversionListener.onAttributionFailure] Error: " + errorMessage);
			}
		}
	}
}
