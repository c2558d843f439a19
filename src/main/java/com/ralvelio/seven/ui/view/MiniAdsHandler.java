/*
 * On message 1, whose object is a map with the keys "pic", "tv" and "scale", it makes the picture
 * round, scales it, and sets it as the TextView's left compound drawable; other codes are ignored.
 */
package com.ralvelio.seven.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ralvelio.seven.business.image.DrawableUtil;

import java.util.Map;

class MiniAdsHandler extends Handler
{
  final MiniAdsView miniAdsView;

  /**
   * The no-argument Handler constructor binds to the looper of the creating thread, so this must
   * be created on a thread that has one.
   */
  MiniAdsHandler(MiniAdsView miniAdsView)
  {
    this.miniAdsView = miniAdsView;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 1:
      Map data = (Map)message.obj;
      Bitmap picture = (Bitmap)data.get("pic");
      TextView textView = (TextView)data.get("tv");
      // scale is read through toString, so any value whose text parses as a float works; the side
      // is scale × 60 px truncated, so 1.5 gives 90.
      float scale = Float.parseFloat(data.get("scale").toString());
      Bitmap circlePicture = DrawableUtil.toCircleBitmap(picture);
      
      Drawable drawable=DrawableUtil.scaleDrawable(miniAdsView.context, new BitmapDrawable(circlePicture), (int)(scale * 60.0F), (int)(scale * 60.0F));
      textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      break;
    default:
      break;
    }
  }
}
