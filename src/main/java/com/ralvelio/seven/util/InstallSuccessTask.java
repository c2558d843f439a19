/*
 * Runs after points are earned for an installed app. It shows a success toast with the score and
 * the unit from DeviceInfoUtil, and tells the ads store. It then sends a broadcast and drops the
 * package from SOFT_INSTALLED_MAP.
 */
package com.ralvelio.seven.util;

import android.content.Intent;
import android.widget.Toast;

import com.ralvelio.seven.ui.AdsManager;
import com.ralvelio.seven.vo.DevAdsVo;

class InstallSuccessTask implements Runnable {
    final DevInstallScoreThread loader;
    private final DeviceInfoUtil helper;
    private final int score;
    private final DevAdsVo adsVo;
    private final String packageName;

    InstallSuccessTask(DevInstallScoreThread thread, DeviceInfoUtil deviceHelper, int score, DevAdsVo sdkAdsVo, String inputPackage) {
        loader = thread;
        helper = deviceHelper;
        this.score = score;
        adsVo = sdkAdsVo;
        packageName = inputPackage;
    }

    @Override
    public void run() {
        String scoreUnit = helper.getScoreUnit(loader.getContext());
        Toast.makeText(loader.getContext(), "获取" + score + scoreUnit + "成功", Toast.LENGTH_LONG).show();

        if (AdsManager.adsStore != null) {
            AdsManager.adsStore.notifySucceed(score);
        }
        // A score type of 0 sends the score-success broadcast. Any other value sends the VIP
        // sign-success broadcast.
        if (adsVo.getScoreType() == 0) {
            loader.getContext().sendBroadcast(new Intent("cn.android.get_score_success"));
        } else {
            loader.getContext().sendBroadcast(new Intent("cn.android.vip.signsuccess"));
        }

        // Removing the package means it is no longer tracked as installed and waiting for a score.
        DevConstants.SOFT_INSTALLED_MAP.remove(packageName);
    }
}
