package com.zt.noninductive.controller;

import android.content.Context;

import com.zt.noninductive.entity.model.NativeObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Reports an ad's exposures and clicks: one HTTP GET to each of its tracking URLs, off the main
 * thread.
 */
public class TrackingReporter {

	public void reportExposure(Context context, NativeObject nativeObject) {
		report(nativeObject.exposure_tracking);
	}

	public void reportClick(Context context, NativeObject nativeObject) {
		report(nativeObject.click_tracking);
	}

	private void report(final List<String> urls) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String url : urls) {
					try {
						HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
						connection.setConnectTimeout(10000);
						connection.setReadTimeout(10000);
						connection.getResponseCode();
						connection.disconnect();
					} catch (IOException e) {
						// A URL that fails does not stop the others.
					}
				}
			}
		}).start();
	}
}
