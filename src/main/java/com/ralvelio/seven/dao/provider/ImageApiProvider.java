/*
 * Hands out the BaseImageApi singleton. ImageApiImpl keeps only the context given on the first
 * call.
 */
package com.ralvelio.seven.dao.provider;

import android.content.Context;

import com.ralvelio.seven.dao.BaseImageApi;
import com.ralvelio.seven.dao.request.ImageApiImpl;

public class ImageApiProvider {

	public static BaseImageApi getImageApi(Context context){
		return ImageApiImpl.getInstance(context);
	}
}
