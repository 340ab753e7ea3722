package jp.evrabex.ayakashi2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the Unity engine's part. It launches MainActivity as a device would, then runs
 * the calls file given with -Dcalls=FILE, one MainActivity call a line (name and arguments,
 * separated by tabs), each on an "engine" thread while the main looper runs. `wait<TAB>N` lets N
 * ms pass on the device's clock; `startActivity<TAB>CLASS<TAB>key=value…` starts an activity of
 * the app. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private final Set<Notification> seen = Collections.newSetFromMap(new IdentityHashMap<>());
	private int toasts, dialogs;
	private BillingServiceStandIn store;
	private Intent buyResult;
	private long waited;

	@Test
	public void run() throws Exception {
		store = new BillingServiceStandIn(RuntimeEnvironment.getApplication());
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				BillingServiceStandIn.bindIntent(), BillingServiceStandIn.COMPONENT, store);
		// the device's own id, as a device gets it at its first start
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				Long.toHexString(new Random().nextLong() | Long.MIN_VALUE));
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		report(act);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			// Limit -1 keeps trailing empty fields, so an empty last argument still counts toward
			// the parameter count.
			String[] f = line.split("\t", -1);
			System.out.println("> " + line.replace('\t', ' '));
			if (f[0].equals("wait")) {
				// in steps, so that work on other threads (network) can answer meanwhile; the
				// alarms (set on the wall clock) fire when they come due on the waited time
				ShadowAlarmManager alarms = shadowOf(act.getSystemService(AlarmManager.class));
				// Steps of at most 100 ms: a wait of 250 runs as 100, 100, 50.
				for (long ms = Long.parseLong(f[1]); ms > 0; ms -= 100) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 100)));
					waited += Math.min(ms, 100);
					// Iterates a copy, since firing can change the scheduled list.
					for (ScheduledAlarm a : new ArrayList<>(alarms.getScheduledAlarms())) {
						if (a.getTriggerAtMs() <= System.currentTimeMillis() + waited) {
							alarms.fireAlarm(a);
						}
					}
					Thread.sleep(10);
				}
			} else if (f[0].equals("startActivity")) {
				Intent intent = new Intent(act, Class.forName(f[1]));
				for (int i = 2; i < f.length; i++) {
					// Split at the first '=' only, so a value may contain '='. Every extra is a
					// string.
					String[] kv = f[i].split("=", 2);
					intent.putExtra(kv[0], kv[1]);
				}
				Robolectric.buildActivity(Class.forName(f[1]).asSubclass(Activity.class), intent).setup();
				System.out.println("  activity shown: " + intent + " " + intent.getExtras());
			} else {
				call(act, f);
			}
			report(act);
		}
	}

	/** Runs one call on an engine thread while the main looper keeps running. */
	private void call(final MainActivity act, final String[] f) throws Exception {
		// Takes the first public method with that name and argument count; overloads of equal
		// count are not told apart.
		final Method m = Arrays.stream(MainActivity.class.getMethods())
				.filter(x -> x.getName().equals(f[0]) && x.getParameterCount() == f.length - 1)
				.findFirst().orElseThrow(() -> new NoSuchMethodException(f[0]));
		final Object[] args = new Object[f.length - 1];
		for (int i = 0; i < args.length; i++) {
			args[i] = convert(m.getParameterTypes()[i], f[i + 1]);
		}
		final Object[] result = new Object[1];
		Thread engine = new Thread(() -> {
			try {
				result[0] = m.invoke(act, args);
			} catch (Exception e) {
				// Unwraps the InvocationTargetException so the printed value is what the call
				// threw.
				result[0] = e.getCause() != null ? e.getCause() : e;
			}
		}, "engine");
		engine.start();
		// The main looper keeps running while the engine thread works, so calls that wait on
		// main-thread work can finish.
		while (engine.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			engine.join(10);
		}
		// Compared by reference: only a buy flow started by this call is handed back, and only
		// once.
		if (store.lastBuyResult() != buyResult) {
			// the store's buy screen closes and hands its result back
			buyResult = store.lastBuyResult();
			act.onActivityResult(288001, store.lastBuyResultCode(), buyResult);
		}
		shadowOf(Looper.getMainLooper()).idle();
		String value = result[0] instanceof byte[] ? ((byte[]) result[0]).length + " bytes" : String.valueOf(result[0]);
		System.out.println("> " + f[0] + "(" + String.join(", ", Arrays.copyOfRange(f, 1, f.length)) + ") = " + value);
	}

	private static Object convert(Class<?> type, String s) {
		if (type == int.class) return Integer.parseInt(s);
		if (type == long.class) return Long.parseLong(s);
		if (type == float.class) return Float.parseFloat(s);
		// Any text but "true", in any case, gives false.
		if (type == boolean.class) return Boolean.parseBoolean(s);
		return s;
	}

	/** Prints what the device shows that is new: notifications, started activities, toasts, dialogs. */
	private void report(MainActivity act) {
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (seen.add(n)) {
				System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			System.out.println("  activity started: " + i);
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Only dialogs shown since the last report; the min keeps the start in range if the list
		// got shorter.
		for (Dialog d : shown.subList(Math.min(dialogs, shown.size()), shown.size())) {
			System.out.println("  dialog: " + d.getClass().getSimpleName() + (d.isShowing() ? " (showing)" : ""));
		}
		dialogs = shown.size();
	}
}
