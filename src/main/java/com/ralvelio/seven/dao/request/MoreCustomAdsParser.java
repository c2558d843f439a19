package com.ralvelio.seven.dao.request;

import com.ralvelio.seven.dao.ResponseParser;

/**
 * Parses the reply of the ad-list dialog (AdsManager.showAdList) into a list of DevAdsVo (see AdsItemsParser).
 */
public class MoreCustomAdsParser extends AdsItemsParser {

	/**
	 * Overrides nothing, so only the common keys are read for each ad.
	 */
	private static final ResponseParser instance = new MoreCustomAdsParser();

	private MoreCustomAdsParser() {
		super("MoreCustomAdsParser");
	}

	public static ResponseParser getInstance() {
		return instance;
	}
}
