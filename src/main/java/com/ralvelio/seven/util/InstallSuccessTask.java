package com.ralvelio.seven.util;

import android.content.Intent;
import android.widget.Toast;

import com.ralvelio.seven.ui.AdsManager;
import com.ralvelio.seven.vo.DevAdsVo;

class InstallSuccessTask implements Runnable {
    final DevInstallScoreThread loader;
    private final DeviceInfoUtil helper;
    private final int adId;
    private final DevAdsVo adsVo;
    private final String packageName;

    InstallSuccessTask(DevInstallScoreThread patternWrapper, DeviceInfoUtil deviceHelper, int id, DevAdsVo sdkAdsVo, String inputPackage) {
        loader = patternWrapper;
        helper = deviceHelper;
        adId = id;
        adsVo = sdkAdsVo;
        packageName = inputPackage;
    }

    @Override
    public void run() {
        String packName = helper.getScoreUnit(loader.getContext());
        Toast.makeText(loader.getContext(), "获取" + adId + packName + "成功", Toast.LENGTH_LONG).show();

        if (AdsManager.adsStore != null) {
            AdsManager.adsStore.notifySucceed(adId);
        }
        if (adsVo.getScoreType() == 0) {
            loader.getContext().sendBroadcast(new Intent("cn.android.get_score_success"));
        } else {
            loader.getContext().sendBroadcast(new Intent("cn.android.vip.signsuccess"));
        }

        DevConstants.SOFT_INSTALLED_MAP.remove(packageName);
    }
}
