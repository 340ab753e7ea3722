/*
 * Checks local notifications: localPush and its daily variant schedule alarms on the shadowed
 * AlarmManager, firing an alarm posts notification 1, and dismissing it or opening the activity
 * from it clears the counters kept in default shared preferences. setUp destroys Utilities and
 * resets counterRequestCode so each test starts from the same request code. It keeps the activity
 * controller so tests can pause, resume or deliver a new intent. fire idles the main looper after
 * each alarm because the receiver's work runs there.
 */
package jp.evrabex.ayakashi2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import jp.evrabex.ayakashi2.config.GameConfig;
import jp.evrabex.nativegame.core.adr.utils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** Local push: alarms, the notification they show, and the hooks that clear or resume. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private ActivityController<MainActivity> ctl;
	private MainActivity act;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notes;

	@Before
	public void setUp() {
		UnityPlayer.messages.clear();
		Utilities.destroyInstance();
		// Static, so it is reset to keep request codes from carrying over between tests.
		jp.evrabex.nativegame.core.adr.common.GameConfig.counterRequestCode = 0;
		ctl = Robolectric.buildActivity(MainActivity.class).setup();
		act = ctl.get();
		Context app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private void fire(ScheduledAlarm alarm) {
		// Sends the alarm's pending intent; the idle then runs the receiver it reaches.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void localPushSchedulesOnlyValidAlarms() {
		long now = System.currentTimeMillis();
		act.localPush("hello", 10);
		act.localPush("", 10);
		act.localPush("hello", 0);
		List<ScheduledAlarm> list = alarms.getScheduledAlarms();
		assertEquals(1, list.size());
		assertEquals(now + 10000, list.get(0).getTriggerAtMs(), 2000);
	}

	@Test
	public void repeatingPushIsDailyAtNextTimeAndRejects24() {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.HOUR_OF_DAY, 2);
		at.set(Calendar.SECOND, 0);
		act.localPushNotificationRepeating(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), "daily");
		// Hour 24 is out of range and schedules nothing.
		act.localPushNotificationRepeating(24, 0, "never");
		List<ScheduledAlarm> list = alarms.getScheduledAlarms();
		assertEquals(1, list.size());
		// The 1000 ms slack covers the milliseconds left in the calendar after its seconds were
		// zeroed.
		assertEquals(at.getTimeInMillis(), list.get(0).getTriggerAtMs(), 1000);
		// 86400000 ms is 24 hours, so the alarm repeats daily.
		assertEquals(86400000L, list.get(0).getIntervalMs());
	}

	@Test
	public void cancelAllCancelsEveryStoredCode() {
		act.localPush("a", 10);
		act.localPush("b", 20);
		act.localPushNotificationRepeating(9, 0, "c");
		// Must run before cancelAllLocalPush so the three codes are saved for it to cancel.
		act.storeRequestCode();
		assertEquals(3, alarms.getScheduledAlarms().size());
		act.cancelAllLocalPush();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void firedAlarmsPostInboxAndDismissOrOpenClearsIt() throws Exception {
		act.localPush("first", 10);
		fire(alarms.peekNextScheduledAlarm());
		// The pushes here post under id 1, so a later one replaces the earlier notification.
		Notification n = notes.getNotification(1);
		assertEquals("first", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		act.localPush("second", 20);
		fire(alarms.peekNextScheduledAlarm());
		n = notes.getNotification(1);
		assertEquals("second", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Inbox lines run newest first and the summary title counts them: two pushes give "2 new
		// messages".
		assertArrayEquals(new String[] {"second", "first"},
				Arrays.stream(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES))
						.map(CharSequence::toString).toArray());
		assertEquals("2 new messages", n.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());

		// dismissing: the delete intent reaches NotificationBroadcastReceiver
		n.deleteIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		// Dismissing removes prefPushNo and the first stored message.
		assertFalse(prefs().contains("prefPushNo"));
		assertNull(prefs().getString("prefMsg1", null));

		// opening the game from the notification
		act.localPush("third", 30);
		fire(alarms.peekNextScheduledAlarm());
		// After the clear, the next fired push counts 1 again.
		assertEquals(1, prefs().getInt("prefPushNo", 0));
		Intent open = shadowOf(notes.getNotification(1).contentIntent).getSavedIntent();
		// A fresh activity built with the notification's intent clears the counters during its
		// startup.
		Robolectric.buildActivity(MainActivity.class, open).setup();
		assertFalse(prefs().contains("prefPushNo"));
		assertNull(prefs().getString("prefMsg1", null));

		// reopening the running game from it (onNewIntent)
		act.localPush("fourth", 40);
		fire(alarms.peekNextScheduledAlarm());
		assertEquals(1, prefs().getInt("prefPushNo", 0));
		// The already running activity clears them in onNewIntent.
		ctl.newIntent(shadowOf(notes.getNotification(1).contentIntent).getSavedIntent());
		assertFalse(prefs().contains("prefPushNo"));
	}

	@Test
	public void resumeSendsAndroidOnResumeAndPassesTimeChange() {
		// Sent during setUp's resume.
		assertTrue(UnityPlayer.messages.contains("SoundManager(Clone).AndroidOnResume()"));
		// A system time change sets GameConfig.isChangedTime; the pause and resume cycle clears it
		// and sends AndroidOnResume again.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GameConfig.isChangedTime);
		UnityPlayer.messages.clear();
		ctl.pause().resume();
		assertFalse(GameConfig.isChangedTime);
		assertTrue(UnityPlayer.messages.contains("SoundManager(Clone).AndroidOnResume()"));
	}

	@Test
	public void channelAndPermissions() {
		act.setupNotificationChannel();
		// The channel id is "default".
		assertTrue(notes.getNotificationChannels().stream().anyMatch(c -> "default".equals(c.getId())));
		act.requestPermission();
		// Requested in this order: phone state, then external storage read and write.
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(act).getLastRequestedPermission().requestedPermissions);
	}
}
