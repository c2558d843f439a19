package com.ralvelio.seven.ui.view;

import com.ralvelio.seven.business.api.RequestProvider;
import com.ralvelio.seven.util.AppUtil;

import java.util.ArrayList;

class DevTurnplateLoader implements Runnable {
	final DevTurnplate turnplate;

	DevTurnplateLoader(DevTurnplate devTurnplate) {
		turnplate = devTurnplate;
	}

	@Override
	public void run() {

		// Shared lists are replaced before each request, so earlier results are dropped.
		DevTurnplate.ads = new ArrayList();
		DevTurnplate.cachedAds = new ArrayList();
		// Request URL is the API host followed by the mosaic path.
		String s = (new StringBuilder(String.valueOf(AppUtil.getApiHost()))).append(AppUtil.getMosaicUrlPath()).toString();
        RequestProvider.getRequestApi().loadDataMosaicUrl(turnplate.context, s, null, null, new DevTurnplateCallback(this));
	}
}
