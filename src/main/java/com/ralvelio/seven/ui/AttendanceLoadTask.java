/*
 * Calls markUnsignedApps on the activity first, then requests attendance_list.php under the base
 * URL without parameters. AttendanceCallback handles the reply.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.business.api.RequestProvider;
import com.ralvelio.seven.util.AppUtil;

class AttendanceLoadTask implements Runnable
{
	final ScoreDeepTaskActivity activity;

	AttendanceLoadTask(ScoreDeepTaskActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.markUnsignedApps();
		String url = AppUtil.getBaseUrl() + "attendance_list.php";
		RequestProvider.getRequestApi().loadDataNormal(activity.context, url, null, null, new AttendanceCallback(this));
	}
}
