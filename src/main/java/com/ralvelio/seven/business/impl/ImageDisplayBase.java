/*
 * Runs display and load calls on a Universal Image Loader instance supplied through
 * setImageLoader, which must be called before any other method. Null options fall back to
 * defaultOptions, and null listeners fall back to a FadeInDisplayListener created for each
 * instance.
 */
package com.ralvelio.seven.business.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.ralvelio.seven.business.DisplayImageEbi;
import com.ralvelio.seven.business.LoadImageEbi;

public class ImageDisplayBase implements DisplayImageEbi, LoadImageEbi {

    /**
     * Never assigned here, so it stays null; passing null lets the loader use the default options
     * from its own configuration.
     */
    private DisplayImageOptions defaultOptions = null;

    private ImageLoader imageLoader = null;

    private ImageLoadingListener defaultListener = null;

    protected ImageDisplayBase(Context context) {
        defaultListener = new FadeInDisplayListener();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void displayImage(String uri, ImageView imageView) {
        // This form passes no listener, so the fade-in listener is not used on this path.
        imageLoader.displayImage(uri, imageView, defaultOptions);
    }

    @Override
    public void displayImage(String uri, ImageView imageView,
            DisplayImageOptions options) {
        if (options == null) {
            // Null options lead to the two-argument form, so the default listener is not attached
            // here either.
            this.displayImage(uri, imageView);
        } else {
            imageLoader.displayImage(uri, imageView, options);
        }
    }

    @Override
    public void displayImage(String uri, ImageView imageView,
            DisplayImageOptions options, ImageLoadingListener listener) {
        // With null options this goes on to the three-argument listener overload with the
        // listener, which is now non-null. For example, (uri, view, null, null) ends with
        // defaultOptions and the fade-in listener.
        if (listener == null) {
            listener = defaultListener;
        }
        if (options == null) {
            this.displayImage(uri, imageView, listener);
        } else {
            imageLoader.displayImage(uri, imageView, options, listener);
        }
    }

    @Override
    public void displayImage(String uri, ImageView imageView,
            DisplayImageOptions options, ImageLoadingListener listener,
            ImageLoadingProgressListener progressListener) {
        // Both defaults are filled in here, whereas the four-argument form hands null options to
        // another overload.
        if (options == null) {
            options = defaultOptions;
        }
        if (listener == null) {
            listener = defaultListener;
        }
        imageLoader.displayImage(uri, imageView, options, listener,
                progressListener);
    }

    @Override
    public void displayImage(String uri, ImageView imageView,
            ImageLoadingListener listener) {
        if (listener == null) {
            imageLoader.displayImage(uri, imageView, defaultOptions,
                    defaultListener);
        } else {
            imageLoader.displayImage(uri, imageView, defaultOptions, listener);
        }
    }

    @Override
    public Bitmap loadImage(String uri) {
        // Blocks the calling thread until the loader has finished.
        return imageLoader.loadImageSync(uri);
    }

    @Override
    public void loadImage(String uri, ImageLoadingListener listener) {
        imageLoader.loadImage(uri, listener);
    }

}
