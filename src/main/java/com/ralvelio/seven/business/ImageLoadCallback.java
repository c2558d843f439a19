/*
 * Receives a loaded Bitmap or Drawable together with a token that identifies it, and optionally an
 * extra string and the delay that was used. The notify tasks call all three Drawable overloads in
 * turn for each load, so every implementation receives each load three times.
 */
package com.ralvelio.seven.business;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {

    public abstract void imageLoaded(Bitmap bitmap, String imageToken);

    public abstract void imageLoaded(Bitmap bitmap, String imageToken,
            String extra);

    public abstract void imageLoaded(Bitmap bitmap, String imageToken,
            String extra, long delayMillis);

    public abstract void imageLoaded(Drawable drawable, String imageToken);

    public abstract void imageLoaded(Drawable drawable, String imageToken,
            String extra);

    public abstract void imageLoaded(Drawable drawable, String imageToken,
            String extra, long delayMillis);
}
