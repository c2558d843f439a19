package com.ralvelio.seven.util;

import com.ralvelio.seven.ui.AdsManager;
import com.ralvelio.seven.ui.util.EventDispatcher;

class ListenerNotifyTask implements Runnable {
    final DevInstallScoreThread loader;
    private final int adId;
    private final String message;

    ListenerNotifyTask(DevInstallScoreThread patternWrapper, int id, String str) {
        loader = patternWrapper;
        adId = id;
        message = str;
    }

    @Override
    public void run() {
        if (AdsManager.adsStore != null) {
            AdsManager.adsStore.notifySucceed(adId);
        }
        if (EventDispatcher.instance != null) {
            EventDispatcher.instance.notifyRouletteListeners(message);
        }
    }
}
