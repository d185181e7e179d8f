package com.zt.noninductive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.zt.noninductive.entity.model.NativeObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsertDialogTest {

	@Test
	public void loadsTheLinkAndBroadcastsFollowedLinks() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NativeObject ad = new NativeObject();
		ad.link = "https://example.com/landing";
		InsertDialog dialog = new InsertDialog(activity, ad);
		Field field = InsertDialog.class.getDeclaredField("webView");
		field.setAccessible(true);
		WebView webView = (WebView) field.get(dialog);

		assertEquals(ad.link, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/next");
		assertEquals("popadclicked", shadowOf(activity).getBroadcastIntents().get(0).getAction());

		WebView.WebViewTransport transport = webView.new WebViewTransport();
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(webView.getWebChromeClient().onCreateWindow(webView, false, true, message));
		assertNotNull(transport.getWebView());
	}
}
