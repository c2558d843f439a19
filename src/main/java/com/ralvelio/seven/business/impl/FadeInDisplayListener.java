/*
 * Default display listener that fades an image in over 500 ms the first time its URI finishes
 * loading. It then records the URI in a static list shared by all instances, so later loads of
 * that URI appear without the animation.
 */
package com.ralvelio.seven.business.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInDisplayListener extends SimpleImageLoadingListener {

    static final List displayedImages = Collections
            .synchronizedList(new LinkedList());

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            // The list grows with every new URI and is searched in order on each completed load.
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }

}
