/*
 * Static bridge between the Unity game and Android, covering lifecycle hooks, social sharing,
 * contact and mail pickers, download and host setup, key helpers and environment checks. The
 * share, picker and mail methods store the Unity target object and the success and failure method
 * names in shared static fields, then launch an activity. onActivityResult reads those fields when
 * that activity returns, matched by request codes 1503 to 1508, so a newer flow overwrites the
 * targets of an unfinished one. The emulator, battery and GPU checks can end in makeCrash.
 * checkBatery must run before onDestroyApp, because onDestroyApp unregisters the battery receiver.
 */
package jp.evrabex.ayakashi2.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import jp.evrabex.ayakashi2.MainActivity;
import jp.evrabex.ayakashi2.config.GameConfig;
import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.api.responses.ResponsePurchaseAddCoin;
import jp.evrabex.nativegame.core.adr.billing.v3.obj.Purchase;
import jp.evrabex.nativegame.core.adr.billing.v3.util.Base64;
import jp.evrabex.nativegame.core.adr.common.CommonConfig;
import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.security.KeyObfuscator;
import jp.evrabex.nativegame.core.adr.security.RSACipher;
import jp.evrabex.nativegame.core.adr.utils.ExceptionTracking;
import jp.evrabex.nativegame.core.adr.utils.MD5Checksum;
import jp.evrabex.nativegame.core.adr.utils.RootUtil;
import jp.evrabex.nativegame.core.adr.utils.Utilities;

import org.json.JSONObject;

public class CommonUtils {

	/**
	 * The target object and the two callback names are shared by every share, picker and mail
	 * flow: they are set before an activity is launched and read later in onActivityResult.
	 */
	public static String onShareSuccess;
	public static String onShareFailed;
	public static String gameObjectName;

	public static void onCreateApp(Activity act, int buildVersion) {
		// Above Gingerbread, the current thread's StrictMode policy is relaxed to permit
		// everything, which allows blocking work such as network access on the main thread.
		if (buildVersion > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		new GameConfig(act);
		KeyObfuscator.getInstance().getKeyStore(act);

	}

	public static void onResumeApp() {
		try {
			// UnitySendMessage is native and throws UnsatisfiedLinkError if the Unity library is
			// not loaded; catching it lets the time check below still run.
			UnityPlayer.UnitySendMessage("SoundManager(Clone)",
					"AndroidOnResume", "");
		} catch (UnsatisfiedLinkError ex) {
			ex.printStackTrace();
		}

		// A time change that arrived while the app was in the background (see onChangedTime) is
		// delivered here, and the flag is cleared so it is delivered once.
		if (GameConfig.isChangedTime) {
			notifyChangedTimeToUnity();
			GameConfig.isChangedTime = false;
		}

	}

	public static void onStartGame(Activity act, Intent intent) {
		// Stored push messages are cleared only when the launch came from a notification.
		boolean notifi = intent.getBooleanExtra("notification_intent", false);
		Logger.v("onNewIntent: " + notifi);
		if (notifi) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(act);
			SharedPreferences.Editor editor = prefs.edit();
			int pushNo = prefs.getInt("prefPushNo", 0);
			// Messages are stored under prefMsg1 to prefMsgN, with N held in prefPushNo; for
			// example, a count of 3 removes prefMsg1, prefMsg2 and prefMsg3 and then the count
			// itself. If no count is stored, the default of 0 skips the loop.
			for (int i = 1; i <= pushNo; i++) {
				editor.remove("prefMsg" + i);
			}
			editor.remove("prefPushNo");
			// commit writes synchronously before returning.
			editor.commit();
		}
	}

	public static void onDestroyApp(Activity act) {
		// unregisterReceiver throws IllegalArgumentException if checkBatery never registered the
		// receiver.
		act.unregisterReceiver(batteryReceiver);

	}

