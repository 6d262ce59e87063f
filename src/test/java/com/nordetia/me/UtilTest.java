/*
 * Tests utility classes, several of them against a JDK HttpServer on a loopback port that is
 * created before and stopped after each test. The server answers every path with the current
 * status and body fields and counts requests in hits, so a test sets body (and status) before
 * making a request and reads hits afterwards to see how many reached the network. The remaining
 * tests use no server: they check the Base64 decoder against two encoders, image handling of a
 * file that is not an image, device info without a network, newline wrapping, and that
 * RotateImageView's rotation grows while its surface exists.
 */
package com.nordetia.me;

import static com.nordetia.me.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.Base64;
import com.nordetia.me.util.CodedException;
import com.nordetia.me.util.FileCache;
import com.nordetia.me.util.HttpUtils;
import com.nordetia.me.util.ImageLoader;
import com.nordetia.me.util.StringPairList;
import com.nordetia.me.widget.RotateImageView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The download cache, the token request's error path, the stored-credential decoding and the other helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private HttpServer server;
	private final AtomicInteger hits = new AtomicInteger();
	/**
	 * Must be set before a request arrives, since the handler sends body.length bytes.
	 */
	private byte[] body;
	/**
	 * Defaults to 200; only the token test changes it.
	 */
	private int status = 200;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, read back in url(); backlog 0 means the system
		// default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			hits.incrementAndGet();
			// Reading the whole request body first lets a POST finish sending before the reply
			// goes out.
			ex.getRequestBody().readAllBytes();
			// The length is given up front, so the reply carries a fixed Content-Length of
			// body.length.
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}

	@After
	public void stop() {
		// stop(0) shuts down without a grace period, freeing the port before the next test.
		server.stop(0);
	}

	private String url(String path) {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
	}

	@Test
	public void photoIsDownloadedOnceThenShownFromTheFileCache() throws Exception {
		body = Files.readAllBytes(new File("src/main/res/drawable/icon.png").toPath());
		Context context = RuntimeEnvironment.getApplication();
		// nanoTime in the path gives a cache key no earlier run has stored, so the first download
		// really reaches the server.
		String url = url("/up/" + System.nanoTime() + ".jpg");
		ImageLoader loader = new ImageLoader(context);
		AtomicInteger done = new AtomicInteger();
		loader.setDownloadCallback(done::incrementAndGet);
		loader.download(url, ".jpg");
		waitFor(() -> done.get() == 1);
		// The cached file must hold exactly the bytes the server sent.
		assertArrayEquals(body, Files.readAllBytes(new FileCache(context).getFile(url, ".jpg").toPath()));

		ImageView view = new ImageView(context);
		// A second ImageLoader has to find the image on disk, so hits staying at 1 shows the
		// display came from the file cache.
		new ImageLoader(context).displayImage(url, view);
		waitFor(() -> ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
		assertEquals(1, hits.get());
	}

	@Test
	public void tokenRequestRefusedThrowsTheBody() throws Exception {
		// A 400 with a JSON body must come out as a CodedException whose message is the raw body.
		status = 400;
		body = "{\"error_code\":21325}".getBytes("UTF-8");
		StringPairList params = new StringPairList();
		params.add("username", "u");
		try {
			HttpUtils.request(url("/oauth2/access_token"), "POST", params);
			fail();
		} catch (CodedException e) {
			assertEquals("{\"error_code\":21325}", e.getMessage());
		}
	}

	@Test
	public void storedCredentialsDecode() throws Exception {
		// Inputs of 1, 2 and 3 bytes cover each padding case (two, one and no '='), and the last
		// string adds multi-byte UTF-8.
		for (String plain : new String[] { "a", "ab", "abc", "密码x" }) {
			byte[] bytes = plain.getBytes("UTF-8");
			assertArrayEquals(bytes, Base64.decode(java.util.Base64.getEncoder().encodeToString(bytes)));
			// android.util.Base64 with DEFAULT appends a newline, so the decoder must accept line
			// breaks too.
			assertArrayEquals(bytes, Base64.decode(android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)));
		}
		try {
			// '*' is outside the Base64 alphabet and must raise IllegalArgumentException with a
			// message.
			Base64.decode("a*b=");
			fail();
		} catch (IllegalArgumentException expected) {
			assertNotNull(expected.getMessage());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFileThatIsNotAnImageIsKeptAndGivesNoThumbnail() throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		file.deleteOnExit();
		Files.write(file.toPath(), "not an image".getBytes("UTF-8"));
		// compressImage must leave an undecodable file as it was, and roundedThumbnail must return
		// null for it.
		AppUtils.compressImage(file.getPath());
		assertEquals("not an image", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertNull(AppUtils.roundedThumbnail(file.getPath(), 48, 48));
	}

	@Test
	public void deviceInfoWithoutNetworkLeavesOutTheMode() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// No active network info means the device has no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(AppUtils.getDeviceInfo(context).containsKey("networking_mode"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void wrapTextBreaksAtEveryNewline() {
		// The leading newline yields an empty first line; width 1000 is wide enough that only the
		// newlines break the text.
		assertEquals(Arrays.asList("", "ab", "cd"), AppUtils.wrapText(new Paint(), 1000, "\nab\ncd"));
	}

	@Test
	public void rotateImageViewTurnsWhileShown() throws Exception {
		RotateImageView view = new RotateImageView(RuntimeEnvironment.getApplication(), null);
		// rotation is private, so it is read through reflection.
		Field rotation = RotateImageView.class.getDeclaredField("rotation");
		rotation.setAccessible(true);
		// The surface callbacks are called by hand; the 300 ms between them give the rotation time
		// to advance.
		view.surfaceCreated(view.getHolder());
		Thread.sleep(300);
		view.surfaceDestroyed(view.getHolder());
		assertTrue(rotation.getFloat(view) > 0);
	}
}
