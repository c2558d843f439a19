package com.ralvelio.seven.util;

import android.os.Environment;

/**
 * 文件目录
 */
public class AppDirs {

	// 图片缓存路径
	public static String imageCacheDir = Environment.getExternalStorageDirectory() + "/seven/imagecache/";

}
