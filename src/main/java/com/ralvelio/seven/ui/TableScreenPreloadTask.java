/*
 * Loads the pop-up image for each ad in the manager's list that lacks one, blocking on each load
 * in turn and storing the bitmap on the ad.
 */
package com.ralvelio.seven.ui;

import android.graphics.Bitmap;

import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

class TableScreenPreloadTask implements Runnable {
    final TableScreenAdsCallback  callback;

    TableScreenPreloadTask(TableScreenAdsCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.debug("AdsManager", "开始预加载插屏广告图片");
        // Keeps the list it starts with; a replacement from a newer response is preloaded by that
        // response's own task.
        List<DevAdsVo> ads = callback.manager.popAdList;
        for (int i = 0; i < ads.size(); i++) {
            DevAdsVo adsVo = ads.get(i);
            // Ads that already hold a bitmap are skipped, so running the task again only loads the
            // missing images.
            if (adsVo.getSoftPopImages() == null) {
                Bitmap bitmap = AdsManager.imageApi.loadImageSync(adsVo.getSoftPopImageUrl());
                adsVo.setSoftPopImages(bitmap);
                Logger.debug("AdsManager", "插屏广告预加载成功:" + i);
            } else {
                Logger.debug("AdsManager", "插屏广告已加载:" + i);
            }
        }
    }
    
}
