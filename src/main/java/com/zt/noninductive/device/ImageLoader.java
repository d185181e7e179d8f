package com.zt.noninductive.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.zt.noninductive.view.NativeDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the ad's images: the close button's icon from this library's resources, and the ad image
 * from the network.
 */
public class ImageLoader {

	/** The close button's icon, a resource beside this class. */
	public static final String CLOSE_ICON = "close.png";

	/**
	 * Decodes the image resource named, beside this class, or returns null when it is missing.
	 */
	public static Bitmap toBitmap(String name) {
		try (InputStream in = ImageLoader.class.getResourceAsStream(name)) {
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Downloads the image at url off the main thread, then sends handler
	 * NativeDialog.GET_DATA_SUCCESS with the Bitmap as obj, NativeDialog.SERVER_ERROR when the
	 * server answers with an error or with no image, or NativeDialog.NETWORK_ERROR when it can't be
	 * reached.
	 */
	public static void loadImage(final String url, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int what = NativeDialog.SERVER_ERROR;
				Bitmap bitmap = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = connection.getInputStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
						if (bitmap != null) {
							what = NativeDialog.GET_DATA_SUCCESS;
						}
					}
					connection.disconnect();
				} catch (IOException e) {
					what = NativeDialog.NETWORK_ERROR;
				}
				handler.obtainMessage(what, bitmap).sendToTarget();
			}
		}).start();
	}
}
