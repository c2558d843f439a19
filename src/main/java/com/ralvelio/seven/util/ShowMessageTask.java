package com.ralvelio.seven.util;

import com.ralvelio.seven.ui.util.EventDispatcher;

class ShowMessageTask implements Runnable {
    final DevInstallScoreThread loader;
    private final String message;

    ShowMessageTask(DevInstallScoreThread patternWrapper, String str) {
        loader = patternWrapper;
        message = str;
    }

    @Override
    public void run() {
        EventDispatcher.instance.notifyRouletteListeners(message);
    }
}
