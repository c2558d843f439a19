package com.ralvelio.seven.business.api;

import com.ralvelio.seven.business.RequestApi;
import com.ralvelio.seven.business.impl.RequestApiImpl;

public  class RequestProvider {
	/**
	 * Each call may create a fresh instance; see RequestApiImpl.getInstance.
	 */
	public static  RequestApi getRequestApi() {
		return RequestApiImpl.getInstance();
	}
}
