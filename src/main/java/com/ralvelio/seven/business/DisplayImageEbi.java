/*
 * Declares overloads that show an image URI in an ImageView, from the URI alone up to options, a
 * loading listener and a progress listener. ImageDisplayBase implements them on Universal Image
 * Loader and fills null options and null listeners with its own defaults.
 */
package com.ralvelio.seven.business;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public interface DisplayImageEbi {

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
