/*
 * Handles the reply to the check-soft request, which is sent when an ad has no score id yet.
 * parseInstallId parses a non-blank reply. A non-zero did becomes the ad's score id, marks the ad
 * able to score and sends the normal score request, while 0 ends the chain; failures are ignored.
 */
package com.ralvelio.seven.util;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.vo.DevAdsVo;

class SoftPermissionCallback implements DataCallback {
	private final DevAdsVo vo;
	final DevInstallScoreThread owner;

	SoftPermissionCallback(
			DevInstallScoreThread thread, DevAdsVo currentVo) {
		owner = thread;
		vo = currentVo;
	}

	public void processDataFail(Object obj) { }

	public void processDataSuccess(Object obj) {
		String response = null;
		if (obj != null && (response = obj.toString()) != null
				&& response.trim().length() > 0) {
			Logger.debug("DevLoder", "检测软件下载权限:" + response);
			int installId = owner
					.parseInstallId(response);
			if (installId != 0) {
				vo.setSoftGetScoreId(installId);
				vo.setCanGetScore(true);
				owner.requestNormalScore(vo);
			} else {
				Logger.debug("DevLoder",
						"checkSoftId为0，不允许下载");
			}
		}
	}
}
