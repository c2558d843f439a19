/*
 * Applies UI changes to the detail activity for codes sent by loaders and download listeners: 0
 * shows the detail, 1 shows an error, 2 updates download progress, 3 relabels both buttons, and 4
 * returns the screen to its idle download state.
 */
package com.ralvelio.seven.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralvelio.seven.util.Logger;

@SuppressLint({ "HandlerLeak" })
class ScoreDetailHandler extends Handler {
    final ScoreDetailActivity activity;

    public ScoreDetailHandler(ScoreDetailActivity scoreDetailActivity) {
        activity = scoreDetailActivity;
        scoreDetailActivity.getMainLooper();
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                activity.showDetail();
                break;
            case 1:
                activity.showError();
                break;
            case 2:
                try {
                    // The first progress message switches the screen into download mode, making
                    // the speed text and bar visible and the download button invisible; later
                    // messages find the views already set.
                    if (activity.downSpeedText.getVisibility() == View.GONE)
                        activity.downSpeedText.setVisibility(View.VISIBLE);
                    if (activity.downloadProgress.getVisibility() == View.GONE){
                        activity.downloadProgress.setVisibility(View.VISIBLE);
                    }
                    if (activity.downButton.getVisibility() == View.VISIBLE) {
                        // INVISIBLE rather than GONE keeps the button's space, so the layout does
                        // not shift while progress runs.
                        activity.downButton.setVisibility(View.INVISIBLE);
                    }
                    Bundle bundle = message.getData();
                    String speed = bundle.getString("speed");
                    // This is the int percent that the progress listener builds from the download
                    // fraction.
                    int progress = bundle.getInt("progress");
                    Logger.debug("ScoreDetailActivity", "progress:" + progress);
                    activity.downloadProgress.setProgress(progress);
                    activity.downSpeedText.setText(speed);
                } catch (Exception e) {
                    Logger.error("ScoreDetailActivity", e);
                }
                break;
            case 3:
                activity.downButton.setText("运行");
                activity.startButton.setText("运行");
                break;
            case 4:
                // Each view is changed only if it is still in the state that case 2 put it in.
                if (activity.downButton.getVisibility() == View.INVISIBLE)
                    activity.downButton.setVisibility(View.VISIBLE);
                if (activity.downSpeedText.getVisibility() == View.VISIBLE)
                    activity.downSpeedText.setVisibility(View.GONE);
                if (activity.downloadProgress.getVisibility() == View.VISIBLE)
                    activity.downloadProgress.setVisibility(View.GONE);

                break;
        }
    }
}
