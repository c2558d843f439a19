/*
 * Reports the stored score to AdsManager's ads store through notifySucceed when a store is
 * registered; with no store, running it does nothing.
 */
package com.ralvelio.seven.util;

import com.ralvelio.seven.ui.AdsManager;

class AdsCallbackTask implements Runnable {
    final DevInstallScoreThread loader;
    private final int score;

    AdsCallbackTask(DevInstallScoreThread thread, int score) {
        loader = thread;
        this.score = score;
    }

    @Override
    public void run() {
        if (AdsManager.adsStore != null) {
            AdsManager.adsStore.notifySucceed(score);
        }
    }
}
