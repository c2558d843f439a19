/*
 * Moves one package's ad out of SOFT_INSTALLING once its install is detected. An ad that can earn
 * score is copied into SOFT_INSTALLED_MAP, where DevInstallScoreThread looks for it. The ad is
 * always removed from SOFT_INSTALLING and is inserted into the database when no row with its appid
 * exists.
 */
package com.ralvelio.seven.util;

import android.content.Context;

import com.ralvelio.seven.business.DataBaseApi;
import com.ralvelio.seven.business.api.DataBaseProvider;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

/**
 * 获取应用安装task
 *应用安装成功后，将此应用从“安装中”的缓存中移除，接着将此应用添加到应用数据库中保存，并且保存此应用的安装id
 */

class InstallScoreTask implements Runnable {
	private final Context context;
	private final String softKey;

	InstallScoreTask(final DevInstallGetter getter,
			final Context context,
			final String currentPackage) {
		this.context = context;
		this.softKey = currentPackage;
	}

	public void run() {
		try {
			DataBaseApi dataBaseApi = DataBaseProvider
					.getDataBaseApi(this.context);
			DevAdsVo adsVo = DevConstants.SOFT_INSTALLING
					.get(softKey);
			if (DevConstants.SOFT_INSTALLING == null || !DevConstants.SOFT_INSTALLING
					.containsKey(softKey)) {
				Logger
						.debug("DevInstallGetter", "不能获取积分，不开启监听线程");
				return;
			}
			int currentPackageId = adsVo.getSoftID();
			Logger.debug("DevInstallGetter",
					"应用获取积分id: " + adsVo.getSoftGetScoreId());
			if (adsVo.isCanGetScore()) {
				adsVo.setInstalled(1);
				adsVo.setSoftScoreState(0);
				// A signmark of 1 forces score type 1, for sign-in; otherwise type 0 stays 0 and
				// any other type is kept as it is.
				if (adsVo.getSignmark() == 1) {
					adsVo.setScoreType(1);
					Logger
							.debug("DevInstallGetter",
									"此软件是签到获取积分 signMark: "
											+ adsVo.getSignmark());
				} else if (adsVo.getScoreType() == 0) {
					Logger.debug("DevInstallGetter",
							"此软件是普通获取积分  scoreId: "
									+ adsVo.getSoftGetScoreId());
					adsVo.setScoreType(0);
				}
				DevConstants.SOFT_INSTALLED_MAP
						.put(softKey,
								DevConstants.SOFT_INSTALLING
										.get(softKey));
			} else {
				// An ad that cannot earn score is stored as already scored and never enters
				// SOFT_INSTALLED_MAP.
				adsVo.setSoftScoreState(1);
				adsVo.setInstalled(1);
			}
			DevConstants.SOFT_INSTALLING
					.remove(softKey);
			List records = dataBaseApi
					.select("appid=?", new String[] { String
							.valueOf(currentPackageId) });
			// The ad is inserted only when the select by appid finds no row, so a reinstall does
			// not add a second record.
			if (records == null || records.size() <= 0) {
				Logger.debug("DevInstallGetter", "添加广告进数据库 "
						+ dataBaseApi.insertAd(adsVo));
			}
		} catch (Exception ex) {
			Logger.error("DevInstallGetter", ex);

		}
	}
}
