/*
 * Stores DevAdsVo records behind a static singleton and passes each operation to a BaseDbApi from
 * DbApiProvider. getInstance must run before any operation, because it stores the context that
 * each method uses for its lookup of dbApi when that field is still null.
 */
package com.ralvelio.seven.business.impl;

import android.content.Context;

import com.ralvelio.seven.business.DataBaseApi;
import com.ralvelio.seven.dao.BaseDbApi;
import com.ralvelio.seven.dao.provider.DbApiProvider;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

/**
 * Shares one static context and one db API. Every getInstance call overwrites the stored context
 * with the application context of the latest one given.
 */
public class DataBaseApiImpl implements DataBaseApi {

	private static Context context = null;

	private static DataBaseApiImpl sInstance = null;

	private static BaseDbApi dbApi = null;

	public static DataBaseApiImpl getInstance(Context context) {
		DataBaseApiImpl.context = context.getApplicationContext();
		if (sInstance == null) {
			sInstance = new DataBaseApiImpl();
		}
		if (dbApi == null) {
			dbApi = DbApiProvider.getDbApi(DataBaseApiImpl.context);
		}
		return sInstance;
	}

	@Override
	public boolean deleteAd(String packageName) {
		// Fetches the db API again with the stored context if it is still null; every operation
		// starts with the same guard.
		if (dbApi == null) {
			dbApi = DbApiProvider.getDbApi(context);
		}
		// Returns the db API's success flag unchanged.
		return dbApi.delete(packageName);
	}

	@Override
	public boolean insertAd(DevAdsVo... ads) {
		if (dbApi == null) {
			dbApi = DbApiProvider.getDbApi(context);
		}
		return dbApi.insert(ads);
	}

	@Override
	public List select(String selection, String selectionArgs[]) {
		if (dbApi == null) {
			dbApi = DbApiProvider.getDbApi(context);
		}
		// Returns the db API's list unchanged as a raw List.
		return dbApi.select(selection, selectionArgs);
	}

	@Override
	public boolean update(DevAdsVo object) {
		if (dbApi == null) {
			dbApi = DbApiProvider.getDbApi(context);
		}
		return dbApi.update(object);
	}

}
