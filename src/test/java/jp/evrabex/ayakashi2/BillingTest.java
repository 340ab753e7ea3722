/*
 * Drives the activity's in-app billing calls under Robolectric and checks the replies they send to
 * the Unity object "Shop", which collect in UnityPlayer.messages. Each test builds a fresh
 * MainActivity. Tests that need a store first bind a billing service object into the shadow
 * application so setup succeeds, and finishBuyFlow replays that service's last buy result into
 * onActivityResult to end a purchase. await pumps the main looper and sleeps between passes so
 * replies made on other threads can arrive. The paid and token tests start a local HttpServer on a
 * free port, point the activity at it through setHU, and tearDown stops it.
 */
package jp.evrabex.ayakashi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.api.helpers.HelperAddToken;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private MainActivity act;
	/**
	 * Set only by registerStore; finishBuyFlow reads its last buy result, so registerStore and a
	 * purchase must come first.
	 */
	private BillingServiceStandIn store;
	/**
	 * Null unless a test starts one; tearDown stops it with no delay so the port is freed before
	 * the next test.
	 */
	private HttpServer server;
	/** Payload the verify API answers with; null echoes the purchase's own. */
	private volatile String serverPayload;

	@Before
	public void setUp() {
		// The message list is static and outlives each test, so leftovers from an earlier test
		// would otherwise count toward await.
		UnityPlayer.messages.clear();
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Makes bindService for the billing intent connect to store; without this, setup answers 3 and
	 * isIADone stays false, as the first test shows.
	 */
	private void registerStore() {
		store = new BillingServiceStandIn(RuntimeEnvironment.getApplication());
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				BillingServiceStandIn.bindIntent(), BillingServiceStandIn.COMPONENT, store);
	}

	/** Runs the main looper until n messages to "Shop" arrived; returns them and clears them. */
	private static List<String> await(int n) throws InterruptedException {
		List<String> shop = new ArrayList<String>();
		// At most 1000 passes of idle plus a 10 ms sleep, so about ten seconds or more before it
		// gives up and returns fewer than n; the caller's assertEquals then fails showing what did
		// arrive.
		for (int i = 0; i < 1000 && shop.size() < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Rebuilt from scratch each pass because messages stay in the list until the end, so
			// keeping the old entries would count them twice.
			shop.clear();
			// Iterated under the list's own lock, as replies from other threads may be appended
			// while it is read.
			synchronized (UnityPlayer.messages) {
				for (String m : UnityPlayer.messages) {
					if (m.startsWith("Shop.")) {
						shop.add(m);
					}
				}
			}
			if (shop.size() < n) {
				Thread.sleep(10);
			}
		}
		// Clears everything, including messages to other objects and any beyond n, so the next
		// await starts empty.
		UnityPlayer.messages.clear();
		return shop;
	}

	private void finishBuyFlow() {
		// Replays the service's last buy result under request code 288001; call only after
		// registerStore and a jvl purchase.
		act.onActivityResult(288001, store.lastBuyResultCode(), store.lastBuyResult());
	}

	@Test
	public void withoutStoreSetupSends3AndPurchaseIsRefused() throws Exception {
		act.sUIB("Shop", "onSetup");
		assertEquals(Arrays.asList("Shop.onSetup(3)"), await(1));
		assertFalse(act.isIADone());
		act.jvl("gem", "p1", "Shop", "onOk", "onErr");
		act.gAPP("Shop", "onEach", "onFinish");
		assertEquals(Arrays.asList("Shop.onErr(-101)", "Shop.onFinish(-101)"), await(2));
	}

	@Test
	public void unpaidStoreCancelsPurchaseAndOwnsNothing() throws Exception {
		registerStore();
		act.sUIB("Shop", "onSetup");
		assertEquals(Arrays.asList("Shop.onSetup(0)"), await(1));
		assertTrue(act.isIADone());

		act.gAPP("Shop", "onEach", "onFinish");
		assertEquals(Arrays.asList("Shop.onFinish(0)"), await(1));

		act.jvl("gem", "p1", "Shop", "onOk", "onErr");
		// a second purchase while the first runs is refused
		act.jvl("gem", "p2", "Shop", "onOk", "onErr");
		// Only one reply is here: the refused p2 answers -109 at once, while p1 waits for
		// finishBuyFlow.
		assertEquals(Arrays.asList("Shop.onErr(-109)"), await(1));
		finishBuyFlow();
		assertEquals(Arrays.asList("Shop.onErr(1)"), await(1));

		// Replies are the given id, an underscore and a code: unparsable purchase JSON gives -108,
		// a well-formed one with an unknown token gives 8.
		act.cPPI("5", "not json", "sig", "Shop", "onConsumed");
		act.cPPI("6", "{\"productId\":\"gem\",\"purchaseToken\":\"none\"}", "sig", "Shop", "onConsumed");
		assertEquals(Arrays.asList("Shop.onConsumed(5_-108)", "Shop.onConsumed(6_8)"), await(2));
	}

	@Test
	public void paidPurchaseIsVerifiedByServerThenConsumed() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress when building the
		// base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/purchase/verifypurchaseadr", ex -> {
			byte[] out;
			try {
				JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				// Echoes the purchase's own developerPayload unless serverPayload is set, so
				// verification passes by default.
				String payload = serverPayload != null ? serverPayload : new JSONObject(req.getString("data")).getString("developerPayload");
				String body = new JSONObject().put("api_id", req.getString("api_id")).put("payload", payload).toString();
				// The reply wraps a status and a body, and body is itself a JSON string carrying
				// api_id and payload back.
				out = new JSONObject().put("status", 200).put("body", body).toString().getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				// Rethrown as IOException, the only checked exception an HttpHandler may throw.
				throw new IOException(e);
			}
			// Length comes from the encoded bytes, not the string, so the client reads the whole
			// body.
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		act.setHU("http://127.0.0.1:" + server.getAddress().getPort(), "http://127.0.0.1/res/", "PRODUCT");
		registerStore();
		// A paid store makes the buy flow return purchase data and a signature instead of the
		// error the unpaid test sees.
		store.setPaid(true);
		act.sUIB("Shop", "onSetup");
		assertEquals(Arrays.asList("Shop.onSetup(0)"), await(1));

		act.jvl("gem", "p1", "Shop", "onOk", "onErr");
		finishBuyFlow();
		Intent paid = store.lastBuyResult();
		String json = paid.getStringExtra("INAPP_PURCHASE_DATA");
		String sig = paid.getStringExtra("INAPP_DATA_SIGNATURE");
		// onOk carries the purchase JSON in Base64, then the payload p1, the product id and the
		// signature, joined by underscores.
		String b64 = Base64.getEncoder().encodeToString(json.getBytes());
		assertEquals(Arrays.asList("Shop.onOk(" + b64 + "_p1_gem_" + sig + ")"), await(1));

		act.gAPP("Shop", "onEach", "onFinish");
		// The unconsumed purchase comes back from the owned query through onEach before
		// onFinish(0).
		assertEquals(Arrays.asList("Shop.onEach(" + b64 + "_p1_gem_" + sig + ")", "Shop.onFinish(0)"), await(2));
		act.cPPI("7", json, sig, "Shop", "onConsumed");
		assertEquals(Arrays.asList("Shop.onConsumed(7_0)"), await(1));

		// a server echoing another payload fails verification
		serverPayload = "other";
		act.jvl("gem", "p2", "Shop", "onOk", "onErr");
		finishBuyFlow();
		// The echoed payload "other" does not match p2, so the purchase answers onErr(-1003)
		// instead of onOk.
		assertEquals(Arrays.asList("Shop.onErr(-1003)"), await(1));
	}

	@Test
	public void addTokenSendsTheAppIdWithTheToken() throws Exception {
		// Completed on the server thread with the raw request body, so the test thread can wait on
		// it with a timeout.
		CompletableFuture<String> sent = new CompletableFuture<String>();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/system/addtoken", ex -> {
			sent.complete(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Answers 500 with no body (length -1); the test checks only what was sent.
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		server.start();
		act.setHU("http://127.0.0.1:" + server.getAddress().getPort(), "http://127.0.0.1/res/", "PRODUCT");
		// through the pinned client, which also carries plain http
		APIConfig.setSSLSecurityFlag(true);
		try {
			new HelperAddToken().CallAPI(null, "app-1", "token-1");
			JSONObject body = new JSONObject(sent.get(10, TimeUnit.SECONDS));
			assertEquals("app-1", body.getString("appId"));
			assertEquals("token-1", body.getString("token"));
		} finally {
			// The flag is static, so finally resets it even when an assertion fails, keeping later
			// tests on the default client.
			APIConfig.setSSLSecurityFlag(false);
		}
	}
}
