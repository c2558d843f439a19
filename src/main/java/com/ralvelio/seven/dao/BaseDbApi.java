/*
 * Declares insert, delete, update and select over stored DevAdsVo records, with delete working by
 * app id.
 */
package com.ralvelio.seven.dao;

import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

public interface BaseDbApi {

	public boolean insert(DevAdsVo... values);

	public boolean delete(String appId);

	public boolean update(DevAdsVo values);

	public List select(String selection, String[] selectionArgs);
	
}
