/*
 * Click handler for the interstitial image. It sets the ad's type to 3, starts its download with
 * the popup's activity, and only then dismisses the popup.
 */
package com.ralvelio.seven.ui.view;

import android.view.View;

import com.ralvelio.seven.util.AdsDownloader;
import com.ralvelio.seven.vo.DevAdsVo;

/**
 * 插屏广告点击监听
 * <p/>
 * Class function: 点击后下载广告并隐藏插屏
 */
class PopupAdClickListener implements View.OnClickListener {
    final TableScreenAdsPopup popup;
    private final DevAdsVo ad;

    PopupAdClickListener(TableScreenAdsPopup popup, DevAdsVo ad) {
        this.popup = popup;
        this.ad = ad;
    }

    public void onClick(View v) {
        ad.setAd_type(3);
        new AdsDownloader(popup.activity, null).download(ad);
        popup.dismiss();
    }
}
