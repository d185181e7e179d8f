package com.zt.noninductive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;
import com.zt.noninductive.device.ImageLoader;
import com.zt.noninductive.entity.model.NativeObject;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Runs NativeDialog as a host Activity does, against an ad server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class NativeDialogTest {

	private HttpServer server;
	private String base;
	/** Paths of the tracking requests that the server received. */
	private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws Exception {
		final byte[] png = ImageLoader.class.getResourceAsStream(ImageLoader.CLOSE_ICON).readAllBytes();
		// Port 0 lets the system pick a free port, which base reads back once the server has
		// started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Only /ad.png has a body, the close icon's bytes, so the decoded ad image has that
			// icon's size.
			byte[] body = path.equals("/ad.png") ? png : new byte[0];
			if (path.startsWith("/track/")) {
				hits.add(path);
			}
			// A length of -1 tells HttpServer to send no body, which fits every path but /ad.png;
			// a length of 0 would mean a chunked body instead.
			exchange.sendResponseHeaders(path.equals("/missing.png") ? 404 : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private NativeObject ad(String... tracking) {
		NativeObject ad = new NativeObject();
		ad.link = "https://example.com/landing";
		// Names starting with click go to click_tracking and all others to exposure_tracking, each
		// as a URL under /track/ on this server.
		for (String name : tracking) {
			(name.startsWith("click") ? ad.click_tracking : ad.exposure_tracking).add(base + "/track/" + name);
		}
		return ad;
	}

	private NativeDialog show(Activity activity, NativeObject ad, String image) {
		NativeDialog dialog = new NativeDialog(activity, ad).setPage(base + image).setWidth(300).setHeight(250);
		dialog.show(true, false);
		return dialog;
	}

	private static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Idles the main looper until done, for at most ten seconds. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Each pass sleeps so the worker threads can progress, then idles the main looper to run
		// what they posted; the assertion ends the loop after ten seconds.
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private int hitCount(String name) {
		// Copying takes the list's lock once, because iterating the synchronized list directly
		// while server threads add to it could fail.
		return Collections.frequency(new ArrayList<>(hits), "/track/" + name);
	}

	@Test
	public void showLoadsTheImageAndReportsEachExposureOnce() throws Exception {
		NativeDialog dialog = show(activity(), ad("exposure1", "exposure2", "click1"), "/ad.png");
		assertTrue(dialog.isShowing());

		ImageView image = dialog.findViewById(100000);
		// 300x250dp is two pixels per dp at xhdpi, with 30dp above and below.
		RelativeLayout.LayoutParams size = (RelativeLayout.LayoutParams) image.getLayoutParams();
		assertEquals(600, size.width);
		assertEquals(500, size.height);
		assertEquals(60, size.topMargin);
		// The image arrives through a background download and a Handler message, so the test must
		// wait for the drawable.
		await(() -> image.getDrawable() != null);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// 60 by 60 is the served icon's own size; the bitmap is not scaled to the 600 by 500 view.
		assertEquals(60, bitmap.getWidth());
		assertEquals(60, bitmap.getHeight());

		await(() -> hitCount("exposure1") > 0 && hitCount("exposure2") > 0);
		// The extra wait lets any duplicate exposure request arrive before the counts are checked
		// for exactly one.
		Thread.sleep(300);
		assertEquals(1, hitCount("exposure1"));
		assertEquals(1, hitCount("exposure2"));
		assertEquals(0, hitCount("click1"));
	}

	private static void assertOpened(Activity activity, String link) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(link, intent.getDataString());
	}

	@Test
	public void tappingTheImageReportsClicksOpensTheLinkAndClosesUnlessClickActionIs2() throws Exception {
		Activity host = activity();
		NativeDialog closing = show(host, ad("click1", "click2"), "/ad.png");
		closing.findViewById(100000).performClick();
		await(() -> hitCount("click1") == 1 && hitCount("click2") == 1);
		assertOpened(host, "https://example.com/landing");
		assertFalse(closing.isShowing());

		NativeObject staying = ad("click3");
		// With click_action 2 the link still opens and the click is reported, but the dialog
		// stays.
		staying.click_action = 2;
		host = activity();
		NativeDialog open = show(host, staying, "/ad.png");
		open.findViewById(100000).performClick();
		await(() -> hitCount("click3") == 1);
		assertOpened(host, "https://example.com/landing");
		assertTrue(open.isShowing());

		NativeObject noLink = ad("click4");
		// With no link nothing is opened and the dialog stays, though the click is still reported.
		noLink.link = null;
		NativeDialog kept = show(activity(), noLink, "/ad.png");
		kept.findViewById(100000).performClick();
		await(() -> hitCount("click4") == 1);
		assertTrue(kept.isShowing());
	}

	@Test
	public void theCloseButtonClosesTheDialog() {
		NativeDialog dialog = show(activity(), ad(), "/ad.png");
		View image = dialog.findViewById(100000);
		ViewGroup layout = (ViewGroup) image.getParent();
		// The close button is the sibling right after the image in their parent.
		View close = layout.getChildAt(layout.indexOfChild(image) + 1);
		assertTrue(close.performClick());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anImageThatCantBeLoadedShowsWhy() throws Exception {
		show(activity(), ad(), "/missing.png");
		// A 404 makes ImageLoader send SERVER_ERROR, and the test waits for the toast that the
		// dialog shows for it.
		await(() -> "服务器发生错误".equals(ShadowToast.getTextOfLatestToast()));

		// Binding and then closing a socket leaves a port that nothing listens on, so the download
		// fails with an IOException and NETWORK_ERROR follows.
		ServerSocket socket = new ServerSocket(0, 1, server.getAddress().getAddress());
		int closedPort = socket.getLocalPort();
		socket.close();
		new NativeDialog(activity(), ad()).setPage("http://127.0.0.1:" + closedPort + "/ad.png").show(true, false);
		await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachDialogKeepsItsOwnActivity() {
		Activity first = activity();
		NativeDialog dialog = new NativeDialog(first, ad()).setPage(base + "/ad.png").setWidth(300).setHeight(250);
		// Building a second dialog with another Activity before the first is shown would reveal an
		// Activity kept in shared state rather than per dialog.
		new NativeDialog(activity(), ad());
		dialog.show(true, false);
		assertSame(first, dialog.findViewById(100000).getContext());
	}
}
