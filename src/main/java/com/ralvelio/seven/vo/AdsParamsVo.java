/*
 * Carries six optional display values as boxed Integers, so that null can mark a value the server
 * or caller never set.
 */
package com.ralvelio.seven.vo;

import java.io.Serializable;

/**
 * Display settings of the mini and interactive ads; null means unset.
 */
public class AdsParamsVo implements Serializable {

	/**
	 * Kept fixed so that an instance serialized before a field is added can still be read back,
	 * with the new field then null.
	 */
	private static final long serialVersionUID = 1L;

	private Integer adsAnimType;
	private Integer adsBgColor;
	private Integer adsForegoundColor;
	private Integer adsHeight;
	private Integer adsWidth;
	private Integer adsTypeFaceSize;

	/**
	 * Getters hand back null when a value is unset, and unboxing that into an int throws
	 * NullPointerException, so callers must check first.
	 */
	public Integer getAdsAnimType() {
		return adsAnimType;
	}

	public void setAdsAnimType(Integer adsAnimType) {
		this.adsAnimType = adsAnimType;
	}

	public Integer getAdsBgColor() {
		return adsBgColor;
	}

	public void setAdsBgColor(Integer adsBgColor) {
		this.adsBgColor = adsBgColor;
	}

	public Integer getAdsForegoundColor() {
		return adsForegoundColor;
	}

	public void setAdsForegoundColor(Integer adsForegoundColor) {
		this.adsForegoundColor = adsForegoundColor;
	}

	public Integer getAdsHeight() {
		return adsHeight;
	}

	public void setAdsHeight(Integer adsHeight) {
		this.adsHeight = adsHeight;
	}

	public Integer getAdsWidth() {
		return adsWidth;
	}

	public void setAdsWidth(Integer adsWidth) {
		this.adsWidth = adsWidth;
	}

	public Integer getAdsTypeFaceSize() {
		return adsTypeFaceSize;
	}

	public void setAdsTypeFaceSize(Integer adsTypeFaceSize) {
		this.adsTypeFaceSize = adsTypeFaceSize;
	}

}
