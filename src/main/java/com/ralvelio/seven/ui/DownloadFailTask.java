/*
 * Runs on the detail activity's handler after a download error: it shows a failure toast, then
 * removes the package from the installing set unless the package is already recorded as installed.
 */
package com.ralvelio.seven.ui;

import android.widget.Toast;

import com.ralvelio.seven.util.DevConstants;

class DownloadFailTask implements Runnable {
    final DownloadProgressListener  listener;

    DownloadFailTask(DownloadProgressListener progressListener) {
        listener = progressListener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity.context, "下载失败，请稍后再试.", Toast.LENGTH_SHORT).show();
        if ((listener.activity.adData != null) && DevConstants.SOFT_INSTALLED_MAP != null &&
            (!DevConstants.SOFT_INSTALLED_MAP.containsKey(listener.activity.adData.getSoftPack())))
            DevConstants.SOFT_INSTALLING.remove(listener.activity.adData.getSoftPack());
    }
}
