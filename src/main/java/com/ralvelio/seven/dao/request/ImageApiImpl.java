/*
 * Loads app images. Byte images are read first from the on-disk cache directory, downloaded
 * through an image loader only when missing, and then written back to disk. Icons come from an
 * installed package through PackageManager, or straight from an APK file through reflection on
 * framework classes. A single instance keeps the context from the first getInstance call.
 */
package com.ralvelio.seven.dao.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ralvelio.seven.dao.BaseImageApi;
import com.ralvelio.seven.util.AppDirs;
import com.ralvelio.seven.util.DevFileUtil;
import com.ralvelio.seven.util.Logger;
import com.imgcache.loader.core.AsynImgCacheLoader;
import com.imgcache.loader.factory.LoaderFactory;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ImageApiImpl implements BaseImageApi{
	
	/**
	 * The context passed to the first getInstance call; contexts passed to later calls are
	 * ignored.
	 */
	private Context context = null;

	private static ImageApiImpl instance = null;
	
	/**
	 * The cache directory is read from AppDirs once, when the single instance is built.
	 */
	private String cacheDir = AppDirs.imageCacheDir;

	private ImageApiImpl(Context context) {
		super();
		this.context = context;
	}

	public static ImageApiImpl getInstance(Context context) {
		if (instance == null) {
			instance = new ImageApiImpl(context);
		}
		return instance;
	}

	/**
	 * Builds the cache file name from the app name and the last path segment of the URL. Example:
	 * "Foo" and "img/icon.png" give "Foo_icon.png.mumayi". A URL without "/" uses the whole
	 * string, and a null imageUrl throws.
	 */
	private String buildImageFileName(String appname,String imageUrl) {
		StringBuilder builder = new StringBuilder();
		builder.append(appname);
		builder.append("_");
		builder.append(imageUrl.substring(imageUrl
				.lastIndexOf("/") + 1));
		builder.append(".mumayi");
		return builder.toString();
	}
	
	private byte[] loadLocalImage(String fileName) {
		return DevFileUtil.getInstance().readFileAt(cacheDir, fileName);
	}
	
	/**
	 * A cached file wins. Only a missing or empty file triggers a download, and a non-empty
	 * download is saved so the next call reads it from disk.
	 */
	public byte[] getBitmapImage(String appname,String imageUrl) {
		String fileName = buildImageFileName(appname,imageUrl);
		byte[] data = loadLocalImage(fileName);
		if (data == null || data.length <= 0) {
			AsynImgCacheLoader asynImgCacheLoader = LoaderFactory.getLoader(1);
			try {
				// If load throws, the error is logged and data keeps the null or empty value read
				// from disk, which is then returned.
				data = asynImgCacheLoader.load(imageUrl);
				if (data != null && data.length > 0) {
					saveBitmapImage(appname,imageUrl,data);
				}
			} catch (Exception e) {
				Logger.error("BaseImageApiImpl",e.getMessage());
				Logger.error("BaseImageApiImpl","加载错误： "+imageUrl);
			}
			// The size is logged in whole kilobytes by integer division; for example, 2500 bytes
			// logs as 2K.
			Logger.debug("BaseImageApiImpl","url = "+imageUrl+" \n图片数据大小: "+ (data != null && data.length > 0 ? (data.length/1024) : 0) +"K");
		} else {
			Logger.debug("BaseImageApiImpl", "加载本地图片： " + fileName);
		}
		return data;
	}
	
	/**
	 * Null or empty data is ignored, so a failed download never leaves an empty cache file.
	 */
	public void saveBitmapImage(String appname,String imageUrl,byte[] byteArray) {
		String fileName = buildImageFileName(appname,imageUrl);
		if (byteArray!= null && byteArray.length > 0) {
			DevFileUtil.getInstance().saveFile(cacheDir, fileName, byteArray);
		}
	}
	
	/**
	 * Reads an uninstalled APK's icon. It parses the archive's ApplicationInfo through
	 * PackageParser, then resolves the icon id against a Resources object built over the APK's own
	 * assets. It returns null if the APK has no icon or if any step throws.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Drawable getDrawableApkFile(String apkPath){  
		try {
			Logger.debug("BaseImageApiImpl", "apkPath:" + apkPath);
			// 通过隐藏的 PackageParser 解析 APK 文件
			Class pkgParserCls = Class.forName("android.content.pm.PackageParser");  
			Object pkgParser = pkgParserCls.getConstructor(String.class).newInstance(apkPath);  
			Log.d("ANDROID_LAB", "pkgParser:" + pkgParser.toString());  
			DisplayMetrics metrics = new DisplayMetrics();  
			metrics.setToDefaults();
			Object pkg = null;  
			File sourceFile = new File(apkPath);  
			Method method = pkgParserCls.getDeclaredMethod("parsePackage",  
					new Class[] { File.class, String.class, DisplayMetrics.class, int.class });  
			pkg = method.invoke(pkgParser, new Object[] { sourceFile, apkPath,  
					metrics, 0 });  
			ApplicationInfo info = (ApplicationInfo) pkg.getClass().getDeclaredField("applicationInfo").get(pkg);  
			// 用 APK 的资源路径构造 Resources，以读取图标
			Class assetMagCls = Class.forName("android.content.res.AssetManager");
			Object assetMag = assetMagCls.getConstructor().newInstance();
			Method assetMagMthd = assetMagCls.getDeclaredMethod(  
					"addAssetPath", new Class[] { String.class });  
			assetMagMthd.invoke(assetMag, apkPath);  
			Resources res = context.getResources();  
			// The new Resources pairs the APK's AssetManager with this app's display metrics and
			// configuration, so the resource ids in the APK's ApplicationInfo resolve inside the
			// APK.
			Constructor rCstr = Resources.class.getConstructor(assetMag.getClass(),  
					res.getDisplayMetrics().getClass(), res.getConfiguration()  
					.getClass());  
			res = (Resources) rCstr.newInstance(assetMag,  
					res.getDisplayMetrics(), res.getConfiguration());  
			if (info.labelRes != 0) {  
				res.getText(info.labelRes);  
			}  
			if (info.icon != 0) {  
				// 得到图标信息  
				return res.getDrawable(info.icon);
			}  
		} catch (Exception e) {  
			// A failed reflective step, such as a method missing on the running platform, is
			// logged here and the method returns null.
			Logger.error("BaseImageApiImpl",e.getMessage());
		}  
		return null;
	}  
	
	/**
	 * Loads an installed package's icon. An unknown package makes getApplicationInfo throw, which
	 * is logged, and the method then returns null.
	 */
	@Override
	public Drawable getDrawableImage(String packageName) {
		Drawable icon = null;
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm
					.getApplicationInfo(
							packageName,
							PackageManager.GET_SHARED_LIBRARY_FILES);
		} catch (Exception e) {
			Logger.error("BaseImageApiImpl",e.getMessage());
		}
		if (appInfo != null) {
			icon = appInfo.loadIcon(pm);
		}
		return icon;
	}
	
}
