package com.ralvelio.seven.util;

import android.os.Message;

import com.sevensdk.ge.bean.DownBean;
import com.sevensdk.ge.listener.DownLoadListener;

import java.io.File;

/**
 * Forwards the download service's events to the main-thread handler. The service keeps one
 * listener for all downloads, so the owning downloader is found through the bean's tag.
 */
class DevDownloadEventListener implements DownLoadListener {

    /**
     * The downloader is not kept, because one listener serves every download; each event finds its
     * owner through the bean's tag.
     */
    DevDownloadEventListener(AdsDownloader downloader) {
    }

    @Override
    public void onProgress(DownBean bean, int percent) {
        send(bean, DevInstallStateHandler.PROGRESS, percent, null);
    }

    @Override
    public void onSuccess(DownBean bean, File file) {
        send(bean, DevInstallStateHandler.SUCCESS, 0, file);
    }

    @Override
    public void onFail(DownBean bean, String error) {
        Logger.error("DevLoader", error);
        send(bean, DevInstallStateHandler.FAIL, 0, null);
    }

    private void send(DownBean bean, int what, int percent, File file) {
        // Beans that belong to no AdsDownloader are dropped, so the handler can cast the tag
        // without checking.
        if (!(bean.getTag() instanceof AdsDownloader)) {
            return;
        }
        // arg1 carries the percent; obj carries the bean and the file, which is null except on
        // success.
        Message msg = Message.obtain(AdsDownloader.handler, what, percent, 0,
                new Object[] { bean, file });
        msg.sendToTarget();
    }
}
