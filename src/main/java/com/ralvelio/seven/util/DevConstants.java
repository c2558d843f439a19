package com.ralvelio.seven.util;

import com.ralvelio.seven.vo.DevAdsVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State the SDK shares between its parts. The installed and installing maps exist from the start,
 * so an app that is installed already can wait for its score, and be told of it, before any
 * download; the other download and score maps are created lazily by AdsDownloader.
 * AdsManager.close drops the ones that hold entries.
 */
public class DevConstants {

	/** 初始积分 */
	public static int DEFAULTSCORE = 0;

	/** Seconds an installed app must stay open before its score is asked for; the server's openTime replaces it. */
	public static int DEV_RUNTIME = 60;

	/** Ids (Integer) of the download notifications shown. */
	public static List NOTIFY_ID_LIST = null;

	/**
	 * An empty string rather than null, so it can be joined or compared before a player id is set.
	 */
	public static String PLAYER_ID = "";

	/** package -> ad whose score could not be got */
	public static Map<String, DevAdsVo> SOFT_CANT_GET_SCORE = null;

	/** package -> app id of deep tasks that cannot be signed */
	public static Map<String, String> SOFT_CANT_GET_SIGN = new HashMap<String, String>();

	/** package -> ad installed and waiting for its score */
	public static Map<String, DevAdsVo> SOFT_INSTALLED_MAP = new HashMap<String, DevAdsVo>();

	/** package -> ad being downloaded or installed */
	public static Map<String, DevAdsVo> SOFT_INSTALLING = new HashMap<String, DevAdsVo>();
}
