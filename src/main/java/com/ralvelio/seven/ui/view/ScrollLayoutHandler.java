/*
 * Handler that moves a ScrollLayout to the screen index carried in arg1 of each message, whatever
 * its what value. It runs on the looper of the thread that constructs it.
 */
package com.ralvelio.seven.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * 根据消息滚动到指定屏
 */
class ScrollLayoutHandler extends Handler {
    final ScrollLayout layout;

    ScrollLayoutHandler(ScrollLayout layout) {
        this.layout = layout;
    }

    /**
     * 滚动到消息中指定的屏
     *
     * @param msg arg1为目标屏
     */
    @Override
    public void handleMessage(Message msg) {
        layout.scrollToScreen(msg.arg1);
        super.handleMessage(msg);
    }
}
