/*
 * Each message's obj is an array of the DownBean and the downloaded file, which is null for
 * progress and failure. The bean's tag is the owning AdsDownloader, and what selects the branch;
 * any other code does nothing.
 */
package com.ralvelio.seven.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sevensdk.ge.bean.DownBean;

import java.io.File;

/**
 * Main-thread handler for the download states of AdsDownloader: progress updates the
 * notification, success removes it and prompts the install, failure toasts and frees the ad.
 */
class DevInstallStateHandler extends Handler {
    static final int PROGRESS = 1;
    static final int SUCCESS = 2;
    static final int FAIL = 3;

    private final Context context;

    DevInstallStateHandler(AdsDownloader downloader, Context context) {
        // Bound to the main looper, so notification and toast updates run on the UI thread
        // whichever thread sends the message.
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        Object[] data = (Object[]) msg.obj;
        DownBean bean = (DownBean) data[0];
        // The listener forwards only beans tagged with an AdsDownloader, so this cast holds for
        // every message it sends.
        AdsDownloader downloader = (AdsDownloader) bean.getTag();
        switch (msg.what) {
        case PROGRESS:
            // arg1 carries the percent; for example 42 shows the soft name followed by 42% and
            // fills the bar to 42 of 100.
            downloader.notification.contentView.setTextViewText(AppUtil.getResourceId(context, "id",
                    "genotidownTitle"), downloader.adsVo.getSoftName() + " " + msg.arg1 + "%");
            downloader.notification.contentView.setProgressBar(AppUtil.getResourceId(context, "id",
                    "genotidownProgress"), 100, msg.arg1, false);
            // The notification id is the ad's soft id, so each ad keeps its own notification and
            // each update replaces the previous one.
            AdsDownloader.notificationManager.notify(downloader.adsVo.getSoftID(),
                    downloader.notification);
            break;
        case SUCCESS:
            downloader.cancelNotification(bean);
            downloader.installApk((File) data[1], bean);
            break;
        case FAIL:
            downloader.cancelNotification(bean);
            AppUtil.showToast(context, downloader.adsVo.getSoftName() + "下载失败，请稍后再试.");
            // The package is taken out of the installing map so it no longer counts as being
            // downloaded.
            if (DevConstants.SOFT_INSTALLING != null) {
                DevConstants.SOFT_INSTALLING.remove(downloader.adsVo.getSoftPack());
            }
            break;
        }
    }
}
