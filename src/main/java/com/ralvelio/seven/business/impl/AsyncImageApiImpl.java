/*
 * Process-wide image service that joins Universal Image Loader display to its own memory cache and
 * to background drawable loading. The constructor runs once through getInstance. It builds the
 * cache, a handler on the main looper and a six-thread FIFO executor, then initialises the global
 * ImageLoader with that executor and passes the loader to ImageDisplayBase. The loadDrawableImage
 * overloads either return a cached drawable at once or queue an ApkLoadTask or LoadDrawableTask.
 * Those tasks post the result back through mainHandler and fill the cache. Display calls and
 * synchronous loads go straight to the base class.
 */
package com.ralvelio.seven.business.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.ImageLoadCallback;
import com.ralvelio.seven.business.image.ImageCache;
import com.ralvelio.seven.dao.BaseImageApi;
import com.ralvelio.seven.dao.provider.ImageApiProvider;
import com.ralvelio.seven.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class AsyncImageApiImpl extends ImageDisplayBase implements AsyncImageApi {

    /**
     * Declared volatile so that, together with the double check in getInstance, other threads see
     * a fully built instance.
     */
    private static volatile AsyncImageApiImpl sInstance = null;

    private Context context = null;

    private Executor executor = null;

    private ImageCache memoryCache = null;

    /**
     * Package-private so that the load tasks can post their callbacks to the main thread through
     * it.
     */
    MainHandler mainHandler = null;

    /**
     * Package-private so that the load tasks can call it from executor threads.
     */
    BaseImageApi imageApi = null;

    /**
     * Assigned only here, so views are never reset before loading.
     */
    private boolean cacheEnabled = true;

    /**
     * Raw map from an option-set name to DisplayImageOptions; initDefaultLogo fills it.
     */
    private Map displayOptions = null;

    private AsyncImageApiImpl(Context context) {
        super(context);
        this.context = context;
        memoryCache = new ImageCache();
        mainHandler = new MainHandler(this, context.getMainLooper());
        imageApi = ImageApiProvider.getImageApi(context);
        displayOptions = new HashMap();
        // This configures the library-wide ImageLoader. It limits images in the memory cache to
        // 480x800 and sets a 3 MB memory cache and a 30 MB disk cache. It also uses the same
        // executor that runs the loadDrawableImage tasks, so both kinds of work compete for the
        // same six threads.
        ImageLoader loader = ImageLoader.getInstance();
        executor = DefaultConfigurationFactory.createExecutor(6,
                ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY, QueueProcessingType.FIFO);
        loader.init(new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .memoryCacheSize(3 * 1024 * 1024).diskCacheSize(30 * 1024 * 1024)
                .taskExecutor(executor).build());
        // The base class needs the loader before any displayImage call. initDefaultLogo runs last
        // because it uses displayOptions and context, which are set above.
        super.setImageLoader(loader);
        initDefaultLogo();
    }

    /**
     * Builds options that show the given drawables while loading, for an empty URI and on failure.
     * They cache in memory and on disk, follow the EXIF orientation, and round the corners with a
     * 1-pixel radius.
     */
    private DisplayImageOptions buildDisplayOptions(Drawable stub,
            Drawable onLoading, Drawable forEmptyUri, Drawable onFail,
            Drawable displayer) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(onLoading)
                .showImageForEmptyUri(forEmptyUri)
                .showImageOnFail(onFail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(!cacheEnabled)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1))
                .build();
    }

    /**
     * The first caller's context is kept for the life of the instance and later contexts are
     * ignored. Locking happens only while the instance is still missing.
     */
    public static AsyncImageApiImpl getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (AsyncImageApiImpl.class) {
                if (sInstance == null)
                    sInstance = new AsyncImageApiImpl(context);
            }
        }
        return sInstance;
    }

    private void initDefaultLogo() {
        // The same asset serves as the loading, empty-URI and failure image; if it cannot be read,
        // null is passed for all three.
        Drawable defaultLogo = loadDrawable("ge_loading1.png");
        displayOptions.put("list_defaultlogo", buildDisplayOptions(null,
                defaultLogo, defaultLogo, defaultLogo, null));
    }

    /**
     * Returns null for any name that is not registered; initDefaultLogo registers only
     * "list_defaultlogo".
     */
    public DisplayImageOptions getDisplayOptions(String type) {
        return (DisplayImageOptions) displayOptions.get(type);
    }

    public void cacheBitmap(String uri, Bitmap bitmap) {
        if (uri == null || bitmap == null)
            return;
        // The first entry wins: a bitmap already cached under the key is kept and the new one is
        // dropped. A null key or bitmap is ignored.
        if (getCachedBitmap(uri) == null)
            memoryCache.putBitmap(uri, bitmap);
    }

    public void cacheDrawable(String uri, Drawable drawable) {
        if (uri == null || drawable == null)
            return;
        // Same first-entry rule as cacheBitmap: an existing drawable under the key is kept.
        if (getCachedDrawable(uri) == null)
            memoryCache.putDrawable(uri, drawable);
    }

    public Bitmap getCachedBitmap(String uri) {
        // A null key returns null without touching the cache.
        return uri != null ? memoryCache.getBitmap(uri)
                : null;
    }

    public Drawable getCachedDrawable(String uri) {
        return uri != null ? memoryCache.getDrawable(uri)
                : null;
    }

    @Override
    public void displayImage(String uri, ImageView imageView) {
        super.displayImage(uri, imageView);
    }

    @Override
    public void displayImage(String uri, ImageView imageView,
            DisplayImageOptions options) {
        super.displayImage(uri, imageView, options);
    }

    @Override
    public void displayImage(String uri, ImageView imageView,
            DisplayImageOptions options, ImageLoadingListener listener) {
        super.displayImage(uri, imageView, options, listener);
    }

    @Override
    public void displayImage(String uri, ImageView imageView,
            DisplayImageOptions options, ImageLoadingListener listener,
            ImageLoadingProgressListener progressListener) {
        super.displayImage(uri, imageView, options, listener, progressListener);
    }

    @Override
    public void displayImage(String uri, ImageView imageView,
            ImageLoadingListener listener) {
        super.displayImage(uri, imageView, listener);
    }

    @Override
    public Bitmap getBitmap(String uri) {
        // Reads only the memory cache, so a URI shown through ImageLoader is not found here unless
        // putBitmap stored it.
        return getCachedBitmap(uri);
    }

    @Override
    public Bitmap loadBitmap(String assetFile) {
        Bitmap bitmap = null;
        // Opens the file from the app's assets, and try-with-resources closes the stream. A
        // missing asset is logged and gives null; data that cannot be decoded gives null from
        // decodeStream.
        try (InputStream in = context.getResources().getAssets().open(assetFile)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.error(getClass().getSimpleName(), e);
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public Drawable loadDrawable(String assetFile) {
        Drawable drawable = null;
        try (InputStream in = context.getResources().getAssets().open(assetFile)) {
            // The asset file name serves as the drawable's source name.
            drawable = Drawable.createFromStream(in, assetFile);
        } catch (IOException e) {
            Logger.error(getClass().getSimpleName(), e);
            drawable = null;
        }
        return drawable;
    }

    @Override
    public Drawable loadDrawableImage(int drawableRes) {
        // The decimal string of the ID is the key in the shared drawable cache, so repeated calls
        // return the same Drawable instance.
        String drawableId = String.valueOf(drawableRes);
        Drawable drawable = memoryCache
                .getDrawable(drawableId);
        if (drawable == null) {
            drawable = context.getResources().getDrawable(drawableRes);
            cacheDrawable(drawableId, drawable);
        }
        return drawable;
    }

    @Override
    public Drawable loadDrawableImage(File apkFile, String uri, int position,
            ImageLoadCallback callback) {
        // Uses the extra "0" and, through the five-argument overload, a callback delay of 10 ms.
        return loadDrawableImage(apkFile, uri, position, "0", callback);
    }

    @Override
    public Drawable loadDrawableImage(File apkFile, String uri, int position,
            String extra, long delayMillis, ImageLoadCallback callback) {
        // The key embeds the position, so one URI shown at several positions is loaded and cached
        // separately. A null uri gives the key "null_" and the position.
        String cacheKey = uri + "_" + position;
        // On a miss this returns null at once and queues a load, and the callback receives the
        // drawable later. Calls made before the first load finishes each queue their own task, and
        // cacheDrawable keeps the first result.
        Drawable cachedDrawable = getCachedDrawable(cacheKey);
        if (cachedDrawable == null) {
            executor.execute(new ApkLoadTask(this, apkFile, delayMillis,
                    cacheKey, callback, uri, extra));
        }
        return cachedDrawable;
    }

    @Override
    public Drawable loadDrawableImage(File apkFile, String uri, int position,
            String extra, ImageLoadCallback callback) {
        return loadDrawableImage(apkFile, uri, position, extra, 10L, callback);
    }

    @Override
    public Drawable loadDrawableImage(String packageName, ImageLoadCallback callback) {
        // Passes a null extra, which then goes on with a delay of 0 ms.
        return loadDrawableImage(packageName, null, callback);
    }

    @Override
    public Drawable loadDrawableImage(String packageName, String extra,
            long delayMillis, ImageLoadCallback callback) {
        // The package name itself is the cache key; as with APK loads, a miss returns null and
        // queues a LoadDrawableTask.
        Drawable cachedDrawable = getCachedDrawable(packageName);
        if (cachedDrawable == null) {
            executor.execute(new LoadDrawableTask(this, packageName, delayMillis,
                    callback, extra));
        }
        return cachedDrawable;
    }

    @Override
    public Drawable loadDrawableImage(String packageName, String extra,
            ImageLoadCallback callback) {
        return loadDrawableImage(packageName, extra, 0L, callback);
    }

    @Override
    public void loadImage(String uri, ImageLoadingListener listener) {
        super.loadImage(uri, listener);
    }

    @Override
    public Bitmap loadImageSync(String uri) {
        // Blocks the calling thread until ImageLoader has loaded the image.
        return super.loadImage(uri);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // Follows the same first-entry-wins rule as cacheBitmap, and null keys or bitmaps are
        // ignored.
        this.cacheBitmap(key, bitmap);
    }

}
