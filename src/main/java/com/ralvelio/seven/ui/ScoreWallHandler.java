/*
 * Updates the score wall from messages: 0 and 1 refresh the page without and with the pulled
 * state, 2 sets the deep task count, 3 shows the points, and 4 lowers the count by one.
 */
package com.ralvelio.seven.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class ScoreWallHandler extends Handler {
    final ScoreWallActivity activity;

    ScoreWallHandler(ScoreWallActivity scoreWallActivity) {
        activity = scoreWallActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 0:
            activity.refreshPage(message, false);
            break;
        case 1:
            activity.refreshPage(message, true);
            break;
        case 2:
            String num = (String) message.obj;
            if (num != null) {
                // A null number or a missing text view skips the update.
                if (activity.deepTaskNumText != null) {
                    activity.deepTaskNumText.setText(num);
                }
            }
            break;

        case 3:
            int score = message.arg1;
            // Negative points are not shown, and the text appears only while
            // AdsManager.pointOfferEnabled is true.
            if (score >= 0) {
                if (activity.scoreText != null) {
                    if (AdsManager.pointOfferEnabled) {
                        activity.scoreText.setText(String.valueOf(score));
                        activity.scoreText.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
        case 4:
            String numStr = activity.deepTaskNumText.getText().toString();
            if (numStr != null && numStr.trim().length() > 0) {
                // Lowers the displayed count with a floor of zero, so "3" becomes 2 and "0" stays
                // 0; empty or blank text is left as is.
                int remaining = Integer.valueOf(numStr) - 1;
                if (remaining < 0) {
                    remaining = 0;
                }
                activity.deepTaskNumText.setText(String.valueOf(remaining));
            }

            break;

        }
    }
}
