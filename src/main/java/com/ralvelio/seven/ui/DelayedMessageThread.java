/*
 * Waits the given number of milliseconds on its own thread, then sends an empty message 3 to the
 * main handler.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.MainHandlerProvider;

class DelayedMessageThread extends Thread {
    final AdsManager manager;
    private final long delayMillis;

    DelayedMessageThread(AdsManager manager, long delayMillis) {
        this.manager = manager;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            // An interrupted sleep is logged, and the message is then sent at once rather than
            // dropped.
            Logger.error("AdsManager", e);
        }
        MainHandlerProvider.getHandler(AdsManager.appContext).sendEmptyMessage(3);
    }
}
