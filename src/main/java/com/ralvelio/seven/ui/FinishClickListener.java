/*
 * Closes the DevFuns screen when the close control is tapped.
 */
package com.ralvelio.seven.ui;

import android.view.View;

/**
 * 关闭墙点击事件
 */
class FinishClickListener implements View.OnClickListener
{
	final DevFuns devFuns;

	FinishClickListener(DevFuns devFuns)
	{
		this.devFuns = devFuns;
	}

	public void onClick(View v) {
		devFuns.finish();
	}
}
