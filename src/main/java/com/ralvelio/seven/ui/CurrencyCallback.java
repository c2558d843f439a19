/*
 * Parses the currency reply and, when status is "1", stores the currency name and rate in the
 * manager's score store and sets the global run time from openTime.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.util.Logger;

import org.json.JSONObject;

class CurrencyCallback implements DataCallback {
    final CurrencyRequestTask task;

    CurrencyCallback(CurrencyRequestTask requestTask) {
        task = requestTask;
    }

    @Override public void processDataFail(Object failInfo) {
        Logger.debug("AdsManager", failInfo.toString());
    }

    @Override public void processDataSuccess(Object data) {
        if (data != null) {
            try {
                // The result must be a JSON string; a missing key or a bad number throws into the
                // catch below, which only logs.
                JSONObject json = new JSONObject((String) data);
                String status = json.getString("status");

                if (status == null || !status.equals("1"))
                    return;
                String currencyName = json.getString("currencyName");
                Logger.debug("AdsManager", "currencyName:" + currencyName);

                String currencyRate = json.getString("currencyRate");
                Logger.debug("AdsManager", "currencyRate:" + currencyRate);

                // This is set before the store writes, so a later failure leaves it changed; a bad
                // rate also leaves the new name already stored. For example, currencyRate "0.5"
                // becomes 0.5f.
                DevConstants.DEV_RUNTIME = json.getInt("openTime");

                task.manager.scoreStore.setCurrencyName(AdsManager.appContext, currencyName);
                task.manager.scoreStore.setCurrencyRate(AdsManager.appContext, Float.parseFloat(currencyRate));
                

            } catch (Exception e) {
                Logger.error("AdsManager", e);
            }
        }
    }
}
