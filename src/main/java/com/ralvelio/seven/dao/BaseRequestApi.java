/*
 * Declares network requests: two forms that report through a DataCallback, one that returns a
 * String directly, and a generic one driven by a RequestVo.
 */
package com.ralvelio.seven.dao;

import android.content.Context;

import com.ralvelio.seven.vo.RequestVo;

public interface BaseRequestApi {

	public void requestNormal(Context context, String url, String[] params, String[] values, DataCallback callback);

	public void requestMosaicUrl(Context context, String url, String[] keys, String[] values, DataCallback callback);

	public String requestSync(Context context, String url, String[] params, String[] values);

	public Object request(RequestVo requestVo);

}
