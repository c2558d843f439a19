/*
 * Runs on the main looper after the delay and passes the drawable to the callback with the package
 * name as its token. It calls the two-, three- and four-argument Drawable overloads in that order,
 * so each load reaches the callback three times.
 */
package com.ralvelio.seven.business.impl;

import android.graphics.drawable.Drawable;

import com.ralvelio.seven.business.ImageLoadCallback;

class NotifyCallbackTask implements Runnable {

	/**
	 * Reference to the task that posted this one; run does not use it.
	 */
	final LoadDrawableTask task;

	private final ImageLoadCallback callback;

	private final Drawable drawable;

	private final String packageName;

	private final String extra;

	private final long delayMillis;

	NotifyCallbackTask(LoadDrawableTask task, ImageLoadCallback callback, Drawable drawable, String packageName, String extra,
			long delayMillis) {
		this.task = task;
		this.callback = callback;
		this.drawable = drawable;
		this.packageName = packageName;
		this.extra = extra;
		this.delayMillis = delayMillis;
	}

	@Override
	public void run() {
		callback.imageLoaded(drawable, packageName);
		callback.imageLoaded(drawable, packageName, extra);
		callback.imageLoaded(drawable, packageName, extra, delayMillis);
	}
}
