/*
 * Static entry point for the request API; unlike the image and database providers, it takes no
 * context.
 */
package com.ralvelio.seven.business.api;

import com.ralvelio.seven.business.RequestApi;
import com.ralvelio.seven.business.impl.RequestApiImpl;

public  class RequestProvider {
	/**
	 * Returns the shared RequestApiImpl.
	 */
	public static  RequestApi getRequestApi() {
		return RequestApiImpl.getInstance();
	}
}
