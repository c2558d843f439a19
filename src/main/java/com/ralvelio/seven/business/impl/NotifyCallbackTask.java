package com.ralvelio.seven.business.impl;

import android.graphics.drawable.Drawable;

import com.ralvelio.seven.business.ImageLoadCallback;

/**
 * Runs on the main looper and fires all three drawable variants of the callback in order.
 */
class NotifyCallbackTask implements Runnable {

	final LoadDrawableTask task;

	private final ImageLoadCallback callback;

	private final Drawable drawable;

	private final String imageUri;

	private final String extra;

	private final long delayMillis;

	NotifyCallbackTask(LoadDrawableTask task, ImageLoadCallback callback, Drawable drawable, String uri, String extra,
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
		// A null callback throws here on the main thread.
		callback.imageLoaded(drawable, imageUri);
		callback.imageLoaded(drawable, imageUri, extra);
		callback.imageLoaded(drawable, imageUri, extra, delayMillis);
	}
}