	public static void onActivityResult(Activity act, int requestCode,
			int resultCode, Intent data) {
		// Request codes match the launching methods: 1503 for LINE, 1504 for Twitter, 1505 for
		// Facebook, 1506 for mail, 1507 for the contact picker and 1508 for the email picker.
		switch (requestCode) {
		// LINE, Facebook and mail report success whatever the resultCode.
		case 1503:
		case 1505:
		case 1506:
			UnityPlayer.UnitySendMessage(gameObjectName, onShareSuccess, "");
			break;
		// Only for Twitter does the result code decide between success and failure.
		case 1504:
			if (resultCode == Activity.RESULT_OK) {
				UnityPlayer.UnitySendMessage(gameObjectName, onShareSuccess, "");
			} else {
				UnityPlayer.UnitySendMessage(gameObjectName, onShareFailed, "");
			}
			break;
		case 1507:
		case 1508:
			// The empty string marks failure: a cancelled pick, null data or an empty lookup
			// result all send onShareFailed.
			String picked = "";
			if (resultCode == Activity.RESULT_OK && data != null) {
				Utilities util = Utilities.Instance(act);
				// Code 1507 comes from loadListContact and 1508 from loadListEmail, and the code
				// picks which lookup runs on the chosen URI.
				picked = requestCode == 1507 ? util.getNameAndNumberContact(data.getData())
						: util.getNameAndEmailContact(data.getData());
			}
			if (picked.equals("")) {
				UnityPlayer.UnitySendMessage(gameObjectName, onShareFailed, "");
			} else {
				UnityPlayer.UnitySendMessage(gameObjectName, onShareSuccess, picked);
			}
			break;
		default:
			break;
		}
	}

