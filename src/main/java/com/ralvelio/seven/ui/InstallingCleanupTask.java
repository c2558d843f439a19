/*
 * Runs some time after a finished download and removes the package from the installing set if the
 * package is still not in the installed map.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.util.DevConstants;

class InstallingCleanupTask implements Runnable {
    final DownloadProgressListener listener;

    InstallingCleanupTask(DownloadProgressListener progressListener) {
        this.listener = progressListener;
    }

    @Override
    public void run() {
        if (((listener.activity.adData != null)) && (DevConstants.SOFT_INSTALLED_MAP != null) &&
            (!DevConstants.SOFT_INSTALLED_MAP.containsKey(listener.activity.adData.getSoftPack()))) {
            DevConstants.SOFT_INSTALLING.remove(listener.activity.adData.getSoftPack());
        }
    }
}
