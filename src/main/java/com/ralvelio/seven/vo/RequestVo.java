/*
 * Groups everything one ad request needs into a plain mutable bean: the target URL, the parser for
 * its reply, the reply format and the view settings. It is not Serializable, and it keeps strong
 * references to a Context and a LinearLayout, so holding a RequestVo also keeps that context and
 * layout alive.
 */
package com.ralvelio.seven.vo;

import android.content.Context;
import android.widget.LinearLayout;

import com.ralvelio.seven.dao.ResponseParser;

/**
 * One ad request: where it goes, how its reply is parsed, and the settings of the views built
 * from it. adsType: 1 popup, 4 mini, 5 detail, 6 list, 7 interactive; returnedDataType 0 is JSON text.
 */
public class RequestVo {

	private Context context;
	/**
	 * The parser the reply is handed to; it is null until setDataParser is called.
	 */
	private ResponseParser dataParser;
	private String requestUrl;
	private int returnedDataType;
	private LinearLayout linearLayout;
	private int adsType;
	private int itemNum;
	private int adsAnimiType;
	/**
	 * May be null, and each value inside it may be null as well, as AdsParamsVo allows.
	 */
	private AdsParamsVo adsParams;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ResponseParser getDataParser() {
		return dataParser;
	}

	public void setDataParser(ResponseParser dataParser) {
		this.dataParser = dataParser;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public int getReturnedDataType() {
		return returnedDataType;
	}

	public void setReturnedDataType(int returnedDataType) {
		this.returnedDataType = returnedDataType;
	}

	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	public void setLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}

	public void setAdsType(int adsType) {
		this.adsType = adsType;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public void setAdsAnimiType(int adsAnimiType) {
		this.adsAnimiType = adsAnimiType;
	}

	public AdsParamsVo getAdsParams() {
		return adsParams;
	}

	public void setAdsParams(AdsParamsVo adsParams) {
		this.adsParams = adsParams;
	}
}
