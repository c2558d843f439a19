/*
 * Handler bound to the looper that AsyncImageApiImpl supplies, used by the load tasks to post
 * delayed callback runnables; handleMessage adds nothing to the base behaviour.
 */
package com.ralvelio.seven.business.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainHandler extends Handler {

    final AsyncImageApiImpl owner;

    public MainHandler(AsyncImageApiImpl owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }

}
