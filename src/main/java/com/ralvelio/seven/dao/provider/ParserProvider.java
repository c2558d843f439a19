package com.ralvelio.seven.dao.provider;

import com.ralvelio.seven.dao.ResponseParser;
import com.ralvelio.seven.dao.request.AdsListParser;
import com.ralvelio.seven.dao.request.AppDetailParser;
import com.ralvelio.seven.dao.request.MiniAdsParser;
import com.ralvelio.seven.dao.request.MoreCustomAdsParser;
import com.ralvelio.seven.dao.request.TableScreenAdsParser;

/**
 * Maps each use to its parser singleton; the method names do not match the parser class names, so
 * check the mapping before changing it.
 */
public class ParserProvider {

	public static ResponseParser getScoreParser(){
		return MiniAdsParser.getInstance();
	}
	
	public static ResponseParser getUpdateParser(){
		return AdsListParser.getInstance();
	}
	
	public static ResponseParser getSignParser(){
		return MoreCustomAdsParser.getInstance();
	}
	
	public static ResponseParser getDetailParser(){
		return AppDetailParser.getInstance();
	}
	
	public static ResponseParser getAdsParser(){
		return TableScreenAdsParser.getInstance();
	}
	
}
