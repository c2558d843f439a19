/*
 * Shows a long toast, using the score unit from DeviceInfoUtil, saying the app was left before the
 * required run time; the monitoring loop posts it to the main handler.
 */
package com.ralvelio.seven.util;

import android.widget.Toast;

class ShowNotEnoughTimeToast implements Runnable {
	final DevInstallScoreThread owner;

	ShowNotEnoughTimeToast(final DevInstallScoreThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		String score_unit = DeviceInfoUtil.getInstance(owner
				.getContext()).getScoreUnit(owner.getContext());
		Toast.makeText(
				owner.getContext(),
				"您没有到达规定的运行时间，获取" + score_unit
						+ "失败.", Toast.LENGTH_LONG)
				.show();
	}
}
