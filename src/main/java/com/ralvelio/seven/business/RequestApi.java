/*
 * Declares data requests. loadData runs a RequestVo and parses the response, the two callback
 * variants send a base URL with key and value arrays, and loadDataSync returns the raw response
 * string.
 */
package com.ralvelio.seven.business;

import android.content.Context;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.vo.RequestVo;

public interface RequestApi {
	public abstract Object loadData(RequestVo requestDto);

	public abstract void loadDataNormal(Context context, String baseUrl, String[] keys, String[] arrays,
			DataCallback callback);

	public abstract void loadDataMosaicUrl(Context context, String baseUrl, String[] keys, String[] arrays,
			DataCallback callback);

	public abstract String loadDataSync(Context context, String baseUrl, String[] keys, String[] arrays);
}
