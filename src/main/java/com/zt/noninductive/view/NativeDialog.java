/*
 * Shows a native ad as a tappable image in a dialog over a translucent black backdrop, with a
 * close icon aligned to the image's right edge. Callers set the page, size and listener through
 * the chained setters, then call show(isCancel, isOutSide), which builds the views in logic(),
 * shows the dialog and reports an exposure through TrackingReporter. The bitmap arrives later:
 * ImageLoader.loadImage posts a message to the dialog's handler, which sets the image or shows an
 * error toast. A tap on the image reports a click and opens an http(s) link in a browser activity.
 */
package com.zt.noninductive.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zt.noninductive.Interface.AdProtogenesisListener;
import com.zt.noninductive.Interface.NativeDialogConnector;
import com.zt.noninductive.controller.TrackingReporter;
import com.zt.noninductive.device.DeviceUtils;
import com.zt.noninductive.device.ImageLoader;
import com.zt.noninductive.entity.model.NativeObject;

public class NativeDialog extends Dialog implements NativeDialogConnector {

	private  String userAgent;

	/**
	 * Message codes expected from ImageLoader.loadImage and handled in handler.
	 */
	public static final int GET_DATA_SUCCESS = 1;
	public static final int NETWORK_ERROR = 2;
	public static final int SERVER_ERROR = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// WRAP_CONTENT lets the window size itself to the backdrop instead of the dialog's default
		// width.
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	private TrackingReporter reporter; //提交上报信息
	private long lastOpenUrlTime = 0;
	private long openUrlInterval = 1000;
	private WindowManager windowManager;
	private RelativeLayout backdrop;

	private ImageView imgClose;
	private ImageView imageView;
	/**
	 * Source passed to ImageLoader.loadImage in logic(); empty unless setPage is called first.
	 */
	private String page = "";
	private String picSrc = "";
	private String clickReportUrl = "";
	private String displayReportUrl = "";
	private String link = "";
	/**
	 * Ad size in dp; both stay 0 unless setWidth and setHeight run before show(), since logic()
	 * reads them there.
	 */
	private int width;
	private int height;

	/**
	 * Starts as FitSize; closeDialog and onKeyDown behave differently only for FullScreen.
	 */
	private  PopAdType adType = PopAdType.FitSize;

	private Context context;
	private AdProtogenesisListener listener;


	private float mScale;
	private boolean ISSHOW;
	private boolean ISCLICK;

	private NativeObject nativeObject;

	/**
	 * Each dialog gets its own TrackingReporter, used for the exposure in show() and the click in
	 * doOpenUrl.
	 */
	public NativeDialog(Context context, NativeObject nativeObject) {
		super(context);
		this.context = context;
		this.nativeObject = nativeObject;
		ISSHOW = true;
		ISCLICK = true;
		reporter = new TrackingReporter();
	}

	/**
	 * 
	 * @param isCancel  按返回键消失 窗口
	 * @param isOutSide   点击外层窗口消失
	 */
	public void show(boolean isCancel, boolean isOutSide)
	{
		this.setCancelable(isCancel);
		this.setCanceledOnTouchOutside(isOutSide);
		// logic() must run before show() so the content view exists; the exposure is reported only
		// after the dialog is shown.
		logic();
		this.show();
		reporter.reportExposure(context, nativeObject);
	}
	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public NativeDialog setPage(String page)
	{
		this.page = page;
		return this;
	}

	public NativeDialog setPvid(String pvid)
	{
		return this;
	}

	public NativeDialog setWidth(int w)
	{
		this.width =  w;
		return this;
	}

	public NativeDialog setHeight(int h)
	{
		this.height = h;
		return this;
	}

	public NativeDialog setListener(AdProtogenesisListener listener) {
		this.listener = listener;
		return this;
	}


	boolean isSendedClicked = false;

