/*
 * Checks the activity's device queries, file helpers, root checks, window calls, report callback
 * and key calls under Robolectric. setUp installs fixed telephony, Wi-Fi and Android ID values
 * before building the activity so the queries have known answers. Utilities keeps one process-wide
 * instance, so setUp destroys it first, and tearDown resets the static APIConfig fields and the
 * report target that tests change. onUnityThread runs calls on a separate thread, then idles the
 * main looper so work they posted takes effect; ScreensTest reuses it.
 */
package jp.evrabex.ayakashi2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Duration;

import jp.evrabex.ayakashi2.config.GameConfig;
import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.security.RSACipher;
import jp.evrabex.nativegame.core.adr.utils.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Device information, root checks, window calls and the security calls on this unsigned build. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private MainActivity act;

	@Before
	public void setUp() {
		// Destroyed first so the next Utilities.Instance call builds a new instance for this
		// test's activity.
		Utilities.destroyInstance();
		// The hdpi qualifier is what getDeviceInfo("density") answers.
		RuntimeEnvironment.setQualifiers("hdpi");
		Context app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setDeviceId("356938035643809");
		phone.setSimSerialNumber("8981100000000000000");
		phone.setSubscriberId("440100123456789");
		shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
		// Set so "uuid" has a value to fall back to once the device id is null.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// Built after the shadows are set so anything the activity reads at start sees these
		// values.
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Cleared after building, so messages sent during startup do not count in the tests.
		UnityPlayer.messages.clear();
	}

	@After
	public void tearDown() {
		// The API settings and the report target are process-wide: leave them as other tests expect.
		APIConfig.setAESCipher(false);
		APIConfig.setStrAes(null);
		APIConfig.setToken(null);
		APIConfig.setSessionId(null);
		// A null target leaves later tests with no report target, as
		// setLogExceptionCallbackSendsLaterReports sets one.
		act.setLogExceptionCallback(null, null);
	}

	@Test
	public void getDeviceInfoAnswersFromTheDevice() {
		assertEquals("356938035643809", act.getDeviceInfo("imei"));
		assertEquals("9774d56d682e549c", act.getDeviceInfo("android_id"));
		assertEquals("hdpi", act.getDeviceInfo("density"));
		assertEquals("aa:bb:cc:dd:ee:ff", act.getDeviceInfo("mac_address"));
		assertEquals("8981100000000000000", act.getDeviceInfo("sim_serial_no"));
		assertEquals("440100123456789", act.getDeviceInfo("subscriber"));
		assertEquals(act.getUserAgent(), act.getDeviceInfo("user_agent"));
		assertFalse(act.getDeviceInfo("user_agent").isEmpty());
		assertEquals(Build.SERIAL, act.getDeviceInfo("SERIAL_NO"));
		assertEquals("356938035643809", act.getDeviceInfo("uuid"));
		shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		assertEquals("9774d56d682e549c", act.getDeviceInfo("uuid"));
		assertFalse(Utilities.Instance(act).isRunningOnEmulator());
		assertEquals("", act.getDeviceInfo("no_such_key"));
	}

	@Test
	public void appAndFileQueriesAnswerFromThePackageAndDisk() throws Exception {
		assertEquals(Build.VERSION.SDK_INT, act.getCurrentAPIVersion());
		assertTrue(act.isAppInstalled("jp.evrabex.ayakashi2"));
		assertFalse(act.isAppInstalled("com.example.absent"));
		act.getSharedPreferences("jpmobigamemonsterdrive", 0).edit()
				.putString("refferal_id", "R1").putString("campaign_id", "C2").commit();
		// getInviteCode joins refferal_id and campaign_id from that preference file with an
		// underscore, so R1 and C2 give R1_C2.
		assertEquals("R1_C2", act.getInviteCode());
		// Compared with the file in the source tree, so the test must run with the module
		// directory as working directory.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/errorpage.html")), act.getByteFromAsset("errorpage.html"));
		// A missing asset answers null rather than throwing.
		assertNull(act.getByteFromAsset("absent.bin"));
		File f = File.createTempFile("res", ".bin");
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, act.getByteFromResource(f.getPath()));
		// Registers 1000 blocks, 600 free and 512 available for the temp file's directory.
		ShadowStatFs.registerStats(f.getParent(), 1000, 600, 512);
		// Available blocks times the shadow's 4096-byte block, in whole megabytes: 512 * 4096 =
		// 2097152 bytes, divided by 1048576 gives 2.
		assertEquals(512 * 4096 / (1024 * 1024), act.getDirectorySize(f.getParent()));
		f.delete();
	}

	@Test
	public void tokenAndSessionKeepEarlierValueAndSetStrTurnsAesOn() {
		act.aTID("tok1");
		act.aTID(null);
		act.aTID("");
		assertEquals("tok1", APIConfig.getToken());
		act.aSID("sid1");
		act.aSID(null);
		act.aSID("");
		assertEquals("sid1", APIConfig.getSessionId());
		// A 16-character key is stored and AES is switched on as well; tearDown turns both back
		// off.
		act.setStr("0123456789abcdef");
		assertEquals("0123456789abcdef", APIConfig.getStrAes());
		assertTrue(APIConfig.hasAESCipher());
	}

	@Test
	public void gMAIsTheMd5OfTheInstalledApk() throws Exception {
		byte[] apk = Files.readAllBytes(Paths.get(act.getApplicationInfo().sourceDir));
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
			// %02x pads each byte to two digits, so 0x0a gives "0a" and the string is 32
			// characters.
			hex.append(String.format("%02x", b));
		}
		assertEquals(hex.toString(), act.gMA());
	}

	@Test
	public void rootChecksReadTheTagsAndFiles() {
		ShadowBuild.setTags("release-keys");
		assertFalse(act.isContainRT());
		ShadowBuild.setTags("dev-keys,test-keys");
		assertTrue(act.isContainRT());
		// This host is no Android device: neither su nor the which that finds it are there.
		assertFalse(act.isExistRF());
		assertFalse(act.canExecRC());
	}

	@Test
	public void filterEmojiDropsEmojiAndKeepsText() {
		assertEquals("ゲームab 1!", act.filterEmoji("ゲーム\uD83D\uDE00a\u2764b 1!"));
	}

	/** Runs the calls as Unity does, on its own thread, then lets the UI thread run what they posted. */
	static void onUnityThread(Runnable calls) throws Throwable {
		// An array cell lets the lambda hand a throwable out of the thread, since a lambda cannot
		// assign a local.
		Throwable[] failure = new Throwable[1];
		Thread unity = new Thread(() -> {
			try {
				calls.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		unity.start();
		// join makes the thread's writes, failure[0] among them, visible here and ensures all
		// posts were queued before idling.
		unity.join();
		if (failure[0] != null) {
			// Rethrown on the test thread so an assertion error inside the calls fails the test.
			throw failure[0];
		}
		// Runs what the calls posted; window changes are visible only after this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void windowCallsFromUnitysThreadSetFlagsOnTheUiThread() throws Throwable {
		onUnityThread(() -> {
			act.toggleHideyBar();
			act.turnOffAutoLockScreen();
			act.setScreenBrightness(0.25f);
		});
		// toggleHideyBar leaves the decor view's system UI visibility at exactly 5894.
		assertEquals(5894, act.getWindow().getDecorView().getSystemUiVisibility());
		assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(0.25f, act.getWindow().getAttributes().screenBrightness, 0f);
		// the status bar calls add their flags and keep the others
		onUnityThread(() -> {
			Utilities.Instance(act).setFlagNotFullScreen();
			Utilities.Instance(act).setTransparentStatusBar();
		});
		int flags = act.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
		onUnityThread(act::turnOnAutoLockScreen);
		// Turning auto-lock back on clears only FLAG_KEEP_SCREEN_ON.
		assertEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void setLogExceptionCallbackSendsLaterReports() {
		act.sUIB("", "");
		assertTrue(UnityPlayer.messages.isEmpty());
		act.setLogExceptionCallback("Log", "onLog");
		act.sUIB("", "");
		assertEquals(1, UnityPlayer.messages.size());
		assertTrue(UnityPlayer.messages.get(0).startsWith("Log.onLog(IAP invalid parameter"));
	}

	@Test
	public void keyJobsFailWithoutTheGenuineSignature() {
		// No signing certificate here, so the signing hash and everything it unlocks stay unknown.
		act.de("AAAA", "Obj", "onOk", "onFail");
		assertEquals("[Obj.onFail()]", UnityPlayer.messages.toString());
		assertNull(APIConfig.getStrAes());
		assertFalse(APIConfig.hasAESCipher());
		// gSCK and setPub throw a RuntimeException here instead of returning.
		assertThrows(RuntimeException.class, act::gSCK);
		assertThrows(RuntimeException.class, () -> act.setPub("k"));
	}

	@Test
	public void mCACrashesOnTheUiThread() {
		// These statics are saved and restored in finally, so whatever the crash call does to them
		// cannot reach other tests.
		String url = GameConfig.GAME_URL;
		String[] retry = jp.evrabex.nativegame.core.adr.common.GameConfig.retryDownload;
		String raw = RSACipher.RAW_101;
		try {
			act.mCA("crash for test");
			// mCA posts work that throws a RuntimeException with the given message; idling up to
			// 500 ms runs it so the exception surfaces in the test.
			RuntimeException e = assertThrows(RuntimeException.class,
					() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)));
			assertEquals("crash for test", e.getMessage());
		} finally {
			GameConfig.GAME_URL = url;
			jp.evrabex.nativegame.core.adr.common.GameConfig.retryDownload = retry;
			RSACipher.RAW_101 = raw;
		}
	}
}
