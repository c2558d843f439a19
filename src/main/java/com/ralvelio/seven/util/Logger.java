/*
 * Static pass-through to android.util.Log at the debug, info, verbose, error and warning levels.
 */
package com.ralvelio.seven.util;

import android.util.Log;

/**
 * 日志工具, a thin wrapper over android.util.Log.
 */
public class Logger {

	public static void debug(String tag, String msg) {
		// String.valueOf turns a null message into the text "null", so a message string is always
		// passed.
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, Throwable e) {
		// The throwable's text becomes the message and the throwable itself is passed on, so its
		// stack trace is logged too.
		Log.e(tag, String.valueOf(e), e);
	}

	public static void logException(String tag, Throwable e) {
		Log.w(tag, String.valueOf(e), e);
	}
}
