/*
 * Writes log messages at four priorities under ImageLoader.TAG. Every public method passes through
 * log, which checks the volatile disabled flag on each call.
 */
package com.b.a.c;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class L {

	private static volatile boolean disabled = false;

	private L() {
	}

	public static void d(String message, Object... args) {
		log(Log.DEBUG, null, message, args);
	}

	public static void i(String message, Object... args) {
		log(Log.INFO, null, message, args);
	}

	public static void w(String message, Object... args) {
		log(Log.WARN, null, message, args);
	}

	public static void e(String message, Object... args) {
		log(Log.ERROR, null, message, args);
	}

	public static void e(Throwable ex) {
		log(Log.ERROR, ex, null, new Object[0]);
	}

	private static void log(int priority, Throwable ex, String message,
			Object... args) {
		if (!disabled) {
			// A message is formatted only when arguments are given, so a literal % in a message
			// without arguments is left as it is.
			if (args.length > 0) {
				message = String.format(message, args);
			}
			if (ex != null) {
				// When there is a throwable, its message stands in for a missing one, and the
				// stack trace is added on a new line after it.
				message = message != null ? message : ex.getMessage();
				message = String.format("%1$s\n%2$s", message,
						Log.getStackTraceString(ex));
			}
			Log.println(priority, ImageLoader.TAG, message);
		}
	}
}
