/*
 * Reports the score to the ads store, then tells EventDispatcher's roulette listeners about the
 * package. Each step is skipped when its target is null.
 */
package com.ralvelio.seven.util;

import com.ralvelio.seven.ui.AdsManager;
import com.ralvelio.seven.ui.util.EventDispatcher;

class ListenerNotifyTask implements Runnable {
    final DevInstallScoreThread loader;
    private final int score;
    private final String packageName;

    ListenerNotifyTask(DevInstallScoreThread thread, int score, String packageName) {
        loader = thread;
        this.score = score;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (AdsManager.adsStore != null) {
            AdsManager.adsStore.notifySucceed(score);
        }
        if (EventDispatcher.instance != null) {
            EventDispatcher.instance.notifyRouletteListeners(packageName);
        }
    }
}
