package com.ralvelio.seven.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 会员签到成功: reloads the deep-task list (and with it the score) through message 1.
 */
class SignReceiver extends BroadcastReceiver {

    final ScoreDeepTaskActivity activity;

    SignReceiver(ScoreDeepTaskActivity scoreDeepTaskActivity) {
        this.activity = scoreDeepTaskActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast delivered here triggers a reload, whatever its action. The registering
        // filter decides which ones arrive.
        activity.handler.sendEmptyMessage(1);
    }
}
