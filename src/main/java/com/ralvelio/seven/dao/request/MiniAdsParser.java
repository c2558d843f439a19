package com.ralvelio.seven.dao.request;

import com.ralvelio.seven.dao.ResponseParser;

/**
 * Parses the reply of the mini ads (AdsManager.showMini) into a list of DevAdsVo (see AdsItemsParser).
 */
public class MiniAdsParser extends AdsItemsParser {

	/**
	 * Overrides nothing, so each ad carries only the common keys.
	 */
	private static final ResponseParser instance = new MiniAdsParser();

	private MiniAdsParser() {
		super("MiniAdsParser");
	}

	public static ResponseParser getInstance() {
		return instance;
	}
}
