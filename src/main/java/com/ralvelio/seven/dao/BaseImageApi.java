/*
 * Declares image access: image bytes fetched and saved by app name and image URL, and icon
 * drawables for a package name or an APK file path.
 */
package com.ralvelio.seven.dao;

import android.graphics.drawable.Drawable;

public interface BaseImageApi {
	
	public byte[] getBitmapImage(String appname,String imageUrl);
	
	public Drawable getDrawableImage(String packageName);
	
	public Drawable getDrawableApkFile(String filePath);
	
	public void saveBitmapImage(String appname,String imageUrl,byte[] byteArray);
	
}
