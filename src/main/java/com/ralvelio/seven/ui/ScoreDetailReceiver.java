package com.ralvelio.seven.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Maps the score results to the detail handler: success relabels the buttons (3), an error restores
 * the download button (4).
 */
class ScoreDetailReceiver extends BroadcastReceiver {

    final ScoreDetailActivity activity;

    ScoreDetailReceiver(ScoreDetailActivity scoreDetailActivity) {
        this.activity = scoreDetailActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant handles a null action. Any other action is ignored.
        if ("cn.android.get_score_success".equals(intent.getAction())) {
            activity.handler.sendEmptyMessage(3);
        } else if ("cn.android.get_score_error".equals(intent.getAction())) {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
