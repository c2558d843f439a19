/*
 * Reads the device score, which may block, and sends it to the activity handler as arg1 with what
 * 0.
 */
package com.ralvelio.seven.ui;

import android.os.Message;

import com.ralvelio.seven.util.DeviceInfoUtil;

/**
 * 获取设备积分
 */
class ScoreLoadTask implements Runnable
{
	final ScoreDeepTaskActivity activity;

	ScoreLoadTask(ScoreDeepTaskActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		int score = DeviceInfoUtil.getInstance(activity.context).getScore(activity.context);
		Message message = Message.obtain();
		message.arg1 = score;
		message.what = 0;
		activity.handler.sendMessage(message);
	}
}
