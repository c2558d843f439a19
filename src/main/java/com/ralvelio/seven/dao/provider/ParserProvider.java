package com.ralvelio.seven.dao.provider;

import com.ralvelio.seven.dao.ResponseParser;
import com.ralvelio.seven.dao.request.AdsListParser;
import com.ralvelio.seven.dao.request.AppDetailParser;
import com.ralvelio.seven.dao.request.MiniAdsParser;
import com.ralvelio.seven.dao.request.MoreCustomAdsParser;
import com.ralvelio.seven.dao.request.TableScreenAdsParser;

/**
 * Maps each kind of request to its parser singleton; each method is named after the ads it parses.
 */
public class ParserProvider {

	public static ResponseParser getMiniAdsParser(){
		return MiniAdsParser.getInstance();
	}
	
	public static ResponseParser getInterAdsParser(){
		return AdsListParser.getInstance();
	}
	
	public static ResponseParser getAdListParser(){
		return MoreCustomAdsParser.getInstance();
	}
	
	public static ResponseParser getDetailParser(){
		return AppDetailParser.getInstance();
	}
	
	public static ResponseParser getPopAdParser(){
		return TableScreenAdsParser.getInstance();
	}
	
}
