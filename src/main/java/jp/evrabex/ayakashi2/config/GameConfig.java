package jp.evrabex.ayakashi2.config;

import android.app.Activity;
import android.content.pm.PackageManager;

import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.common.CommonConfig;
import jp.evrabex.nativegame.core.adr.common.Device;
import jp.evrabex.nativegame.core.adr.common.Logger;

/**
 * GameConfig
 *
 * The game's settings. The constructor, called once at start, configures the core library from
 * the running activity: its contexts, the package's version code and the API's user agent and ids.
 */
public class GameConfig {

	public static boolean DEBUG = false;
	public static String NAME = "";
	public static String GAME_URL = "";
	public static int VERSION_CODE = 0;
	public static boolean isChangedTime = false;

	public static String objCallbackFailedDialogWebview;
	public static String methodCallbackFailedDialogwebview;
	public static String gameObjCallbackDialogWebview = "~MonsterSingleton";

	public GameConfig(Activity act) {
		CommonConfig.setApplication(act.getApplication());
		CommonConfig.setApplicationContext(act.getApplicationContext());
		CommonConfig.setMainContext(act);

		String packageName = act.getPackageName();
		try {
			// This stays 0 when the package manager cannot find this package; the error is only
			// logged.
			VERSION_CODE = act.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e);
		}
		APIConfig.setUserAgent(Device.getUserAgent());
		// The package name serves as both the app id and the game id.
		APIConfig.setAppID(packageName);
		APIConfig.setGameID(packageName);
	}
}
