package com.ralvelio.seven.business;

import android.widget.ImageView;

import com.b.a.b.DisplayImageOptions;
import com.b.a.b.f.ImageLoadingListener;
import com.b.a.b.f.ImageLoadingProgressListener;

/**
 * Display overloads. A null options or listener falls back to the implementor's defaults.
 */
public abstract interface DisplayImageEbi {

	public abstract void displayImage(String uri, ImageView imageView);

	public abstract void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options);

	public abstract void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener);

	public abstract void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener);

	public abstract void displayImage(String uri, ImageView imageView,
			ImageLoadingListener listener);
}
