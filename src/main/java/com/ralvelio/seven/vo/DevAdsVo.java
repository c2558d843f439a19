/*
 * Holds one ad as plain fields, with a getter and setter for most of them, including its nested
 * sign steps and display settings. The whole object goes through Java serialization. Each
 * non-transient field is therefore a primitive, a String, a String array, a List or another
 * Serializable value object, and a field of any other type would make writing the ad fail. Nothing
 * here checks or converts values: each setter stores exactly what it is given, null included.
 */
package com.ralvelio.seven.vo;

import android.graphics.Bitmap;
import java.io.Serializable;
import java.util.List;

/**
 * One ad as the server lists it, with its install, score and sign state. It travels as the "ad"
 * extra, so it is Serializable; its bitmaps are transient and are loaded again from their URLs.
 * softGetScoreId stays -1 until the server hands out a score id (did).
 */
public class DevAdsVo implements Serializable {

	/**
	 * Fixed at 1 so that a stored or passed ad stays readable when fields are added, with the new
	 * ones reading back as 0, false or null; changing a field's type breaks that.
	 */
	private static final long serialVersionUID = 1L;

	private int ad_type;
	/**
	 * Written along with the ad, so the list handed to setDeepSignList must be a Serializable
	 * implementation such as ArrayList, or serialization throws NotSerializableException; null is
	 * allowed.
	 */
	private List<DevDeepSignVo> deepSignList;
	private int installed;
	private String iteractiveBgUrl;
	/**
	 * May be null; when set, it is written along with the ad, since AdsParamsVo is itself
	 * Serializable.
	 */
	private AdsParamsVo params;
	private int scoreType;
	private String signMess;
	private int signType;
	/**
	 * A String here, unlike the int signid of each DevDeepSignVo in deepSignList.
	 */
	private String signid;
	private int signinterval;
	private int signmark;
	private String signDays;
	private int signStatus;
	private String softBtnActi;
	private String softBtnUnit;
	private String softComm;
	private String softCompany;
	/**
	 * The getter returns and the setter stores the array itself, not a copy, so writing into the
	 * returned array changes this ad.
	 */
	private String[] softDiyImageUrl;
	private String softDown;
	private String softDownCount;
	/**
	 * The initializer gives -1 only to ads built with new. A deserialized ad takes whatever value
	 * was written, because Serializable classes skip field initializers when read back.
	 */
	private int softGetScoreId = -1;
	private int softID;
	/**
	 * Left out of serialization, so getSoftIcon returns null on an ad that has just been read
	 * back; check for null before drawing it.
	 */
	private transient Bitmap softIcon;
	private String softIconUrl;
	private String softName;
	private String softPack;
	private String softPopImageUrl;
	/**
	 * Like softIcon, this is null after the ad is read back.
	 */
	private transient Bitmap softPopImages;
	private String softProperty;
	private String softRecomment;
	private String softScore;
	private int softScoreState;
	private String softSize;
	private int softType;
	private int softUrlType;
	/**
	 * Stays false until setCanGetScore(true) is called; an ad that is read back keeps the value
	 * that was written.
	 */
	private boolean canGetScore;

	public int getAd_type() {
		return ad_type;
	}

	public void setAd_type(int ad_type) {
		this.ad_type = ad_type;
	}

	public List<DevDeepSignVo> getDeepSignList() {
		return deepSignList;
	}

	public void setDeepSignList(List<DevDeepSignVo> deepSignList) {
		this.deepSignList = deepSignList;
	}

	public int getInstalled() {
		return installed;
	}

	public void setInstalled(int installed) {
		this.installed = installed;
	}

	public String getIteractiveBgUrl() {
		return iteractiveBgUrl;
	}

	public void setIteractiveBgUrl(String iteractiveBgUrl) {
		this.iteractiveBgUrl = iteractiveBgUrl;
	}

	public AdsParamsVo getParams() {
		return params;
	}

	public void setParams(AdsParamsVo params) {
		this.params = params;
	}