	@SuppressLint("ResourceType")
	public void logic() {
		backdrop = new RelativeLayout(context);
		backdrop.setBackgroundColor(Color.TRANSPARENT);
		// These are raw pixel values, not converted from dp, adding 100 to each axis of the stated
		// size.
		RelativeLayout.LayoutParams backdropParams = new RelativeLayout.LayoutParams(
				width + 100,
				height + 100);
		backdrop.setLayoutParams(backdropParams);
		backdrop.setGravity(Gravity.CENTER);
		backdrop.setId(100000000);

		imgClose = new ImageView(context);
		imageView =  new ImageView(context);

		backdrop.setBackgroundColor(Color.BLACK);
		// Alpha 180 of 255 makes the black backdrop partly see-through.
		backdrop.getBackground().setAlpha(180);

		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP,width),
				(int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP,height));
		context.setTheme(android.R.style.Theme_Dialog);
		context.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		imageParams.topMargin = (int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 30);
		imageParams.bottomMargin = (int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 30);
		if (imageView != null) {
			// The id must be set before closeParams.addRule below, which aligns the close icon to
			// this view's right edge.
			imageView.setId(100000);
			imageView.setLayoutParams(imageParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doOpenUrl(nativeObject.link);
				}
			});
		}
		int maxAvailableWidth = DeviceUtils.getScreenWidth(context);
		int maxAvailableHeight = DeviceUtils.getScreenHeight(context);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 30),
				(int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 30));
		// When the ad exceeds the screen or leaves less than 20 spare on either axis, the close
		// icon gets 3 dp top and right margins; a width of 310 on a 320-wide screen leaves 10 and
		// sets them.
		if (width > maxAvailableWidth || (maxAvailableWidth - width) < 20
				|| height > maxAvailableHeight || (maxAvailableHeight - height) < 20) {
			closeParams.rightMargin = (int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 3);
			closeParams.topMargin = (int) DeviceUtils.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 3);
		}
		if (imageView != null) {
			closeParams.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
		}

		if (width > maxAvailableWidth) {
			width = maxAvailableWidth;
		}

		if (height > maxAvailableHeight) {
			height = maxAvailableHeight;
		}
		RelativeLayout.LayoutParams fittedImageParams = new RelativeLayout.LayoutParams(imageParams);
		// Caps the pixel size at the screen size; the width and height clamps above do not touch
		// imageParams.
		fittedImageParams.width = Math.min(imageParams.width, maxAvailableWidth);
		fittedImageParams.height = Math.min(imageParams.height, maxAvailableHeight);
		imageView.setLayoutParams(fittedImageParams);

		if (width != RelativeLayout.LayoutParams.MATCH_PARENT) {
			imgClose.setLayoutParams(closeParams);
			imgClose.setScaleType(ImageView.ScaleType.FIT_XY);
			imgClose.setImageBitmap(ImageLoader.toBitmap(ImageLoader.CLOSE_ICON));
			imgClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialog();
				}
			});
		}
		if (imageView != null) {
			// Loads from page, not picSrc; the bitmap arrives later as a message to handler, so
			// the image can appear after the dialog is already showing.
			ImageLoader.loadImage(page, handler);

			backdrop.addView(imageView);
		}

		// The close icon is added after the image so it draws on top of it.
		if (width != RelativeLayout.LayoutParams.MATCH_PARENT) {
			backdrop.addView(imgClose);
		}

		setContentView(backdrop);
	}

	private void closeDialog() {
		// A FullScreen ad waits 1000 ms before dismissing; other types dismiss at once.
		if (adType.equals(PopAdType.FullScreen)) {
			(new Handler()).postDelayed(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			}, 1000);
		} else {
			dismiss();
		}
	}

	/**
	 * GET_DATA_SUCCESS expects a Bitmap in message.obj, the two error codes show a toast, and any
	 * other code is ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message message){
			switch (message.what) {
				case GET_DATA_SUCCESS:
					Bitmap bitmap = (Bitmap) message.obj;
					imageView.setImageBitmap(bitmap);
					break;
				case NETWORK_ERROR:
					Toast.makeText(getContext(),"网络连接失败",Toast.LENGTH_SHORT).show();
					break;
				case SERVER_ERROR:
					Toast.makeText(getContext(),"服务器发生错误",Toast.LENGTH_SHORT).show();
					break;
			}
		}


	};


	/**
	 * The click is always reported first. An http(s) url is then opened; a null one opens nothing.
	 */
	private void doOpenUrl(String url) {
		reporter.reportClick(context, nativeObject);

		if (url != null && (url.startsWith("http://")||url.startsWith("https://"))) {
			// ACTION_VIEW lets the system pick a browser or matching app for the link.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			// click_action 2 keeps the dialog open
			if (nativeObject.click_action != 2) {
				dismiss();
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 *
	 * Description:全屏的广告时候监听是否点击了back
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && adType==PopAdType.FullScreen) {
			//屏蔽 返回键
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	@Override
	public void setView() {
	}

	public   enum PopAdType{FitSize,FullScreen,Dialog}




}
