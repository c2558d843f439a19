/*
 * Click handler for one row of the points list. It sets the row's ad to type 3 and starts that
 * ad's download through AdsDownloader, using the adapter's context.
 */
package com.ralvelio.seven.ui.view;

import android.view.View;

import com.ralvelio.seven.util.AdsDownloader;
import com.ralvelio.seven.vo.DevAdsVo;

/**
 * 积分列表点击事件监听
 * <p/>
 * Class function: 监听器
 */
class AdItemClickListener implements View.OnClickListener {
    final AdsListAdapter adapter;
    private final DevAdsVo ad;

    AdItemClickListener(AdsListAdapter adapter, DevAdsVo ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        ad.setAd_type(3);
        new AdsDownloader(adapter.context, null).download(ad);
    }
}
