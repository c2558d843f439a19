/*
 * Applies a background-loaded image to its ImageView on this handler's looper; the message object
 * is a two-item list from InteractiveAdsImageLoader, with the view at index 0 and the bitmap at
 * index 1.
 */
package com.ralvelio.seven.ui.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.util.List;

class InteractiveAdsHandler extends Handler
{
  final InteractiveAdsView adsView;

  InteractiveAdsHandler(InteractiveAdsView adsView, Looper looper)
  {
    super(looper);
    this.adsView = adsView;
  }

  @Override
  public void handleMessage(Message message)
  {
    List items = (List)message.obj;
    Bitmap bitmap = (Bitmap)items.get(1);
    ((ImageView)items.get(0)).setImageBitmap(bitmap);
  }
}
