/*
 * Exercises the activity's synchronous and asynchronous resource downloads and NativeDownloadFile
 * against a local HttpServer that serves DATA for any path ending in /ok.bin and 404 for anything
 * else. Downloads are checked against an MD5 hex sum: a mismatch leaves no file behind, and a file
 * already present counts as done without fetching. Sync calls run on a worker thread while the
 * test pumps the main looper, and async results are read from the Unity messages addressed to
 * "Obj".
 */
package jp.evrabex.ayakashi2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.evrabex.ayakashi2.utils.AsyncDownloadCallback;
import jp.evrabex.nativegame.core.adr.common.GameConfig;
import jp.evrabex.nativegame.core.adr.download.NativeDownloadFile;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * The bytes /ok.bin serves; md5(DATA) gives the sum that makes a download succeed.
	 */
	private static final byte[] DATA = "resource bytes".getBytes();
	/**
	 * Used where the test expects the check to fail or expects no download at all.
	 */
	private static final String BAD = "00000000000000000000000000000000";
	private HttpServer server;
	private String base;
	private MainActivity act;

	@Before
	public void setUp() throws Exception {
		UnityPlayer.messages.clear();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			boolean ok = ex.getRequestURI().getPath().endsWith("/ok.bin");
			byte[] body = ok ? DATA : "not found".getBytes();
			// Length comes from the body bytes; the 404 carries a body too.
			ex.sendResponseHeaders(ok ? 200 : 404, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Built after the server starts so base is ready before any test runs.
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void setHUSetsTheMirrorAndItsHttpsTwin() {
		act.setHU("", base, "PRODUCT");
		assertArrayEquals(new String[]{base, base.replace("http://", "https://")}, GameConfig.retryDownload);
		assertArrayEquals(new int[]{1, 2}, GameConfig.downloadOrder);
	}

	@Test
	public void syncDownloadChecksTheMd5AndFallsBackToTheSecondMirror() throws Exception {
		act.initDownload(base);
		int dead;
		// Binding port 0 and then closing the socket gives a port with nothing listening, so the
		// first mirror fails to connect and the second must serve.
		try (ServerSocket s = new ServerSocket(0)) {
			dead = s.getLocalPort();
		}
		GameConfig.retryDownload = new String[]{"http://127.0.0.1:" + dead, base};
		File bad = file("bad.bin");
		// A sum mismatch returns false and removes the file it wrote.
		assertFalse(sync("/ok.bin", BAD, bad));
		assertFalse(bad.exists());
		File good = file("good.bin");
		// A matching sum returns true and leaves the served bytes on disk.
		assertTrue(sync("/ok.bin", md5(DATA), good));
		assertArrayEquals(DATA, Files.readAllBytes(good.toPath()));
		// present already: done without the network
		assertTrue(sync("/missing.bin", BAD, good));
	}

	@Test
	public void asyncDownloadAnswersUnity() throws Exception {
		File good = file("a.bin");
		// Both callbacks get the download id as their argument.
		assertEquals("Obj.onOk(1)", async("1", base + "/ok.bin", md5(DATA), good));
		assertArrayEquals(DATA, Files.readAllBytes(good.toPath()));
		// A 404 answers onFail with the id.
		assertEquals("Obj.onFail(2)", async("2", base + "/missing.bin", "", file("b.bin")));
		File bad = file("c.bin");
		assertEquals("Obj.onFail(3)", async("3", base + "/ok.bin", BAD, bad));
		assertFalse(bad.exists());
		// present already: answered at once
		UnityPlayer.messages.clear();
		// The URL points at a missing path, so onOk can come only from the file already on disk.
		act.asyncDownload("4", "a.bin", base + "/missing.bin", BAD, good.getPath(), "Obj", "onOk", "onFail");
		assertEquals("[Obj.onOk(4)]", UnityPlayer.messages.toString());
	}

	@Test
	public void nativeDownloadFileStartsEachAsyncDownloadAtTheFirstMirror() throws Exception {
		// Both mirrors are the same server, so a failure comes from the path, not the mirror.
		GameConfig.retryDownload = new String[]{base, base};
		GameConfig.downloadOrder = new int[]{1, 2};
		NativeDownloadFile dl = new NativeDownloadFile(act);
		UnityPlayer.messages.clear();
		// The path is appended to each mirror base; the missing path fails on both.
		dl.asynchronousDownload("5", "d.bin", "/missing.bin", BAD, file("d.bin").getPath(), new AsyncDownloadCallback("Obj", "onOk", "onFail"));
		assertEquals("Obj.onFail(5)", awaitObj());
		// the same instance again, after both mirrors were used up
		UnityPlayer.messages.clear();
		dl.asynchronousDownload("6", "e.bin", "/ok.bin", md5(DATA), file("e.bin").getPath(), new AsyncDownloadCallback("Obj", "onOk", "onFail"));
		// Succeeds only if this instance starts again from the first mirror after the earlier
		// download used both up.
		assertEquals("Obj.onOk(6)", awaitObj());
	}

	private File file(String name) {
		// The name and the full path are passed separately to the download calls.
		return new File(act.getFilesDir(), name);
	}

	/** Unity's way: the call blocks an engine thread while the main looper runs. */
	private boolean sync(String url, String sum, File f) throws Exception {
		// Runs on its own thread because the call waits on work posted to the main looper, which
		// only the test thread can pump.
		FutureTask<Boolean> t = new FutureTask<>(() -> act.syncDownload("id", f.getName(), url, sum, f.getPath()));
		new Thread(t).start();
		while (!t.isDone()) {
			idle();
		}
		// get rethrows any failure of the call as an ExecutionException.
		return t.get();
	}

	private String async(String id, String url, String sum, File f) throws Exception {
		UnityPlayer.messages.clear();
		act.asyncDownload(id, f.getName(), url, sum, f.getPath(), "Obj", "onOk", "onFail");
		return awaitObj();
	}

	/** Runs the main looper until a message to "Obj" arrives; returns the messages to it. */
	private static String awaitObj() throws InterruptedException {
		// Waits at most ten seconds for any message at all, then idles once more so a reply posted
		// right after the first is collected too.
		for (long end = System.currentTimeMillis() + 10000; UnityPlayer.messages.isEmpty()
				&& System.currentTimeMillis() < end;) {
			idle();
		}
		idle();
		// Drops messages to other objects, so the string holds only Obj replies, comma-joined.
		UnityPlayer.messages.removeIf(m -> !m.startsWith("Obj."));
		return String.join(",", UnityPlayer.messages);
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// The sleep gives worker threads time to post between passes.
		Thread.sleep(10);
	}

	private static String md5(byte[] b) throws Exception {
		// BigInteger with sign 1 reads the digest as unsigned, and %032x keeps leading zeros, so a
		// first byte of 0x0f prints "0f".
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
	}
}
