/*
 * Background job queued by AdsListAdapter.getView. It loads the ad's icon URL synchronously
 * through the adapter's image API and stores the bitmap on the ad, without touching any view.
 */
package com.ralvelio.seven.ui.view;

import com.ralvelio.seven.vo.DevAdsVo;

/**
 * 积分列表图片加载
 * <p/>
 * Class function: 从网络上加载图片并保存到广告对象
 */
class IconLoadTask implements Runnable {
    final AdsListAdapter adapter;
    private final DevAdsVo ad;

    IconLoadTask(AdsListAdapter adapter, DevAdsVo ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.setSoftIcon(adapter.imageApi.loadImageSync(ad.getSoftIconUrl()));
    }
}
