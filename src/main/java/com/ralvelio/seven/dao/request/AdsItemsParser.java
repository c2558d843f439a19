package com.ralvelio.seven.dao.request;

import com.ralvelio.seven.dao.ResponseParser;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.RequestVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply shape that TableScreenAdsParser reads, shared by the mini, interactive, list and
 * detail ad parsers: status 1 and "data" keyed "1" to "n", one ad each. Any other status, or a
 * returned data type other than 0 (JSON text), gives an empty list. When the request sets an
 * item number, at most that many ads are kept.
 */
abstract class AdsItemsParser extends ResponseParser {

	/**
	 * Set by each subclass so log lines show which parser ran.
	 */
	private final String TAG;

	AdsItemsParser(String tag) {
		TAG = tag;
	}

	@Override
	public Object parse(Object result, RequestVo requestVo) throws JSONException {
		List<DevAdsVo> adsList = new ArrayList<DevAdsVo>();
		// Checked before any parsing, so a reply that is not JSON text never reaches the
		// JSONObject constructor.
		if (requestVo.getReturnedDataType() != 0) {
			Logger.debug(TAG, "数据解析器不对");
			return adsList;
		}
		// Malformed text, or a missing or non-integer "status", throws JSONException to the caller
		// instead of giving an empty list.
		JSONObject jsonObject = new JSONObject(result.toString());
		int status = jsonObject.getInt("status");
		if (status != 1) {
			Logger.debug(TAG, "status:" + status + "," + "没有可展示的广告");
			return adsList;
		}
		JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
		int adsNum = dataObject.length();
		// Example: five ads and an item number of 3 keep ads "1" to "3". An item number of 0 or 8
		// keeps all five.
		if (requestVo.getItemNum() > 0 && requestVo.getItemNum() < adsNum) {
			adsNum = requestVo.getItemNum();
		}
		// Keys must run from "1" to n with no gap. length() counts every key, and getString throws
		// on a missing number.
		for (int i = 1; i <= adsNum; i++) {
			JSONObject item = new JSONObject(dataObject.getString(String.valueOf(i)));
			DevAdsVo adsVo = new DevAdsVo();
			// These six keys are required. If any one is absent, the whole reply throws, not just
			// that ad.
			adsVo.setSoftID(item.getInt("appid"));
			adsVo.setSoftName(item.getString("title"));
			adsVo.setSoftDown(item.getString("download"));   //下载地址
			adsVo.setSoftPack(item.getString("packagename"));
			adsVo.setSoftIconUrl(item.getString("logo"));
			adsVo.setSoftComm(item.getString("recommend"));  //提示信息
			// The remaining keys are optional and fall back to the defaults shown.
			adsVo.setSoftBtnActi(item.has("sendtype") ? item.getString("sendtype") : "");
			adsVo.setSoftScore(item.has("egg") ? String.valueOf(item.getInt("egg")) : "0");
			adsVo.setInstalled(item.has("install") ? item.getInt("install") : 0);
			//签名内容, signmark defaults to 3 (no sign) as in the other parsers
			adsVo.setSignType(item.has("signcontrol") ? item.getInt("signcontrol") : 0);
			adsVo.setSignmark(item.has("signmark") ? item.getInt("signmark") : 3);
			adsVo.setSignid(item.has("signid") ? item.getString("signid") : "");
			adsVo.setSignMess(item.has("signmsg") ? item.getString("signmsg") : "");
			adsVo.setSignStatus(item.has("signstatus") ? item.getInt("signstatus") : 0);
			// Runs after the common keys are set, so a subclass may also overwrite them.
			fill(adsVo, item, requestVo);
			adsList.add(adsVo);
		}
		Logger.debug(TAG, "解析广告数据: " + adsList.size());
		return adsList;
	}

	/** Sets what one kind of ad reads beyond the common keys; nothing by default. */
	void fill(DevAdsVo adsVo, JSONObject item, RequestVo requestVo) throws JSONException {
	}
}
