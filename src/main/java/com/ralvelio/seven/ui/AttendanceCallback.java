/*
 * Receives the attendance request result. Success passes the non-null string to the activity's
 * parseDeepTaskJson. Failure logs the result and sends message 3 to the activity handler.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.util.Logger;

class AttendanceCallback
		implements DataCallback
{
	final AttendanceLoadTask task;

	AttendanceCallback(AttendanceLoadTask task)
	{
		this.task = task;
	}

	@Override
	public void processDataFail(Object result) {
		Logger.debug("ScoreDeepTaskActivity", (String)result);
		task.activity.handler.sendEmptyMessage(3);
	}

	public void processDataSuccess(Object result)
	{
		if (result != null)
		{
			task.activity.parseDeepTaskJson((String) result);
		}
	}
}
