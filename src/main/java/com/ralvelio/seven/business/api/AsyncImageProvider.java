/*
 * Static entry point that returns the process-wide AsyncImageApiImpl, which is created with the
 * given context on the first call.
 */
package com.ralvelio.seven.business.api;

import android.content.Context;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.impl.AsyncImageApiImpl;

public class AsyncImageProvider {

	public static AsyncImageApi getAsyncImageApi(final Context context) {
		return AsyncImageApiImpl.getInstance(context);
	}
}
