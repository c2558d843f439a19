/*
 * Holds bitmaps and drawables in memory by string key through weak references, so an entry
 * disappears once the garbage collector reclaims its image, and a get then returns null. Each map
 * is locked on itself. A put leaves an existing live entry in place rather than replacing it.
 */
package com.ralvelio.seven.business.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ImageCache {

	private Map bitmaps = null;
	
	private Map drawables = null;
	
	public ImageCache() {
		super();
		bitmaps = new HashMap();
		drawables = new HashMap();
	}

	public Bitmap getBitmap(String key) {
		if (key != null) {
			synchronized (bitmaps) {
				WeakReference imageRef = (WeakReference) bitmaps.get(key);
				
				if (imageRef != null) {
					Bitmap bitmap = (Bitmap) imageRef.get();
					
					if (bitmap != null && !bitmap.isRecycled()) {
						return bitmap;
					} else {
						// A cleared or recycled bitmap is dropped here, so a later putBitmap for
						// this key can store a fresh one.
						bitmaps.remove(key);
					}
				}
			}
		}
		return null;
	}
	
	public void putBitmap(String key, Bitmap bitmap) {
		if (key != null && bitmap != null && !bitmap.isRecycled()) {
			synchronized (bitmaps) {
				// The lock on bitmaps is reentrant, so this nested getBitmap call also clears out
				// a stale entry before the put.
				if (getBitmap(key) == null) {
					bitmaps.put(key, new WeakReference(bitmap));
				}
			}
		}
	}
	
	public void putDrawable(String key, Drawable drawable) {
		if (key != null && drawable != null) {
			synchronized (drawables) {
				if (getDrawable(key) == null) {
					drawables.put(key, new WeakReference(drawable));
				}
			}
		}
	}
	
	public Drawable getDrawable(String key) {
		if (key != null) {
			WeakReference drawRef;
			synchronized (drawables) {
				// Only the map read holds the lock. A cleared drawable reference stays in the map,
				// and putDrawable will not replace it until it is gone.
				drawRef = (WeakReference) drawables.get(key);
			}
			
			if (drawRef != null) {
				Drawable drawable = (Drawable) drawRef.get();
				
				if (drawable != null) {
					return drawable;
				}
			}
		}
		return null;
	}
	
}
