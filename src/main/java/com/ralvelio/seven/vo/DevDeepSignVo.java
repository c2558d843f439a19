/*
 * Stores one step's id, day, mark, interval, message, status and score type as a Serializable
 * bean, so a list of steps can be written along with the DevAdsVo that holds it.
 */
package com.ralvelio.seven.vo;

import java.io.Serializable;

/**
 * One sign-in step of a deep task.
 */
public class DevDeepSignVo implements Serializable {

	/**
	 * Kept at 1 so that steps already written stay readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An int here, while DevAdsVo keeps its own signid as a String, so copying between the two
	 * needs a conversion.
	 */
	private int signid;
	private String signDay;
	private int signEgg;
	private int signInterval;
	private int signMark;
	private String signMsg;
	private int signStatus;
	private String getScoreType;

	public int getSignid() {
		return signid;
	}

	public void setSignid(int signid) {
		this.signid = signid;
	}

	public String getSignDay() {
		return signDay;
	}

	public void setSignDay(String signDay) {
		this.signDay = signDay;
	}

	public int getSignEgg() {
		return signEgg;
	}

	public void setSignEgg(int signEgg) {
		this.signEgg = signEgg;
	}

	public int getSignInterval() {
		return signInterval;
	}

	public void setSignInterval(int signInterval) {
		this.signInterval = signInterval;
	}

	public int getSignMark() {
		return signMark;
	}

	public void setSignMark(int signMark) {
		this.signMark = signMark;
	}

	public String getSignMsg() {
		return signMsg;
	}

	public void setSignMsg(String signMsg) {
		this.signMsg = signMsg;
	}

	public int getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	public String getGetScoreType() {
		return getScoreType;
	}

	public void setGetScoreType(String getScoreType) {
		this.getScoreType = getScoreType;
	}

}
