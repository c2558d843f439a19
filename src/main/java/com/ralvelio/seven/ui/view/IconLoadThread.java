/*
 * Thread that loads an ad's icon synchronously and stores it on the ad. It then posts a message
 * with what 1 to the MiniAdsView handler, carrying the bitmap, the target TextView and the scale
 * in a map under the keys pic, tv and scale. Passing this through a message leaves the view update
 * to the handler's thread.
 */
package com.ralvelio.seven.ui.view;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.TextView;

import com.ralvelio.seven.vo.DevAdsVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告墙图片加载类
 */
class IconLoadThread extends Thread {
    final MiniAdsView adsView;
    private final DevAdsVo ad;
    private final TextView textView;
    private final float scale;

    IconLoadThread(MiniAdsView adsView, DevAdsVo ad, TextView textView, float scale) {
        this.adsView = adsView;
        this.ad = ad;
        this.textView = textView;
        this.scale = scale;
    }

    public void run() {
        Bitmap bitpic = adsView.imageApi.loadImageSync(ad.getSoftIconUrl());
        ad.setSoftIcon(bitpic);
        Message message = Message.obtain();
        message.what = 1;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pic", bitpic);
        params.put("tv", textView);
        params.put("scale", scale);
        message.obj = params;
        adsView.handler.sendMessage(message);
    }
}
