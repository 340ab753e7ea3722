package jp.evrabex.ayakashi2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	@Test
	public void explore() throws Exception {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		final Throwable[] err = new Throwable[1];
		Thread t = new Thread(() -> { try { act.toggleHideyBar(); } catch (Throwable e) { err[0] = e; } });
		t.start(); t.join();
		System.out.println("HIDEY err=" + err[0] + " vis=" + act.getWindow().getDecorView().getSystemUiVisibility());
	}
}
