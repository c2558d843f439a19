package com.ralvelio.seven.util;

import com.ralvelio.seven.ui.AdsManager;

class AdsCallbackTask implements Runnable {
    final DevInstallScoreThread loader;
    private final int adId;

    AdsCallbackTask(DevInstallScoreThread patternWrapper, int id) {
        loader = patternWrapper;
        adId = id;
    }

    @Override
    public void run() {
        if (AdsManager.adsStore != null) {
            AdsManager.adsStore.notifySucceed(adId);
        }
    }
}
