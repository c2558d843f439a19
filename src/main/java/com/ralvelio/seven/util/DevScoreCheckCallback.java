/*
 * The callback for the server's download-permission check of the task's ad; the task's downloader
 * turns the reply into a did.
 */
package com.ralvelio.seven.util;

import com.ralvelio.seven.dao.DataCallback;

/**
 * Handles the download permission check of a tapped ad; a nonzero did becomes the score id and
 * the download starts.
 */
class DevScoreCheckCallback implements DataCallback {
    final FetchAdTask task;

    DevScoreCheckCallback(FetchAdTask fetchAdTask) {
        task = fetchAdTask;
    }

    public void processDataFail(Object obj) {
        Logger.debug("DevLoder", "检测软件下载权限失败:" + obj);
        // The failure toast goes through the downloader's static context.
        AppUtil.showToast(AdsDownloader.context, "广告下载失败，请重试");
    }

    public void processDataSuccess(Object obj) {
        String response = null;
        // A null, empty or whitespace-only reply is ignored silently: no toast appears and no
        // download starts.
        if (obj != null && (response = obj.toString()) != null
                && response.trim().length() > 0) {
            Logger.debug("DevLoder", "检测软件下载权限:" + response);
            AdsDownloader downloader = task.downloader;
            int did = downloader.parseDid(response);
            if (did != 0) {
                // The did is stored on the ad before tryInstall is called, so the ad carries it
                // from then on.
                downloader.adsVo.setSoftGetScoreId(did);
                downloader.tryInstall(0, true);
            } else {
                Logger.debug("DevLoder", "checkSoftId为0，不允许下载");
            }
        }
    }
}
