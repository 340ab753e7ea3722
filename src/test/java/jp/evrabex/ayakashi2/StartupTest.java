/*
 * Starts MainActivity and checks that it passes its package name, version and user agent on to the
 * core library's configuration, and that sLg switches the library's verbose log.
 */
package jp.evrabex.ayakashi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.common.Device;
import jp.evrabex.nativegame.core.adr.common.GameConfig;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void startConfiguresTheCoreLibraryFromThePackageAndDevice() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("jp.evrabex.ayakashi2", act.getAppID());
		assertEquals("jp.evrabex.ayakashi2", APIConfig.getAppBundleId());
		// The local push action is the package name followed by "adr.LOCAL_PUSH".
		assertEquals("jp.evrabex.ayakashi2adr.LOCAL_PUSH", GameConfig.getActionLocalPush());
		assertEquals(1, act.getVerionCode());
		assertEquals("1.0", act.getAppVersion());
		assertFalse(act.getUserAgent().isEmpty());
		assertEquals(Device.getUserAgent(), act.getUserAgent());
	}

	@Test
	public void sLgSwitchesTheVerboseLog() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		act.sLg(false);
		act.initDownload("http://127.0.0.1/a/");
		assertEquals(0, verboseLines());
		act.sLg(true);
		act.initDownload("http://127.0.0.1/a/");
		assertEquals(1, verboseLines());
		act.sLg(false);
	}

	/**
	 * ShadowLog keeps every line logged during the test, so the count is cumulative. A count of 1
	 * after the second initDownload means the first one, run with logging off, wrote none.
	 */
	private static long verboseLines() {
		return ShadowLog.getLogsForTag("LIB-COMMON").stream().filter(l -> l.type == Log.VERBOSE).count();
	}
}
