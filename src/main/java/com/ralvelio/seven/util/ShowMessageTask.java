/*
 * Passes the package name to EventDispatcher's roulette listeners. Unlike ListenerNotifyTask, it
 * reports no score and checks for no null instance.
 */
package com.ralvelio.seven.util;

import com.ralvelio.seven.ui.util.EventDispatcher;

class ShowMessageTask implements Runnable {
    final DevInstallScoreThread loader;
    private final String packageName;

    ShowMessageTask(DevInstallScoreThread thread, String packageName) {
        loader = thread;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        EventDispatcher.instance.notifyRouletteListeners(packageName);
    }
}
