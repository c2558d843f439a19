/*
 * Runs on the image executor and fetches a drawable by package name. It then posts a
 * NotifyCallbackTask to the main looper after delayMillis and caches the drawable under the
 * package name.
 */
package com.ralvelio.seven.business.impl;

import android.graphics.drawable.Drawable;

import com.ralvelio.seven.business.ImageLoadCallback;

class LoadDrawableTask implements Runnable {

	final AsyncImageApiImpl owner;

	private final long delayMillis;

	private final ImageLoadCallback callback;

	private final String extra;

	private final String packageName;

	LoadDrawableTask(AsyncImageApiImpl owner, String packageName, long delayMillis, ImageLoadCallback callback, String extra) {
		this.owner = owner;
		this.packageName = packageName;
		this.delayMillis = delayMillis;
		this.callback = callback;
		this.extra = extra;
	}

	@Override
	public void run() {

		Drawable drawable = owner.imageApi.getDrawableImage(packageName);

		// A null drawable is dropped, with no callback and no cache entry.
		if (drawable != null) {

			// The callback is posted before the drawable is cached, so with a short delay the
			// callback can run before getCachedDrawable finds it.
			owner.mainHandler.postDelayed(new NotifyCallbackTask(this, callback, drawable, packageName, extra, delayMillis),
					delayMillis);

			owner.cacheDrawable(packageName, drawable);
		}
	}
}
