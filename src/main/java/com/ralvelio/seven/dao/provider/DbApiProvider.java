/*
 * Hands out the BaseDbApi singleton and passes the given context on to DbApiImpl.getInstance on
 * every call.
 */
package com.ralvelio.seven.dao.provider;

import android.content.Context;

import com.ralvelio.seven.dao.BaseDbApi;
import com.ralvelio.seven.dao.request.DbApiImpl;

public class DbApiProvider {

	public static BaseDbApi getDbApi(Context context){
		return DbApiImpl.getInstance(context);
	}
}
