package com.ralvelio.seven.util;

import android.content.Context;

/**
 * 积分存储器: the user's score and the currency the server names, kept in the "spname"
 * preferences with each value encoded by HexCodec. Until a currency reply came, the unit is
 * "金币" and the rate 1.
 */
public class DeviceInfoUtil {

	private static DeviceInfoUtil instance = null;

	private static final String SP_NAME = "spname";
	private static final String KEY_SCORE = "score";
	private static final String KEY_NAME = "currencyname";
	private static final String KEY_RATE = "currencyrate";

	private DeviceInfoUtil() {
	}

	/**
	 * The context is not used here; one instance serves every caller, and each method takes its
	 * own context.
	 */
	public static synchronized DeviceInfoUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfoUtil();
		}
		return instance;
	}

	private static String read(Context context, String key) {
		// Values are stored hex-encoded through HexCodec: read decodes them and write encodes
		// them.
		return HexCodec.fromHex(context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null));
	}

	private static void write(Context context, String key, String value) {
		// commit writes synchronously, so a read right after it sees the new value.
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, HexCodec.toHex(value)).commit();
	}

	/** 初始化积分 */
	public synchronized void initScore(Context context, int score) {
		write(context, KEY_SCORE, String.valueOf(score));
	}

	public synchronized int getScore(Context context) {
		try {
			String score = read(context, KEY_SCORE);
			// An empty stored score counts as 0; one that cannot be parsed gives -1, so callers
			// can tell it apart.
			return score.length() == 0 ? 0 : Integer.parseInt(score);
		} catch (NumberFormatException e) {
			Logger.error("DeviceInfoUtil", e);
			return -1;
		}
	}

	public int getPoints(Context context) {
		return getScore(context);
	}

	public synchronized boolean addScore(Context context, int score) {
		// The read and the write happen under the instance lock, so two concurrent adds cannot
		// lose each other.
		write(context, KEY_SCORE, String.valueOf(getScore(context) + score));
		return true;
	}

	/** 消费积分; refused, and nothing changes, when the balance is too low. */
	public synchronized boolean spendScore(Context context, int score) {
		int current = getScore(context);
		// An equal amount is allowed: spending 10 of 10 leaves 0.
		if (score > current) {
			return false;
		}
		write(context, KEY_SCORE, String.valueOf(current - score));
		return true;
	}

	public String getScoreUnit(Context context) {
		String name = read(context, KEY_NAME);
		return name.length() == 0 ? "金币" : name;
	}

	public void setCurrencyName(Context context, String name) {
		write(context, KEY_NAME, name);
		// The offer lists label their buttons with the "buttonunit" preference.
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("buttonunit", name).commit();
	}

	public float getScoreRate(Context context) {
		String rate = read(context, KEY_RATE);
		// Empty means no currency reply has come yet, so the rate is 1.
		return rate.length() == 0 ? 1f : Float.parseFloat(rate);
	}

	public float getScoreRatio(Context context) {
		return getScoreRate(context);
	}

	public void setCurrencyRate(Context context, float rate) {
		write(context, KEY_RATE, String.valueOf(rate));
	}
}
