/*
 * Sends the ad's id as "appid" to the install-check URL. The reply goes to a DevScoreCheckCallback
 * that holds this task, and through it the downloader.
 */
package com.ralvelio.seven.util;

import com.ralvelio.seven.business.api.RequestProvider;

class FetchAdTask implements Runnable {
    final AdsDownloader downloader;
    private final int adId;

    FetchAdTask(AdsDownloader adsDownloader, int id) {
        downloader = adsDownloader;
        adId = id;
    }

    @Override
    public void run() {
        String[] names = {"appid"};
        String[] datas = {String.valueOf(adId)};
        // The base URL and the check path come from AppUtil, and the request uses AdsDownloader's
        // static context.
        String requestUrl = AppUtil.getBaseUrl() + AppUtil.getInstallCheckPath();
        RequestProvider.getRequestApi()
                .loadDataMosaicUrl(AdsDownloader.context, requestUrl, names, datas,
                        new DevScoreCheckCallback(this));

    }
}
