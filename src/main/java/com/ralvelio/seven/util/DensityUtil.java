package com.ralvelio.seven.util;

import android.content.Context;

/**
 * 屏幕密度工具: dp to px, and the screen size in px.
 */
public class DensityUtil {

	private static DensityUtil instance = null;

	public static synchronized DensityUtil getInstance() {
		if (instance == null) {
			instance = new DensityUtil();
		}
		return instance;
	}

	/** dp to px, rounded: 5 dp at density 1.5 gives 8 px. */
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to nearest for positive values: 5 dp × 1.5 = 7.5,
		// giving 8 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * dipToPx and dip2px are the same conversion under other names.
	 */
	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