	public int getScoreType() {
		return scoreType;
	}

	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}

	public String getSignMess() {
		return signMess;
	}

	public void setSignMess(String signMess) {
		this.signMess = signMess;
	}

	public int getSignType() {
		return signType;
	}

	public void setSignType(int signType) {
		this.signType = signType;
	}

	public String getSignid() {
		return signid;
	}

	public void setSignid(String signid) {
		this.signid = signid;
	}

	public int getSigninterval() {
		return signinterval;
	}

	public void setSigninterval(int signinterval) {
		this.signinterval = signinterval;
	}

	public int getSignmark() {
		return signmark;
	}

	public void setSignmark(int signmark) {
		this.signmark = signmark;
	}

	public void setSignDays(String signDays) {
		this.signDays = signDays;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	public String getSoftBtnActi() {
		return softBtnActi;
	}

	public void setSoftBtnActi(String softBtnActi) {
		this.softBtnActi = softBtnActi;
	}

	public void setSoftBtnUnit(String softBtnUnit) {
		this.softBtnUnit = softBtnUnit;
	}

	public String getSoftComm() {
		return softComm;
	}

	public void setSoftComm(String softComm) {
		this.softComm = softComm;
	}

	public String getSoftCompany() {
		return softCompany;
	}

	public void setSoftCompany(String softCompany) {
		this.softCompany = softCompany;
	}

	public String[] getSoftDiyImageUrl() {
		return softDiyImageUrl;
	}

	public void setSoftDiyImageUrl(String[] softDiyImageUrl) {
		this.softDiyImageUrl = softDiyImageUrl;
	}

	public String getSoftDown() {
		return softDown;
	}

	public void setSoftDown(String softDown) {
		this.softDown = softDown;
	}

	public String getSoftDownCount() {
		return softDownCount;
	}

	public void setSoftDownCount(String softDownCount) {
		this.softDownCount = softDownCount;
	}

	public int getSoftGetScoreId() {
		return softGetScoreId;
	}

	public void setSoftGetScoreId(int softGetScoreId) {
		this.softGetScoreId = softGetScoreId;
	}

	public int getSoftID() {
		return softID;
	}

	public void setSoftID(int softID) {
		this.softID = softID;
	}

	public Bitmap getSoftIcon() {
		return softIcon;
	}

	public void setSoftIcon(Bitmap softIcon) {
		this.softIcon = softIcon;
	}

	public String getSoftIconUrl() {
		return softIconUrl;
	}

	public void setSoftIconUrl(String softIconUrl) {
		this.softIconUrl = softIconUrl;
	}

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public String getSoftPack() {
		return softPack;
	}

	public void setSoftPack(String softPack) {
		this.softPack = softPack;
	}

	public String getSoftPopImageUrl() {
		return softPopImageUrl;
	}

	public void setSoftPopImageUrl(String softPopImageUrl) {
		this.softPopImageUrl = softPopImageUrl;
	}

	public Bitmap getSoftPopImages() {
		return softPopImages;
	}

	public void setSoftPopImages(Bitmap softPopImages) {
		this.softPopImages = softPopImages;
	}

	public String getSoftProperty() {
		return softProperty;
	}

	public void setSoftProperty(String softProperty) {
		this.softProperty = softProperty;
	}

	public String getSoftRecomment() {
		return softRecomment;
	}

	public void setSoftRecomment(String softRecomment) {
		this.softRecomment = softRecomment;
	}

	public String getSoftScore() {
		return softScore;
	}

	public void setSoftScore(String softScore) {
		this.softScore = softScore;
	}

	public int getSoftScoreState() {
		return softScoreState;
	}

	public void setSoftScoreState(int softScoreState) {
		this.softScoreState = softScoreState;
	}

	public String getSoftSize() {
		return softSize;
	}

	public void setSoftSize(String softSize) {
		this.softSize = softSize;
	}

	public int getSoftType() {
		return softType;
	}

	public void setSoftType(int softType) {
		this.softType = softType;
	}

	public int getSoftUrlType() {
		return softUrlType;
	}

	public void setSoftUrlType(int softUrlType) {
		this.softUrlType = softUrlType;
	}

	public boolean isCanGetScore() {
		return canGetScore;
	}

	public void setCanGetScore(boolean canGetScore) {
		this.canGetScore = canGetScore;
	}

}
