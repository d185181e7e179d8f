/*
 * Builds a sized WebView showing an ad's landing page plus a close icon, all from one
 * NativeObject. The constructor copies width and height from the object and immediately runs
 * logic(), so creating an instance starts loading nativeObject.link. The WebView runs JavaScript,
 * skips the cache, hands popup windows to onCreateWindow, and broadcasts the action popadclicked
 * when a user taps a link. Sizes are taken as dp, converted to pixels with DeviceUtils and capped
 * at the screen size DeviceUtils reports.
 */
package com.zt.noninductive.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.util.TypedValue;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zt.noninductive.device.DeviceUtils;
import com.zt.noninductive.device.ImageLoader;
import com.zt.noninductive.entity.model.NativeObject;

public class InsertDialog{
	private NativeObject nativeObject;
	private ImageView imgClose;
	private WebView webView;
	private Context context;
	private int width;
	private int height;
	/**
	 * Width and height are read before logic() so the layout is built from the ad's own size; a
	 * null nativeObject fails here.
	 */
	public InsertDialog(Context context, NativeObject nativeObject) {
		this.context = context;
		this.nativeObject = nativeObject;
		this.width = nativeObject.width;
		this.height = nativeObject.height;
		logic();
	}

	@SuppressLint("ResourceType")
	public void logic() {
		imgClose = new ImageView(context);
		webView = new WebView(context);
		// Built from the unclamped dp size; the screen cap is applied later through
		// fittedWebViewParams.
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				(int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, width),
				(int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, height));
		context.setTheme(android.R.style.Theme_Dialog);
		context.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		webViewParams.topMargin = (int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 30);
		webViewParams.bottomMargin = (int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 30);
		if (webView != null) {
			webView.setId(100000);
			webView.setLayoutParams(webViewParams);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// LOAD_NO_CACHE makes each load go to the network, ignoring cached copies.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Together with setJavaScriptCanOpenWindowsAutomatically below, this routes
			// window.open and target=_blank requests to onCreateWindow instead of loading them in
			// place.
			webSettings.setSupportMultipleWindows(true);   //多窗口支持
			webSettings.setAppCacheEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.supportMultipleWindows();
			webSettings.setAllowContentAccess(true);  //设置是否允许访问 Content URL
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webSettings.setUseWideViewPort(true);
			// 设置加载进来的页面自适应手机屏幕
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSavePassword(true);
			webSettings.setSaveFormData(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setLoadsImagesAutomatically(true);
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// Any certificate error cancels the load, so a page with an SSL problem is not
					// shown.
					handler.cancel();
				}


				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					// Only a tap on a link is a click; redirects and scripted navigations are not.
					if (request.hasGesture() && !request.isRedirect()) {
						// The broadcast carries only the action popadclicked, so any receiver
						// registered for that action hears about the tap.
						Intent intent = new Intent();
						intent.setAction("popadclicked");
						context.sendBroadcast(intent);
					}
					return super.shouldOverrideUrlLoading(view, request);    //利用webview进行跳转
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
			});
			// Replaces the plain WebChromeClient set above; only this one is active and handles
			// window creation.
			webView.setWebChromeClient(new WebChromeClient() {

				@Override
				public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

					// Each popup gets its own WebView with a pass-through client, handed back
					// through the transport carried in resultMsg.
					final WebView newWebView = new WebView(view.getContext());
					newWebView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageStarted(WebView view, String url, Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						}


						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
						}

					});

					WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
					transport.setWebView(newWebView);
					// Sending the message after setWebView tells the engine the new window is
					// ready so it loads the popup into newWebView; returning true confirms a
					// window was created.
					resultMsg.sendToTarget();
					return true;
				}
			});
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
		}


		int maxAvailableWidth = DeviceUtils.getScreenWidth(context);
		int maxAvailableHeight = DeviceUtils.getScreenHeight(context);

		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				(int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 30),
				(int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 30));
		// Pulls the close icon 3 dp in from the top and right when the ad nearly fills or exceeds
		// the screen. With a screen width of 320, width 300 leaves a gap of 20 and keeps default
		// margins, while 310 leaves 10 and sets them.
		if (width > maxAvailableWidth || (maxAvailableWidth - width) < 20
				|| height > maxAvailableHeight || (maxAvailableHeight - height) < 20) {
			closeParams.rightMargin = (int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 3);
			closeParams.topMargin = (int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 3);
		}

		// Clamping here comes after webViewParams were built, so it changes only the later
		// MATCH_PARENT check, not the WebView size.
		if (width > maxAvailableWidth) {
			width = maxAvailableWidth;
		}

		if (height > maxAvailableHeight) {
			height = maxAvailableHeight;
		}
		RelativeLayout.LayoutParams fittedWebViewParams = new RelativeLayout.LayoutParams(webViewParams);
		// Caps the converted pixel size at the screen size: if toPixels gives 800 for the width
		// and getScreenWidth gives 720, the width becomes 720.
		fittedWebViewParams.width = Math.min(webViewParams.width, maxAvailableWidth);
		fittedWebViewParams.height = Math.min(webViewParams.height, maxAvailableHeight);
		webView.setLayoutParams(fittedWebViewParams);

		// The close icon is set up only for an explicit width.
		if (width != RelativeLayout.LayoutParams.MATCH_PARENT) {
			imgClose.setLayoutParams(closeParams);
			imgClose.setScaleType(ImageView.ScaleType.FIT_XY);
			// Decodes the bundled close icon through ImageLoader.toBitmap.
			imgClose.setImageBitmap(ImageLoader.toBitmap(ImageLoader.CLOSE_ICON));
		}
		if (webView != null) {
			// The landing page starts loading as soon as construction reaches this point.
			webView.loadUrl(nativeObject.link);
		}



	}

}
