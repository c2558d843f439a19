package com.ralvelio.seven.ui;

import android.graphics.Bitmap;

import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;

/**
 * Loads popup images one by one, skipping ads that already have a bitmap.
 */
class TableScreenPreloadTask implements Runnable {
    final TableScreenAdsCallback  callback;

    TableScreenPreloadTask(TableScreenAdsCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.debug("AdsManager", "开始预加载插屏广告图片");
        // Reads popAdList on each pass, so a replacement from a new response takes effect during
        // the loop.
        for (int i = 0; i < callback.manager.popAdList.size(); i++) {
            DevAdsVo adsVo = callback.manager.popAdList.get(i);
            if (adsVo.getSoftPopImages() == null) {
                Bitmap bitmap = AdsManager.imageApi.loadImageSync(adsVo.getSoftPopImageUrl());
                callback.manager.popAdList.get(i).setSoftPopImages(bitmap);
                Logger.debug("AdsManager", "插屏广告预加载成功:" + i);
            } else {
                Logger.debug("AdsManager", "插屏广告已加载:" + i);
            }
        }
    }
    
}
