/*
 * Lazy singleton that passes each request to the API from RequestApiProvider and turns any
 * exception into a logged error. loadData also converts the response to text and parses it with
 * the RequestVo's own parser. The callback variants return nothing, and loadDataSync returns the
 * response string, or null on failure.
 */
package com.ralvelio.seven.business.impl;

import android.content.Context;

import com.ralvelio.seven.business.RequestApi;
import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.dao.provider.RequestApiProvider;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.RequestVo;

public class RequestApiImpl implements RequestApi {

	/**
	 * Declared volatile so that, together with the double check in getInstance, other threads see
	 * a fully built instance.
	 */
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
		String response = null;
		try {
			// toString turns the request's result into text. A null result throws
			// NullPointerException here, and the catch below turns it into a null return.
			response = RequestApiProvider.getRequestApi().request(requestDto).toString();
			// An empty response returns null without calling the parser.
			if (response == null || response.equals(""))
				return null;
			else {
				// The parser receives the RequestVo itself as well as the response text.
				return requestDto.getDataParser().parse(response, requestDto);
			}
		} catch (final Exception e) {
			Logger.error("AsynceRequestApiImpl", e);
			return null;
		}
	}

	@Override
	public void loadDataMosaicUrl(Context context, String baseUrl, String[] keys, String[] arrayObjects,
			final DataCallback callback) {
		try {
			// Exceptions thrown while starting the request are logged and not rethrown, and this
			// code does not pass them to the callback.
			RequestApiProvider.getRequestApi().requestMosaicUrl(context, baseUrl, keys, arrayObjects, callback);

		} catch (final Exception e) {
			Logger.error("AsynceRequestApiImpl", e);
		}
	}

	@Override
	public void loadDataNormal(Context context, String baseUrl, String[] keys, String[] arrayObjects,
			final DataCallback callback) {
		try {
			// Same handling as loadDataMosaicUrl: exceptions are logged, and the callback hears
			// nothing from this method.
			RequestApiProvider.getRequestApi().requestNormal(context, baseUrl, keys, arrayObjects, callback);

		} catch (final Exception e) {
			Logger.error("AsynceRequestApiImpl", e);
		}
	}

	@Override
	public String loadDataSync(Context context, String baseUrl, String[] keys, String[] arrayObjects) {
		try {
			// Returns whatever the provider returns; any exception becomes a logged error and a
			// null result.
			return RequestApiProvider.getRequestApi().requestSync(context, baseUrl, keys, arrayObjects);
		} catch (final Exception e) {
			Logger.error("AsynceRequestApiImpl", e);
			return null;
		}
	}
}
