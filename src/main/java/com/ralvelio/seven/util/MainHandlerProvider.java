package com.ralvelio.seven.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ralvelio.seven.ui.AdsManager;

/**
 * The SDK's handler on the main looper. Besides posted tasks it handles what 2 (show the
 * "failMsg" of a failed score) and what 3 (close the pop-up ad when its time is up).
 */
public class MainHandlerProvider {

	/**
	 * Every call makes a new handler, so messages must be sent to the one this returned.
	 */
	public static Handler getHandler(Context context) {
		// The application context is used so the handler keeps no activity alive.
		final Context appContext = context.getApplicationContext();
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					Toast.makeText(appContext, msg.getData().getString("failMsg"), Toast.LENGTH_SHORT).show();
				} else if (msg.what == 3) {
					AdsManager.getInstance(appContext).closePopAd();
				}
			}
		};
	}
}
