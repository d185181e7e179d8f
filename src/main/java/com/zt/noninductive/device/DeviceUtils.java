package com.zt.noninductive.device;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes of the device's screen.
 */
public class DeviceUtils {

	/**
	 * Converts value, given in unit (one of TypedValue's COMPLEX_UNIT_ constants), to pixels.
	 */
	public static float toPixels(Context context, int unit, float value) {
		return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
