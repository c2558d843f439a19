/*
 * Hands out the BaseRequestApi returned by BaseRequestApiImpl.getInstance, which needs no context.
 */
package com.ralvelio.seven.dao.provider;

import com.ralvelio.seven.dao.BaseRequestApi;
import com.ralvelio.seven.dao.request.BaseRequestApiImpl;

public class RequestApiProvider {

	public static BaseRequestApi getRequestApi(){
		return BaseRequestApiImpl.getInstance();
	}
}
