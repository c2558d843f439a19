package com.ralvelio.seven.dao.request;

import com.ralvelio.seven.dao.ResponseParser;

/**
 * Parses the reply of the single custom ad (AdsManager.loadDetailAd) into a list of DevAdsVo (see AdsItemsParser).
 */
public class AppDetailParser extends AdsItemsParser {

	/**
	 * Overrides nothing, so each ad carries only the common keys.
	 */
	private static final ResponseParser instance = new AppDetailParser();

	private AppDetailParser() {
		super("AppDetailParser");
	}

	public static ResponseParser getInstance() {
		return instance;
	}
}
