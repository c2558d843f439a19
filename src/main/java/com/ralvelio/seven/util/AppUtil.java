package com.ralvelio.seven.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zyp.beautify.R;

/**
 * Addresses of the ad server and small app helpers. The server root is the string setting
 * ge_server_url, read through the context that AdsManager.init hands to AppListCache; each
 * root ends with "/" and each path is joined to it as it is.
 */
public class AppUtil {

	/** 广告与积分接口的根地址 */
	public static String getBaseUrl() {
		// AppListCache.init must have run first, since its context is null until then.
		return AppListCache.getInstance().context.getString(R.string.ge_server_url);
	}

	/** 货币设置接口的根地址 */
	public static String getServerUrl() {
		// The currency, roulette and ad roots are all the same ge_server_url.
		return getBaseUrl();
	}

	/** 轮盘接口的根地址 */
	public static String getApiHost() {
		return getBaseUrl();
	}

	public static String getMiniAdsPath() {
		return "mini_ads.php";
	}

	public static String getInterAdsPath() {
		return "inter_ads.php";
	}

	public static String getAdListPath() {
		return "ad_list.php";
	}

	public static String getDetailAdPath() {
		return "detail_ad.php";
	}

	public static String getPopAdPath() {
		return "pop_ad.php";
	}

	public static String getCurrencyPath() {
		return "currency.php";
	}

	public static String getMosaicUrlPath() {
		return "mosaic.php";
	}

	/** 下载前检查能否获得积分, answers a did */
	public static String getInstallCheckPath() {
		// Same path as getCheckSoftPath; the two checks differ only in when they are made.
		return "check_soft.php";
	}

	/** 安装后检查能否获得积分: the same check as getInstallCheckPath */
	public static String getCheckSoftPath() {
		return "check_soft.php";
	}

	public static String getSoftScorePath() {
		return "soft_score.php";
	}

	public static String getSignScorePath() {
		return "sign_score.php";
	}

	/** The id of the resource name of the given type ("drawable", "layout", "id"), 0 if none. */
	public static int getResourceId(Context context, String type, String name) {
		// Gives 0 for an unknown name, where ResourceHelper throws instead.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** Shows the text on the main thread, whatever thread calls. */
	public static void showToast(final Context context, final String text) {
		// A handler on the main looper, so a toast from a worker thread does not fail for want of
		// a looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
