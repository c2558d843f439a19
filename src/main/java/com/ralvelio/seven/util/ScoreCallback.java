/*
 * Receives the reply to the sign-in score request. Success text goes to the owning thread's
 * handleScoreResult with the ad's type and the thread's current package. A failure posts
 * ShowScoreErrorToast to the main looper, and a null success payload is ignored.
 */
package com.ralvelio.seven.util;

import android.os.Handler;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.vo.DevAdsVo;

class ScoreCallback implements DataCallback {

	final DevInstallScoreThread owner;
	private final DevAdsVo vo;

	ScoreCallback(DevInstallScoreThread thread, DevAdsVo currentVo) {
		owner = thread;
		vo = currentVo;
	}

	public void processDataFail(Object obj) {
		// 可在此显示出服务器返回的exception信息
		new Handler(owner.getContext().getMainLooper())
				.post(new ShowScoreErrorToast(this, obj));
	}

	public void processDataSuccess(Object obj) {
		if (obj != null) {
			owner.handleScoreResult((String) obj, vo.getAd_type(), 0,
					owner.currentPackage);
		}

	}

}