	public static void shareLine(final Activity act, String message,
			final String imgPath, String gameObject, String onSuccess,
			String onFailed, final boolean mHasExpansionFile) {

		Logger.v("message = " + message + " imgPath" + imgPath);
		onShareSuccess = onSuccess;
		onShareFailed = onFailed;
		gameObjectName = gameObject;

		// The message is URL-encoded as UTF-8 for use in a query string, so "a b" becomes "a+b". A
		// null or empty message passes through unchanged.
		String queryString = message;
		if (message != null && !message.equals("")) {
			try {
				queryString = URLEncoder.encode(message, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// The fallback keeps the raw message but strips its newlines.
				queryString = queryString.replace("\n", "");
				e.printStackTrace();
			}
		}
		// The value is copied to a final local so the Runnable can capture it.
		final String finalQueryString = queryString;
		// The share runs on the UI thread. A false result there reports failure to Unity, while
		// success arrives later through request code 1503.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.v("run on UI thread: shareLIne ");
				if (!Utilities.Instance(act).shareLine(finalQueryString,
						imgPath, 1503, mHasExpansionFile)) {
					UnityPlayer.UnitySendMessage(gameObjectName, onShareFailed,
							"");
				}
			}
		});
	}

	public static void shareTwitter(Activity act, String message,
			String imgPath, String gameObject, String onSuccess,
			String onFailed, boolean mHasExpansionFile) {
		Logger.v("message = " + message + " imgPath" + imgPath);
		onShareSuccess = onSuccess;
		onShareFailed = onFailed;
		gameObjectName = gameObject;

		// Unlike shareLine, this runs on the caller's thread and passes the message without
		// encoding; request code 1504 routes the result to onActivityResult.
		if (!Utilities.Instance(act).shareIntent(message, imgPath,
				"com.twitter.android", "com.twitter.android", 1504,
				mHasExpansionFile)) {
			UnityPlayer
					.UnitySendMessage(gameObjectName, onShareFailed, "");
		}

	}

	public static void shareFacebook(Activity act, String message,
			String imgPath, String gameObject, String onSuccess,
			String onFailed, boolean mHasExpansionFile) {
		Logger.v("message = " + message + " imgPath" + imgPath);
		onShareSuccess = onSuccess;
		onShareFailed = onFailed;
		gameObjectName = gameObject;
		// Follows the same flow as shareTwitter, with request code 1505.
		if (!Utilities.Instance(act).shareIntent(message, imgPath,
				"com.facebook.katana", "com.facebook.katana", 1505,
				mHasExpansionFile)) {
			Logger.v("shareFB not online");
			UnityPlayer
					.UnitySendMessage(gameObjectName, onShareFailed, "");
		}

	}

	public static void onChangedTime(Context context) {
		// In the background, the notification is deferred through GameConfig.isChangedTime and
		// delivered by onResumeApp; in the foreground, it is sent at once.
		if(Utilities.isApplicationSentToBackground(context)){
			GameConfig.isChangedTime = true;
		} else {
			notifyChangedTimeToUnity();
		}
		
	}

	private static void notifyChangedTimeToUnity() {
	}

	public static String getInviteCode(Activity act) {

		// Reads the referral and campaign ids from a private preferences file and joins them with
		// an underscore, so "r1" and "c2" give "r1_c2". A missing value defaults to empty.
		SharedPreferences prefs = act.getSharedPreferences("jpmobigamemonsterdrive", Context.MODE_PRIVATE);
		String referralId = prefs.getString("refferal_id", "");
		String campaign = prefs.getString("campaign_id", "");

		return referralId+"_"+campaign;
	}

	public static void loadListContact(Activity act, String gameObject,
			String onSuccess, String onFailed) {
		gameObjectName = gameObject;
		onShareSuccess = onSuccess;
		onShareFailed = onFailed;
		// The chooser's result comes back with code 1507, and onActivityResult reads the name and
		// number from it.
		act.startActivityForResult(Intent.createChooser(new Intent(
				Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
				"Choose contact"), 1507);

	}

	public static void loadListEmail(Activity act, String gameObject,
			String onSuccess, String onFailed) {
		gameObjectName = gameObject;
		onShareSuccess = onSuccess;
		onShareFailed = onFailed;
		act.startActivityForResult(Intent.createChooser(new Intent(
				Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI), "Choose email"), 1508);
	}

	/**
	 * Builds a JSON object from the purchase fields; if anything throws, the default "{}" is
	 * returned.
	 */
	public static String getJVL(Purchase info) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		String json = "{}";
		try {
			parameters.put(ResponsePurchaseAddCoin.mResponseTotalDiamond,
					info.getTotalDiamond());
			parameters.put(ResponsePurchaseAddCoin.mResponsePackageId,
					info.getPackageIdAddCoin());
			parameters.put("", info.getDeveloperPayload());

			JSONObject jsonObject = new JSONObject(parameters);
			json = jsonObject.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Uses the same construction as getJVL, with "{}" returned on any exception.
	 */
	public static String logGA(Purchase info) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		String json = "{}";
		try {
			parameters.put("", info.getPackageIdAddCoin());
			parameters.put("", info.getDeveloperPayload());
			JSONObject jsonObject = new JSONObject(parameters);
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Sets the game's debug flag and passes the same value to Logger.
	 */
	public static void setDebugLog(boolean isdebug) {
		GameConfig.DEBUG = isdebug;
		Logger.setDebug(GameConfig.DEBUG);
	}

	public static void setGameConfig(MainActivity act) {

		try {

			// checkEmulator schedules a crash rather than throwing, so the expansion-file flag
			// below is still set.
			checkEmulator(act);
			act.mHasExpansionFile = false;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void initDownload(String downloadLink) {
		try {
			if (downloadLink != null && !downloadLink.equals("")) {
				if (downloadLink.startsWith("https://")) {
					String sub = downloadLink;

					jp.evrabex.nativegame.core.adr.common.GameConfig.retryDownload = new String[] { downloadLink,
							sub };
					Logger.v("Resource link: " + downloadLink + " sub: " + sub);

				} else {
					String sub = downloadLink.replace("http://", "https://");

					jp.evrabex.nativegame.core.adr.common.GameConfig.retryDownload = new String[] { downloadLink,
							sub };
					Logger.v("Resource link: " + downloadLink + " sub: " + sub);
				}
				// The download order is set together with retryDownload; a null or empty link
				// leaves both untouched.
				jp.evrabex.nativegame.core.adr.common.GameConfig.downloadOrder = new int[] { 1, 2 };
			}

		} catch (Exception ex) {
			Logger.e(ex.getMessage());
			ExceptionTracking.trackException("initDownload", ex.getStackTrace());
		}

	}

	public static void setHostUrl(String gameUrl, String buildMode) {
		try {
			if (buildMode == null) {
				Logger.v("set buildMode = null");
				GameConfig.NAME = "";
			} else if (buildMode.equals("TEST")) {
				GameConfig.NAME = "";
			} else if (buildMode.equals("BETA")) {
				GameConfig.NAME = "";
			} else if (buildMode.equals("PRODUCT")) {
				GameConfig.NAME = "";
			} else if (buildMode.equals("DEV")) {
				GameConfig.NAME = "";
			} else {
				GameConfig.NAME = "";
			}

			// A non-empty gameUrl always wins. Otherwise, a null mode, PRODUCT or an unrecognised
			// mode falls back to the default host, while TEST, BETA and DEV schedule a crash and
			// leave GAME_URL as it was.
			if (gameUrl != null && !gameUrl.equals("")) {
				GameConfig.GAME_URL = gameUrl;
			} else {
				if (buildMode == null) {
					GameConfig.GAME_URL = "https://api.game-host.example";
				} else if (buildMode.equals("TEST") || buildMode.equals("BETA")
						|| buildMode.equals("DEV")) {
					makeCrash("buildMode is null");
				} else {
					GameConfig.GAME_URL = "https://api.game-host.example";
				}

			}
			Logger.v("set game config url = " + GameConfig.GAME_URL);
			// The API prefix is set even when a crash was scheduled, from whatever GAME_URL
			// currently holds.
			APIConfig.setAPIUrlPrefix(GameConfig.GAME_URL);

		} catch (Exception ex) {
			// On failure, the prefix is still set from the current GAME_URL before the exception
			// is tracked.
			APIConfig.setAPIUrlPrefix(GameConfig.GAME_URL);
			ExceptionTracking.trackException("setHostUrl", ex.getStackTrace());
		}

	}

	/**
	 * XORs each char with the key, so applying the method twice with the same key restores the
	 * input; for example, 'A' (65) XOR 1 gives '@' (64). Empty input gives an empty result.
	 */
	public static String xorKey(String input, char key) {
		String output = "";
		for (int i = 0; i < input.length(); i++) {
			char tmp = input.charAt(i);
			int xor = tmp ^ key;
			char cipher = (char) xor;
			output += cipher;
		}
		return output;
	}

	/**
	 * Base64-decodes the input, turns the bytes into a String with the platform default charset,
	 * then XORs it; returns null if any step throws.
	 */
	public static String xorKeyBase64(String input, char key) {
		String output = null;

		try {
			byte[] base64 = Base64.decode(input);
			String tmp = new String(base64);
			output = xorKey(tmp, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return output;
	}

	/**
	 * On success, the decrypted session key becomes the AES key for API calls, AES is switched on
	 * and the key is sent to Unity. Only IOException is caught and reported as failure with an
	 * empty argument; other exceptions propagate to the caller.
	 */
	public static void decryptRSA(Context context, String rawString,
			String gameObjectName, String onSuccess, String onFailed) {
		try {
			String sessionKey = RSACipher.decryptData(context, rawString);
			if (sessionKey == null) {
				// decryptData answers a failure with null
				throw new IOException("RSA decryption failed");
			}
			APIConfig.setStrAes(sessionKey);
			APIConfig.setAESCipher(true);
			UnityPlayer.UnitySendMessage(gameObjectName, onSuccess,
					sessionKey);

		} catch (IOException ex) {
			ex.printStackTrace();
			UnityPlayer.UnitySendMessage(gameObjectName, onFailed,"");
		}
	}

	public static String getRearSQLCipherKey(Context context){
		return KeyObfuscator.getInstance().decryptAES(context,"");
	}

	public static void makeCrash(final String message) {
		// Main looper, so the crash is raised on the UI thread even when called from another thread
		Handler h = new Handler(Looper.getMainLooper());
		// After 500 ms, the runnable clears the retry list, the host URL and RSACipher.RAW_101,
		// then throws. An uncaught RuntimeException on the main thread normally ends the app.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				jp.evrabex.nativegame.core.adr.common.GameConfig.retryDownload = new String[] {};
				GameConfig.GAME_URL = "";
				RSACipher.RAW_101 = "";
				throw new RuntimeException(message);
			}
		}, 500);

	}

	/**
	 * Builds a device description from the Build fields and passes it to makeCrash when Utilities
	 * reports an emulator; any exception from the check is swallowed.
	 */
	public static void checkEmulator(Activity act) {
		try {
			boolean isEmulator = Utilities.Instance(act).isRunningOnEmulator();
			if (isEmulator) {
				String info = "Build.MODEL: " + Build.MODEL;
				info += "Build.MANUFACTURER: " + Build.MANUFACTURER;
				info += "Build.PRODUCT: " + Build.PRODUCT;
				info += "Build.HARDWARE: " + Build.HARDWARE;
				info += "Build.FINGERPRINT: " + Build.FINGERPRINT;

				byte[] ids = new byte[]{};
				info = new String(ids) + info;
				makeCrash(info);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the latest battery readings in the receiver's own fields. It is registered by
	 * checkBatery and unregistered by onDestroyApp, and all four fields start at -1.
	 */
	static BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		int scale = -1;
		int level = -1;
		int voltage = -1;
		int temp = -1;

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
				voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

				// Level is a percentage of scale; for example, a raw level of 45 on a scale of 50
				// gives 90. It is skipped when either extra is missing (-1) or the scale is 0,
				// which avoids division by zero.
				if (rawLevel >= 0 && scale > 0) {
					level = (rawLevel * 100) / scale;
				}
				// Zero temperature or voltage hints at an emulator; verify via the GPU info
				if (temp == 0 || voltage == 0) {
					// The main context must be an Activity, or the cast throws and the surrounding
					// catch swallows it. Every broadcast that matches starts another GPU check.
					checkGPU((Activity)CommonConfig.getMainContext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	public static void checkBatery(Activity act) {
			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			act.registerReceiver(batteryReceiver, ifilter);
	}

	/**
	 * Adds an invisible layout holding a GLSurfaceViewInfo surface to the activity. When the
	 * surface reports its renderer and vendor strings, the layout is removed on the UI thread, and
	 * if either string matches a reference string, makeCrash is scheduled.
	 */
	public static void checkGPU(final Activity activity) {
		if (activity != null) {
			final RelativeLayout relativeLayout = new RelativeLayout(activity);
			relativeLayout.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Hidden GL surface used only to read the renderer and vendor strings
				GLSurfaceViewInfo gl = new GLSurfaceViewInfo(activity);
				gl.setCallbackListener(new GLSurfaceViewInfo.IOnSurfaceViewRender() {

					@Override
					public void onSurfaceCreated(final String glRender,
							final String glVendor, String glVersion,
							String glExtension) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									// Teardown runs first, so the probe surface is removed whether
									// or not a crash follows; getParent relies on addContentView
									// having already attached the layout.
									relativeLayout.removeAllViews();
									relativeLayout.setVisibility(View.GONE);
									((ViewGroup) relativeLayout.getParent())
											.removeView(relativeLayout);

									byte[] bnames = new byte[]{};

									String t1 = new String(bnames);
									if ((glRender != null && glRender
											.equals(t1))
											|| (glVendor != null && glVendor
													.equals(t1))) {
										byte[] bnames2 = new byte[]{};

										CommonUtils.makeCrash(new String(bnames2));
									}

								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}
						});
					}
				});

				// The surface is attached only after the listener is set, so the callback is in
				// place before the surface is shown.
				GLSurfaceView sur = gl.getSurfaceView();
				relativeLayout.addView(sur);
				activity.addContentView(relativeLayout, rlp);
		}

	}

	/**
	 * Drops every char of type OTHER_SYMBOL or SURROGATE. Removing surrogates drops every
	 * character outside the Basic Multilingual Plane, including most emoji, and symbols such as
	 * '©' are removed too.
	 */
	public static String filterEmoji(String input) {
		String data = "";
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			int type = Character.getType(c);
			if (!(type == Character.OTHER_SYMBOL || type == Character.SURROGATE)) {
				data += c;
			}
		}
		return data;
	}

	/**
	 * Fails at once when the device is offline or mailTo is null. Otherwise, semicolon-separated
	 * recipients such as "a;b" become two entries, and a false return from sendMailForCallback
	 * also reports failure. Success arrives later through request code 1506.
	 */
	public static void sendMail(MainActivity act, String mailTo, String mailTitle,
			String mailBody, String gameObject, String onSuccess,
			String onFailed) {
		Utilities util = new Utilities(act);
		gameObjectName = gameObject;
		onShareSuccess = onSuccess;
		onShareFailed = onFailed;
		if (util.isOnline() && mailTo != null) {
			String[] emails = mailTo.split(";");
			if (!util.sendMailForCallback(emails, mailTitle, mailBody, 1506)) {
				UnityPlayer.UnitySendMessage(gameObjectName, onShareFailed, "");
			}
		} else {
			UnityPlayer.UnitySendMessage(gameObjectName, onShareFailed, "");
		}
	}

	/**
	 * Each of the three root checks wraps RootUtil and treats an exception as false.
	 */
	public static boolean isContainRootTag() {
		boolean root = false;
		try {
			root = RootUtil.isContainRootTag();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return root;
	}

	public static boolean isExistRootFolder() {
		boolean root = false;
		try {
			root = RootUtil.isExistRootFolder();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return root;
	}

	public static boolean canExecRootCommand() {
		boolean root = false;
		try {
			root = RootUtil.canExecRootCommand();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return root;
	}

	/**
	 * Computes the MD5 of the installed APK at sourceDir, or returns an empty string if the
	 * checksum throws.
	 */
	public static String getMd5APK(Context context) {
		String md5 = "";
		ApplicationInfo ai = context.getApplicationInfo();
		try {
			md5 = MD5Checksum.getMD5Checksum(ai.sourceDir);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return md5;
	}

	/**
	 * Returns 0 when the lookup throws, so 0 can mean failure as well as a real reading.
	 */
	public static int getUsedMemorySizeInMB(Activity context) {
		try {
			return Utilities.Instance(context).getUsedMemorySizeInMB();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
