/*
 * Declares a synchronous load that returns a Bitmap and an asynchronous load that reports to a
 * listener.
 */
package com.ralvelio.seven.business;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface LoadImageEbi {

	public abstract Bitmap loadImage(String uri);

	public abstract void loadImage(String uri, ImageLoadingListener listener);

}
