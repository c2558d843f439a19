/*
 * Runs on the image executor and reads a drawable from an APK file path. It then posts an
 * ApkNotifyTask to the main looper after delayMillis and stores the drawable in the owner's memory
 * cache under cacheKey.
 */
package com.ralvelio.seven.business.impl;

import android.graphics.drawable.Drawable;

import com.ralvelio.seven.business.ImageLoadCallback;

import java.io.File;

class ApkLoadTask implements Runnable {

	final AsyncImageApiImpl owner;

	private final File apkFile;

	private final long delayMillis;

	private final String cacheKey;

	private final ImageLoadCallback callback;

	private final String uri;

	private final String extra;

	ApkLoadTask(AsyncImageApiImpl owner, File apkFile, long delayMillis, String cacheKey, ImageLoadCallback callback,
			String uri, String extra) {
		this.owner = owner;
		this.apkFile = apkFile;
		this.delayMillis = delayMillis;
		this.cacheKey = cacheKey;
		this.callback = callback;
		this.uri = uri;
		this.extra = extra;
	}

	@Override
	public void run() {

		Drawable drawable = owner.imageApi.getDrawableApkFile(apkFile.getAbsolutePath());

		// A null drawable ends the task without a callback or a cache entry, so a later request
		// for the same key starts a new load.
		if (drawable != null) {
			owner.mainHandler.postDelayed(new ApkNotifyTask(this, callback, drawable, uri, extra, delayMillis),
					delayMillis);

			owner.cacheDrawable(cacheKey, drawable);
		}
	}
}
