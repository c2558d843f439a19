/*
 * Declares the image API that AsyncImageProvider returns. It combines the display methods
 * inherited from DisplayImageEbi, loading from assets and resources, access to the memory cache,
 * and overloads that load drawables from an APK file or a package name in the background. The
 * asynchronous overloads return a cached Drawable or null, and report the result later through
 * ImageLoadCallback.
 */
package com.ralvelio.seven.business;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public interface AsyncImageApi extends DisplayImageEbi {

    public abstract Bitmap loadBitmap(String fileName);

    public abstract Drawable loadDrawable(String fileName);

    public abstract Drawable loadDrawableImage(int drawableRes);

    public abstract Drawable loadDrawableImage(File apkFile, String viewType,
            int index, ImageLoadCallback callback);

    public abstract Drawable loadDrawableImage(File apkFile, String viewType,
            int index, String extra, long delayMillis,
            ImageLoadCallback callback);

    public abstract Drawable loadDrawableImage(File apkFile, String viewType,
            int index, String extra, ImageLoadCallback callback);

    public abstract Drawable loadDrawableImage(String packageName,
            ImageLoadCallback callback);

    public abstract Drawable loadDrawableImage(String packageName, String extra,
            long delayMillis, ImageLoadCallback callback);

    public abstract Drawable loadDrawableImage(String packageName, String extra,
            ImageLoadCallback callback);

    /**
     * Reads only the memory cache and never starts a load; keys are the ones given to putBitmap.
     */
    public abstract Bitmap getBitmap(String key);

    public abstract Bitmap loadImageSync(String uri);

    public abstract void putBitmap(String key, Bitmap bitmap);
}
