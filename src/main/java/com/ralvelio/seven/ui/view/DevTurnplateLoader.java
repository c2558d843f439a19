/*
 * Starts a wheel ad load: it replaces DevTurnplate's static ads and cachedAds with new empty
 * lists, then requests the API host's mosaic path with a DevTurnplateCallback that fills them.
 */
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

		// Because the lists are reset before the request, a reload starts from empty lists instead
		// of adding to the previous ones.
		DevTurnplate.ads = new ArrayList();
		DevTurnplate.cachedAds = new ArrayList();
		String url = AppUtil.getApiHost() + AppUtil.getMosaicUrlPath();
        RequestProvider.getRequestApi().loadDataMosaicUrl(turnplate.context, url, null, null, new DevTurnplateCallback(this));
	}
}
