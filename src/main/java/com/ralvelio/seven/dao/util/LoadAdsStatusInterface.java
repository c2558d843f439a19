/*
 * Callback pair reporting whether an ad data request produced a result or failed.
 */
package com.ralvelio.seven.dao.util;

public interface LoadAdsStatusInterface {
	/**
	 * 当请求到数据后，进行回调
	 * @param result
	 */
	public void loadAdsSuccess(Object result);
	
	/**
	 * 当请求到数据异常或者没有请求到数据的时候调用
	 */
	public void loadAdsFail();
}
