/*
 * Checks InsertDialog under Robolectric at xhdpi. Building it with an ad loads the ad's link into
 * its WebView with JavaScript on and sizes that view from the ad's width and height in dp. The
 * test then drives the WebView's clients directly: only a navigation the user tapped must
 * broadcast a click, and a request for a new window must be answered with a WebView.
 */
package com.zt.noninductive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zt.noninductive.entity.model.NativeObject;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class InsertDialogTest {

	/** A navigation to another page, tapped by the user or not. */
	private static WebResourceRequest navigation(boolean tapped) {
		// A dynamic proxy plays the request: hasGesture answers tapped, isRedirect answers the
		// opposite, and every other method, getUrl among them, answers with the next page's Uri.
		return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
				new Class<?>[] {WebResourceRequest.class},
				(proxy, method, args) -> method.getName().equals("hasGesture") ? tapped
						: method.getName().equals("isRedirect") ? !tapped : Uri.parse("https://example.com/next"));
	}

	@Test
	public void loadsTheLinkAndBroadcastsTappedLinks() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NativeObject ad = new NativeObject();
		ad.link = "https://example.com/landing";
		ad.width = 150;
		ad.height = 100;
		InsertDialog dialog = new InsertDialog(activity, ad);
		// The WebView is private, so reflection reads it from the dialog.
		Field field = InsertDialog.class.getDeclaredField("webView");
		field.setAccessible(true);
		WebView webView = (WebView) field.get(dialog);

		assertEquals(ad.link, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// The ad's size in dp (two pixels each at xhdpi), with 30dp above and below.
		RelativeLayout.LayoutParams size = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		// 150 by 100 becomes 300 by 200 pixels, and 30dp becomes a 60 pixel margin.
		assertEquals(300, size.width);
		assertEquals(200, size.height);
		assertEquals(60, size.topMargin);

		// The untapped navigation comes first, so an empty list proves it broadcast nothing before
		// the tapped one adds the first intent.
		webView.getWebViewClient().shouldOverrideUrlLoading(webView, navigation(false));
		assertTrue(shadowOf(activity).getBroadcastIntents().isEmpty());
		webView.getWebViewClient().shouldOverrideUrlLoading(webView, navigation(true));
		assertEquals("popadclicked", shadowOf(activity).getBroadcastIntents().get(0).getAction());

		WebView.WebViewTransport transport = webView.new WebViewTransport();
		// The transport travels as the message's obj; a true return plus a WebView placed in the
		// transport shows the new-window request was taken up.
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(webView.getWebChromeClient().onCreateWindow(webView, false, true, message));
		assertNotNull(transport.getWebView());
	}
}
