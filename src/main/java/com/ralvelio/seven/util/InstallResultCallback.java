/*
 * Receives the result of a score request made by DevInstallScoreThread. A failure shows a toast on
 * the main thread, and a success passes the reply string back to the loader.
 */
package com.ralvelio.seven.util;

import android.os.Handler;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.vo.DevAdsVo;

class InstallResultCallback implements DataCallback {
    final DevInstallScoreThread loader;
    private final DevAdsVo adsVo;

    InstallResultCallback(DevInstallScoreThread thread, DevAdsVo sdkAdsVo) {
        loader = thread;
        adsVo = sdkAdsVo;
    }

    @Override
    public void processDataFail(Object obj) {
        // Toasts need a Looper thread, so the work is posted to the main looper, because this
        // callback may run elsewhere.
        new Handler(loader.getContext().getMainLooper()).post(new FailToastTask(this,obj));
    }

    @Override
    public void processDataSuccess(Object obj) {
        // A null success is ignored. Otherwise the reply must be a String and goes to
        // handleScoreResult with the ad type, 0 and the loader's current package.
        if (obj != null) {
            String str = (String) obj;
            Logger.debug("DevInstallGetterTask", "结果 ： " + str);
            loader.handleScoreResult(str, adsVo.getAd_type(), 0,
                    loader.currentPackage);
        }
    }
}
