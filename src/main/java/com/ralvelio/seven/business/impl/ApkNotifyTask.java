/*
 * Runs on the main looper and gives the loaded drawable to the callback through all three Drawable
 * overloads in order, so each load produces three calls with the same drawable and token.
 */
package com.ralvelio.seven.business.impl;

import android.graphics.drawable.Drawable;

import com.ralvelio.seven.business.ImageLoadCallback;

class ApkNotifyTask implements Runnable {

	/**
	 * Reference to the load task that posted this one; run does not read it.
	 */
	final ApkLoadTask task;

	private final ImageLoadCallback callback;

	private final Drawable drawable;

	private final String imageUri;

	private final String extra;

	private final long delayMillis;

	ApkNotifyTask(ApkLoadTask task, ImageLoadCallback callback, Drawable drawable, String uri, String extra,
			long delayMillis) {
		this.task = task;
		this.callback = callback;
		this.drawable = drawable;
		imageUri = uri;
		this.extra = extra;
		this.delayMillis = delayMillis;
	}

	@Override
	public void run() {
		callback.imageLoaded(drawable, imageUri);
		callback.imageLoaded(drawable, imageUri, extra);
		callback.imageLoaded(drawable, imageUri, extra, delayMillis);
	}
}
