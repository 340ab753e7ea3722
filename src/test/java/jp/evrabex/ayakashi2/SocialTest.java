/*
 * Drives the MainActivity calls a Unity game makes and checks what each sends back through
 * UnityPlayer.messages, whose entries read object.method(argument). Most calls take an object name
 * plus a success and a failure method name. The activity either answers at once or starts an
 * activity for a result, which answer() completes with a chosen result code and data. Contacts
 * come from DeviceContacts, registered as the contacts provider, and billing from
 * BillingServiceStandIn, bound as the store's service. Each test compares the whole message list,
 * so the order of messages is part of what is checked.
 */
package jp.evrabex.ayakashi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.vending.billing.BillingServiceStandIn;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;

import jp.evrabex.nativegame.core.adr.utils.Utilities;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in token, sharing, mail/SMS, browser and store, clipboard, AppsFlyer and teardown jobs. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	private MainActivity act;

	/**
	 * Order matters here: Utilities.destroyInstance runs before the activity is built, and the
	 * message list is cleared after setup, so messages sent while the activity starts never reach
	 * the list comparisons below.
	 */
	@Before
	public void setUp() {
		Utilities.destroyInstance();
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		UnityPlayer.messages.clear();
	}

	/** Returns the activity started for a result, answered with the given result code and data. */
	private IntentForResult answer(int resultCode, Intent data) {
		IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		shadowOf(act).receiveResult(started.intent, resultCode, data);
		return started;
	}

	@Test
	public void gTISendsTokenOnlyWhenSignInReturnsAccount() throws Exception {
		act.gTI("G", "ok", "ng");
		answer(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInClient.EXTRA_ACCOUNT, new GoogleSignInAccount("tok", "a@b.jp")));
		String msg = UnityPlayer.messages.get(0);
		assertTrue(msg, msg.startsWith("G.ok("));
		// The success message wraps the JSON in "G.ok(" and ")". "G.ok(" has 5 characters, so
		// substring(5, length - 1) leaves only the object.
		JSONObject json = new JSONObject(msg.substring(5, msg.length() - 1));
		assertEquals("tok", json.getString("token"));
		assertEquals("a@b.jp", json.getString("email"));

		// A cancelled sign-in and a call with an empty success name both end in G.ng(). The empty
		// name sends it without starting any sign-in activity, as the null check below shows.
		act.gTI("G", "ok", "ng");
		answer(Activity.RESULT_CANCELED, new Intent());
		act.gTI("G", "", "ng");
		assertNull(shadowOf(act).getNextStartedActivityForResult());
		assertEquals(Arrays.asList(msg, "G.ng()", "G.ng()"), UnityPlayer.messages);
	}

	@Test
	public void shareTwitterReportsResultAndShareLineStartsLine() {
		// The composer must be resolvable for ACTION_SEND with text/plain, and the started intent
		// is then expected to name exactly this component.
		ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(composer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filter.addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(composer, filter);

		act.shareTW("hi", null, "G", "ok", "ng");
		IntentForResult started = answer(Activity.RESULT_OK, null);
		assertEquals(composer, started.intent.getComponent());
		assertEquals("hi", started.intent.getStringExtra(Intent.EXTRA_TEXT));
		act.shareTW("hi", null, "G", "ok", "ng");
		answer(Activity.RESULT_CANCELED, null);

		act.shareLine("a b", null, "L", "ok", "ng");
		started = answer(Activity.RESULT_OK, null);
		assertEquals("line://msg/text/a+b", started.intent.getDataString());
		assertEquals(Arrays.asList("G.ok()", "G.ng()", "L.ok()"), UnityPlayer.messages);
	}

	/** The device's contacts: contact 7 (Hanako) has a phone, contact 8 none; email row 9 is Taro's. */
	public static class DeviceContacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Contact lookups by URI get a one-column cursor whose only row is the id from the
			// last path segment; for example, .../contacts/7 gives 7.
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID });
				contact.addRow(new Object[] { uri.getLastPathSegment() });
				return contact;
			}
			// Phone.NUMBER and Phone.DISPLAY_NAME have the same column names as Email.ADDRESS and
			// the email display name, since number and address are both data1. One cursor shape
			// therefore serves both pickers.
			MatrixCursor rows = new MatrixCursor(new String[] { Phone.NUMBER, Phone.DISPLAY_NAME });
			// Only a phone query whose first selection argument is "7" gets a row, so the activity
			// must pass the contact id there. Contact 8 gets an empty cursor, which the test
			// expects to end in OnContactFail. Any email data URI returns Taro, whatever its id.
			if (uri.equals(Phone.CONTENT_URI) && "7".equals(args[0])) {
				rows.addRow(new Object[] { "090-1111-2222", "Hanako" });
			} else if (uri.getPath().startsWith("/data/emails/")) {
				rows.addRow(new Object[] { "taro@example.com", "Taro" });
			}
			return rows;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void pickersSendThePickedEntryOrFail() {
		// Registering under ContactsContract.AUTHORITY routes the activity's contacts queries to
		// DeviceContacts.
		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
		act.loadContactPicker("Friends", "OnContact", "OnContactFail");
		answer(Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		act.loadContactPicker("Friends", "OnContact", "OnContactFail");
		answer(Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
		act.loadEmailPicker("Friends", "OnEmail", "OnEmailFail");
		answer(Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Email.CONTENT_URI, "9")));
		act.loadEmailPicker("Friends", "OnEmail", "OnEmailFail");
		answer(Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("Friends.OnContact({\"name\":\"Hanako\",\"info\":\"090-1111-2222\"})",
				"Friends.OnContactFail()",
				"Friends.OnEmail({\"name\":\"Taro\",\"info\":\"taro@example.com\"})",
				"Friends.OnEmailFail()"), UnityPlayer.messages);
	}

	@Test
	public void sendSmsOpensViewAndSendMailOfflineFails() {
		act.sendSms("123", "msg", "S", "ok", "ng");
		// The SMS screen is started without asking for a result, so S.ok() is sent without any
		// answer being given.
		Intent sms = shadowOf(act).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("123", sms.getStringExtra("address"));

		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, sendMail must report M.ng() without opening a mail app.
		shadowOf(cm).setActiveNetworkInfo(null);
		act.sendMail("a@b.jp", "sub", "body", "M", "ok", "ng");
		assertNull(shadowOf(act).getNextStartedActivity());
		assertEquals(Arrays.asList("S.ok()", "M.ng()"), UnityPlayer.messages);
	}

	@Test
	public void browserStoreAppClipboardAndToast() {
		act.openBrowser("https://example.com/");
		assertEquals("https://example.com/", shadowOf(act).getNextStartedActivity().getDataString());
		act.rateApp();
		assertEquals("market://details?id=jp.evrabex.ayakashi2", shadowOf(act).getNextStartedActivity().getDataString());
		// By default Robolectric lets any intent start, so the app URI opens and openApp returns
		// 1.
		assertEquals(1, act.openApp("game://open", "https://store/"));
		assertEquals("game://open", shadowOf(act).getNextStartedActivity().getDataString());
		act.copyToClipboard("code1");
		ClipboardManager cb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code1", cb.getPrimaryClip().getItemAt(0).getText().toString());
		act.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		shadowOf(act.getApplication()).checkActivities(true);
		assertEquals(2, act.openApp("game://open", "https://store/"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void appsflyerEventAndExceptionReporter() {
		AppsFlyerLib af = AppsFlyerLib.getInstance();
		act.trackAppsflyerEvent("buy", "{\"price\":120,\"item\":\"a\"}");
		assertEquals("buy", af.eventName);
		// The JSON number 120 arrives in eventValues as an Integer, not as a string.
		assertEquals(120, af.eventValues.get("price"));
		assertEquals("a", af.eventValues.get("item"));
		// An empty JSON string sends no event, so eventName still holds "buy".
		act.trackAppsflyerEvent("empty", "");
		assertEquals("buy", af.eventName);
		// an organic install's conversion data names neither media source nor campaign
		af.conversionListener.onInstallConversionDataLoaded(Collections.singletonMap("af_status", "Organic"));
		assertEquals("Organic", act.getMediaSourceAFL());
		// The missing campaign comes back as the four-letter string "null", not a null reference.
		assertEquals("null", act.getCampaignAFL());

		// A recording handler is installed before setExceptionReporter, which must keep it and
		// pass crashes on to it. The handler fetched below is the reporter's, and seen shows the
		// crash reached the earlier one. The finally block puts the JVM's handler back for later
		// tests.
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] seen = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
		try {
			act.setExceptionReporter(new Tracker());
			RuntimeException crash = new RuntimeException("x");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(crash, seen[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	@Test
	public void onDestroyAppDisposesBillingAndSUIBSetsUpAgain() {
		// The billing bind intent resolves to a BillingServiceStandIn, whose isBillingSupported
		// always answers 0. Each sUIB needs the main looper idled before onSetup is sent. After
		// onDestroyApp, isIADone stays false until the second setup finishes, and both setups
		// report 0.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BillingServiceStandIn.bindIntent(),
				BillingServiceStandIn.COMPONENT, new BillingServiceStandIn(app));
		act.sUIB("B", "onSetup");
		shadowOf(Looper.getMainLooper()).idle();
		act.onDestroyApp();
		assertTrue(!act.isIADone());
		act.sUIB("B", "onSetup");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isIADone());
		assertEquals(Arrays.asList("B.onSetup(0)", "B.onSetup(0)"), UnityPlayer.messages);
	}
}
