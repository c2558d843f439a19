/*
 * Asks the server for the currency settings at the server URL plus the currency path, and hands
 * the reply to CurrencyCallback.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.business.api.RequestProvider;
import com.ralvelio.seven.util.AppUtil;

class CurrencyRequestTask implements Runnable {
    final AdsManager manager;

    CurrencyRequestTask(AdsManager adsManager) {
        manager = adsManager;
    }

    @Override
    public void run() {
        String url = AppUtil.getServerUrl() + AppUtil.getCurrencyPath();
        RequestProvider.getRequestApi().loadDataNormal(AdsManager.appContext, url, null, null, new CurrencyCallback(this));
    }

}
