/*
 * A lazily created singleton that keeps the context passed to init and reports whether the device
 * has a connected network.
 */
package com.ralvelio.seven.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 应用辅助类
 */
public class AdsSdkHelper {

	private static AdsSdkHelper instance = null;

	private Context context = null;

	private AdsSdkHelper() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized AdsSdkHelper getInstance() {
		if (instance == null) {
			instance = new AdsSdkHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/** Whether a network is connected; it reads only the context it is given. */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and having no active network both count as unavailable,
		// so the method returns false instead of failing.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
