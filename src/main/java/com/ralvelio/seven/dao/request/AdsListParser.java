package com.ralvelio.seven.dao.request;

import com.ralvelio.seven.dao.ResponseParser;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.RequestVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the reply of the interactive ads (AdsManager.showInter) into a list of DevAdsVo (see
 * AdsItemsParser). Each ad also gets the request's display params, its banner image "appimage"
 * (the icon when absent) and its link type "urltype": 1 download, 2 web page, other score wall.
 */
public class AdsListParser extends AdsItemsParser {

	/**
	 * The parser holds no per-request state, so this one instance is shared.
	 */
	private static final ResponseParser instance = new AdsListParser();

	private AdsListParser() {
		super("AdsListParser");
	}

	public static ResponseParser getInstance() {
		return instance;
	}

	@Override
	void fill(DevAdsVo adsVo, JSONObject item, RequestVo requestVo) throws JSONException {
		adsVo.setParams(requestVo.getAdsParams());
		// "logo" is always read by the common keys first, so the fallback is present whenever
		// parsing gets this far.
		adsVo.setIteractiveBgUrl(item.has("appimage") ? item.getString("appimage") : item.getString("logo"));
		// Absent means 0, which falls into the score-wall case.
		adsVo.setSoftUrlType(item.has("urltype") ? item.getInt("urltype") : 0);
	}
}
