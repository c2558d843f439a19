/*
 * Reads the current points for the device and sends them to the score wall as message 3, with the
 * points in arg1.
 */
package com.ralvelio.seven.ui;

import android.os.Message;

import com.ralvelio.seven.util.DeviceInfoUtil;

class ScoreFetchTask implements Runnable {
		    final ScoreWallActivity activity;

		    ScoreFetchTask(ScoreWallActivity scoreWallActivity) {
		        activity = scoreWallActivity;
		    }

		    @Override
		    public void run() {
		        int point = DeviceInfoUtil.getInstance(activity.context).getPoints(activity.context);
		        Message message = Message.obtain();
		        message.what = 3;
		        message.arg1 = point;
		        activity.handler.sendMessage(message);
		    }
    }
