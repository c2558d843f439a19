package com.ralvelio.seven.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据请求与更新sdk内核: holds the app context and the developer and channel ids that
 * AdsManager.init hands over, and the list of the packages installed on the device.
 */
public class AppListCache {

	private static AppListCache instance = null;

	Context context = null;
	private String devId;
	private String payChannel;
	private String channel;
	private List<String> packages = null;

	private AppListCache() {
	}

	public static synchronized AppListCache getInstance() {
		if (instance == null) {
			instance = new AppListCache();
		}
		return instance;
	}

	public void init(Context context, String devId, String channelId) {
		// The application context is kept so this singleton holds no activity; if there is none,
		// the given context is used.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.devId = devId;
		// The channel id given here becomes payChannel; channel is set only through setChannel.
		this.payChannel = channelId;
	}

	/** Starts the core once resources are ready: the list of installed packages is read. */
	public void start() {
		getInstalledPackages(context);
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * The context argument is not read here or in getChannel; both return what was stored earlier.
	 */
	public String getUid(Context context) {
		return devId;
	}

	public String getChannel(Context context) {
		return channel;
	}

	public String getPayChannel() {
		return payChannel;
	}

	/** The names of the packages installed now. */
	public List getInstalledPackages(Context context) {
		List<String> names = new ArrayList<String>();
		// Each call reads the list again and replaces the one kept before.
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			names.add(info.packageName);
		}
		packages = names;
		return packages;
	}
}
