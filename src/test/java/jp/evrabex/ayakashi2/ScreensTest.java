/*
 * Checks the activity's overlays and web views under Robolectric: the progress indicator and
 * loading overlay, the full-screen and dialog web views, how dialog links are routed to Unity or
 * other apps, and YoutubeActivity. The screens keep singleton instances tied to the first
 * activity, so setUp clears them by reflection or by their own destroy calls and resets the static
 * callback names before building a new activity. Views are found by resource name through id, and
 * web view state is read from ShadowWebView, which records loads instead of fetching pages.
 */
package jp.evrabex.ayakashi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.evrabex.ayakashi2.config.GameConfig;
import jp.evrabex.nativegame.core.adr.utils.UILoading;
import jp.evrabex.nativegame.core.adr.utils.UiIndicator;
import jp.evrabex.nativegame.core.adr.utils.Utilities;
import jp.evrabex.nativegame.core.adr.webview.DialogWebView;
import jp.evrabex.nativegame.core.adr.webview.FullWebView;
import jp.evrabex.nativegame.core.adr.webview.WebviewCallbackListener;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private MainActivity act;

	@Before
	public void setUp() throws Exception {
		// The screens are singletons bound to the first activity: start each test with a fresh one.
		for (Class<?> c : new Class<?>[] {UiIndicator.class, UILoading.class}) {
			// The field is private, so reflection opens it and sets the static value to null.
			java.lang.reflect.Field f = c.getDeclaredField("_instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		FullWebView.onDestroy();
		DialogWebView.onDestroy();
		Utilities.destroyInstance();
		// Tests below change these statics; "~MonsterSingleton" is the object the link test
		// expects before setGameObjWebview changes it.
		GameConfig.objCallbackFailedDialogWebview = null;
		GameConfig.methodCallbackFailedDialogwebview = null;
		GameConfig.gameObjCallbackDialogWebview = "~MonsterSingleton";
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		UnityPlayer.messages.clear();
	}

	private int id(String name) {
		// getIdentifier answers 0 for an unknown name, which makes the following findViewById
		// return null.
		return act.getResources().getIdentifier(name, "id", act.getPackageName());
	}

	@Test
	public void indicatorAndLoadingOverlayShowInTheWindowAndHide() throws Throwable {
		// An ARGB hex color becomes the root's background; the no-argument call gives transparent.
		act.openIndicator("#80112233");
		View root = act.findViewById(id("progressBar_root"));
		assertEquals(Color.parseColor("#80112233"), ((ColorDrawable) root.getBackground()).getColor());
		act.hideIndicator();
		// Hiding removes the root from the window, not just its visibility.
		assertNull(act.findViewById(id("progressBar_root")));
		act.openIndicator();
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) act.findViewById(id("progressBar_root")).getBackground()).getColor());
		act.hideIndicator();

		// With true the spinner runs an animation and the text is an AnimationDrawable; with false
		// the text view stays but is GONE.
		act.showLoading(true);
		assertTrue(act.isShowingLoading());
		assertNotNull(((ImageView) act.findViewById(id("imgLoading"))).getAnimation());
		assertTrue(((ImageView) act.findViewById(id("imgLoadingText"))).getDrawable() instanceof AnimationDrawable);
		act.hideLoading();
		assertFalse(act.isShowingLoading());
		assertNull(act.findViewById(id("imgLoading")));
		act.showLoading(false);
		assertEquals(View.GONE, act.findViewById(id("imgLoadingText")).getVisibility());
		act.hideLoading();
		// a hide that Unity sends before its show has run still takes the overlay down
		DeviceTest.onUnityThread(() -> {
			act.showLoading(true);
			act.hideLoading();
		});
		assertFalse(act.isShowingLoading());
		assertNull(act.findViewById(id("imgLoading")));
	}

	@Test
	public void fullWebviewLoadsWithHeadersAndClosesByButtonOrCall() throws Throwable {
		act.openFullWebview("http://127.0.0.1/news");
		assertTrue(act.isFullWebviewOpen());
		Dialog dialog = FullWebView.getInstance(act).dialog;
		assertTrue(dialog.isShowing());
		WebView page = dialog.findViewById(id("full_webview"));
		// Universal access from file URLs stays off for the page.
		assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());
		ShadowWebView wv = shadowOf(page);
		assertEquals("http://127.0.0.1/news", wv.getLastLoadedUrl());
		// Each load carries an x-devicetype header of "ANDROID".
		assertEquals("ANDROID", wv.getLastAdditionalHttpHeaders().get("x-devicetype"));
		Button close = (Button) dialog.findViewById(id("full_webview_btn_close"));
		assertEquals("Close", close.getText().toString());
		close.performClick();
		assertFalse(act.isFullWebviewOpen());
		assertFalse(dialog.isShowing());

		act.openFullWebview("http://127.0.0.1/again");
		dialog = FullWebView.getInstance(act).dialog;
		assertTrue(dialog.isShowing());
		// Idled first so work posted by the open has run before the close arrives from another
		// thread.
		shadowOf(Looper.getMainLooper()).idle();
		DeviceTest.onUnityThread(act::closeFullWebview);
		assertFalse(act.isFullWebviewOpen());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dialogWebviewPlacesThePageAtTheRequestedFractions() {
		// The four fractions are height, width, top and left, the same order assertPlaced takes.
		act.openDialogWebview("http://127.0.0.1/popup", 0.5f, 0.6f, 0.2f, 0.3f);
		assertTrue(act.isDialogWebviewOpen());
		WebView wv = act.findViewById(id("wv_sample"));
		assertEquals("http://127.0.0.1/popup", shadowOf(wv).getLastLoadedUrl());
		assertFalse(wv.getSettings().getAllowUniversalAccessFromFileURLs());
		assertPlaced(wv, 0.5f, 0.6f, 0.2f, 0.3f);
		act.closeDialogWebview();
		assertFalse(act.isDialogWebviewOpen());
		// Closing hides the layout (GONE) rather than removing it, so the same WebView is reused
		// by the next open.
		assertEquals(View.GONE, DialogWebView.getInstance(act).layout.getVisibility());

		act.openDialogWebview("http://127.0.0.1/default");
		assertTrue(act.isDialogWebviewOpen());
		assertEquals(View.VISIBLE, DialogWebView.getInstance(act).layout.getVisibility());
		// Without fractions the page is placed at height 0.576, width 0.8, top 0.189 and left 0.1.
		assertPlaced(wv, 0.576f, 0.8f, 0.189f, 0.1f);

		// the page events go to the listener of the latest open
		List<String> calls = new ArrayList<String>();
		// A dynamic proxy records the name of each listener method called, so no implementing
		// class is needed.
		WebviewCallbackListener listener = (WebviewCallbackListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {WebviewCallbackListener.class}, (proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				});
		DialogWebView.getInstance(act).open("http://127.0.0.1/other", 0.5f, 0.6f, 0.2f, 0.3f, listener);
		// Calls the page client directly, since the shadow loads no real page.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, "http://127.0.0.1/other");
		assertEquals("[onPageFinished]", calls.toString());
	}

	private void assertPlaced(WebView wv, float height, float width, float top, float left) {
		// Idles 100 ms so the posted layout pass runs before sizes are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View root = DialogWebView.getInstance(act).layout;
		View page = (View) wv.getParent();
		float w = root.getWidth(), h = root.getHeight();
		// Left and width are the page container's share of the root width; top is the spacer
		// view2's height over the root height.
		assertEquals(left, page.getLeft() / w, 0.01f);
		assertEquals(width, page.getWidth() / w, 0.01f);
		assertEquals(top, act.findViewById(id("view2")).getHeight() / h, 0.01f);
		// Robolectric does not measure a WebView: its share of the column is its weight.
		assertEquals(height, ((LinearLayout.LayoutParams) wv.getLayoutParams()).weight, 0.001f);
	}

	@Test
	public void loadErrorShowsTheErrorPageThenClosesAndCallsUnityOnceACallbackIsSet() throws Exception {
		act.openDialogWebview("http://127.0.0.1/popup", 0.5f, 0.6f, 0.2f, 0.3f);
		WebView wv = act.findViewById(id("wv_sample"));
		WebViewClient client = shadowOf(wv).getWebViewClient();
		// Opening the asset first fails the test early if the error page is missing from the
		// assets.
		act.getAssets().open("errorpage.html").close();

		// With no error callback set, a load error shows the bundled error page, keeps the dialog
		// open and sends nothing to Unity.
		client.onReceivedError(wv, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1/popup");
		assertEquals("file:///android_asset/errorpage.html", shadowOf(wv).getLastLoadedUrl());
		assertTrue(act.isDialogWebviewOpen());
		assertTrue(UnityPlayer.messages.isEmpty());

		act.setCallbackErrorDialogWebview("Popup", "OnLoadFailed");
		// Once a callback is set, the same error closes the dialog and calls it with no argument.
		client.onReceivedError(wv, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1/popup");
		assertFalse(act.isDialogWebviewOpen());
		assertEquals("[Popup.OnLoadFailed()]", UnityPlayer.messages.toString());
	}

	@Test
	public void dialogLinksCopyCloseGoToUnityOrOpenOtherApps() {
		act.openDialogWebview("http://127.0.0.1/popup", 0.5f, 0.6f, 0.2f, 0.3f);
		WebView wv = act.findViewById(id("wv_sample"));
		WebViewClient client = shadowOf(wv).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(wv, "app://clipboard?CODE-123"));
		ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("CODE-123", cm.getPrimaryClip().getItemAt(0).getText().toString());

		client.shouldOverrideUrlLoading(wv, "app://finishedSerialCode");
		client.shouldOverrideUrlLoading(wv, "app://scene?id=3");
		client.shouldOverrideUrlLoading(wv, "monsterdrive://openscene?id=4");
		assertEquals("[~MonsterSingleton.DidReceiveOpenScene(app://scene?id=3), "
				+ "~MonsterSingleton.OpenSceneFromSchema(monsterdrive://openscene?id=4)]", UnityPlayer.messages.toString());
		// Changes the object that later scene links are sent to.
		act.setGameObjWebview("Menu");
		client.shouldOverrideUrlLoading(wv, "app://openscene?name=shop");
		assertEquals("Menu.DidReceiveOpenScene(app://openscene?name=shop)", UnityPlayer.messages.get(2));

		client.shouldOverrideUrlLoading(wv, "schema://open?schema=other://game&installurl=http://127.0.0.1/install");
		assertEquals("other://game", nextStartedView());
		client.shouldOverrideUrlLoading(wv, "mailto:support@example.com");
		assertEquals("mailto:support@example.com", nextStartedView());
		client.shouldOverrideUrlLoading(wv, "url:http://127.0.0.1/site");
		assertEquals("http://127.0.0.1/site", nextStartedView());

		// Neither the app nor its install page opens: the error dialog tells so.
		shadowOf(act.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(wv, "schema://open?schema=other://game&installurl=http://127.0.0.1/install");
		// Idled so the posted error dialog is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		client.shouldOverrideUrlLoading(wv, "http://127.0.0.1/next");
		// An ordinary http link loads in the same web view.
		assertEquals("http://127.0.0.1/next", shadowOf(wv).getLastLoadedUrl());

		client.shouldOverrideUrlLoading(wv, "app://close?");
		assertFalse(act.isDialogWebviewOpen());
		// With the dialog closed, the same link closes the full web view.
		act.openFullWebview("http://127.0.0.1/news");
		client.shouldOverrideUrlLoading(wv, "app://close?");
		assertFalse(act.isFullWebviewOpen());
	}

	private String nextStartedView() {
		// Each call takes the next started intent off the queue; a null one would make getAction
		// throw.
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	@Test
	public void youtubeActivityLoadsThePlayerPassesBackAndSendsTheEndCallback() {
		Intent intent = new Intent(act, YoutubeActivity.class)
				.putExtra("video_id", "abc123")
				.putExtra("end_video_callback", "OnVideoEnded")
				.putExtra("game_obj_callback", "Movie");
		ActivityController<YoutubeActivity> yc = Robolectric.buildActivity(YoutubeActivity.class, intent).setup();
		Activity yt = yc.get();
		WebView wv = yt.findViewById(id("browser_webview"));
		// The player page is a bundled asset, not a remote page.
		assertEquals("file:///android_asset/youtube_iframe.html", shadowOf(wv).getLastLoadedUrl());
		// The page reads the video id from the object registered as its "Android" interface.
		YoutubeFragment.JavaScriptCallback page = (YoutubeFragment.JavaScriptCallback) shadowOf(wv).getJavascriptInterface("Android");
		assertEquals("abc123", page.getVideoId());

		shadowOf(wv).setCanGoBack(true);
		// Back goes back in the web view while it can, and finishes the activity once it cannot.
		yt.onBackPressed();
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertFalse(yt.isFinishing());
		shadowOf(wv).setCanGoBack(false);
		yt.onBackPressed();
		assertTrue(yt.isFinishing());

		assertTrue(UnityPlayer.messages.isEmpty());
		// Pausing and stopping sends the end callback to the given object with no argument.
		yc.pause().stop();
		assertEquals("[Movie.OnVideoEnded()]", UnityPlayer.messages.toString());
	}
}
