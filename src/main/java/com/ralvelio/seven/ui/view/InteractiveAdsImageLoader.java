/*
 * Loads an ad's interactive background image synchronously, stores it as the ad's icon, and sends
 * the view together with the bitmap to the ads view's handler, which sets the image on the
 * handler's thread.
 */
package com.ralvelio.seven.ui.view;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.ralvelio.seven.vo.DevAdsVo;

import java.util.ArrayList;
import java.util.List;

class InteractiveAdsImageLoader
  implements Runnable
{
  private final DevAdsVo ad;
  private final ImageView imageView;
  final InteractiveAdsView adsView;

  InteractiveAdsImageLoader(InteractiveAdsView adsView, DevAdsVo ad, ImageView imageView)
  {
    this.adsView = adsView;

    this.ad = ad;
    this.imageView = imageView;
  }

  @Override
  public void run()
  {
	  Bitmap bitmap = this.adsView.imageApi.loadImageSync(this.ad.getIteractiveBgUrl());
	  this.ad.setSoftIcon(bitmap);

	  Message message = Message.obtain();
	  List items = new ArrayList();
	  // The order matters, because InteractiveAdsHandler reads the view from index 0 and the
	  // bitmap from index 1.
	  items.add(0, this.imageView);
	  items.add(1, bitmap);

  	  message.obj = items;
      this.adsView.handler.sendMessage(message);
  }
}
