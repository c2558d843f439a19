package com.ralvelio.seven.business.impl;

import android.content.Context;

import com.ralvelio.seven.business.RequestApi;
import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.dao.provider.RequestApiProvider;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.RequestVo;

public class RequestApiImpl implements RequestApi {

	private static volatile RequestApiImpl sInstance = null;

	public static RequestApiImpl getInstance() {
		if (sInstance == null) {
			synchronized (RequestApiImpl.class) {
				if (sInstance == null)
					sInstance = new RequestApiImpl();
			}
		}
		return sInstance;
	}

	@Override
	public Object loadData(RequestVo requestDto) {
		String url = null;
		Object object = null;
		try {
			// toString throws on a null response; the catch below turns that into a null return.
			url = RequestApiProvider.getRequestApi().request(requestDto).toString();
			if (url == null || url.equals(""))
				return null;
			else {
				// The response body is passed to the parser as its first argument, despite the
				// variable name.
				object = requestDto.getDataParser().parse(url, requestDto);
			}
		} catch (final Exception e) {
			Logger.error("AsynceRequestApiImpl", e);
			return null;
		}

		return object;
	}

	/**
	 * Exceptions are logged and swallowed, so the callback may never fire on failure.
	 */
	@Override
	public void loadDataMosaicUrl(Context context, String baseUrl, String[] keys, String[] arrayObjects,
			final DataCallback callback) {
		try {
			RequestApiProvider.getRequestApi().requestMosaicUrl(context, baseUrl, keys, arrayObjects, callback);

		} catch (final Exception e) {
			Logger.error("AsynceRequestApiImpl", e);
		}
	}

	@Override
	public void loadDataNormal(Context context, String baseUrl, String[] keys, String[] arrayObjects,
			final DataCallback callback) {
		try {
			RequestApiProvider.getRequestApi().requestNormal(context, baseUrl, keys, arrayObjects, callback);

		} catch (final Exception e) {
			Logger.error("AsynceRequestApiImpl", e);
		}
	}

	@Override
	public String loadDataSync(Context context, String baseUrl, String[] keys, String[] arrayObjects) {
		String result = null;
		try {
			// Returns null both for a failed request and for a null response; the two cannot be
			// told apart.
			result = RequestApiProvider.getRequestApi().requestSync(context, baseUrl, keys, arrayObjects);
			return result;
		} catch (final Exception e) {
			Logger.error("AsynceRequestApiImpl", e);
			return null;
		}
	}
}
