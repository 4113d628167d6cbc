/*
 * Wrappers over android.util.Log that log only while DEBUG is true and otherwise skip logging and
 * return 0. DEBUG starts as ServerConfig.useDevServer but is a public non-final field, so callers
 * can change it at run time.
 */
package com.lornebex.client.util;

import android.util.Log;

import com.lornebex.client.config.ServerConfig;

public class LogUtil {
	public static boolean DEBUG = ServerConfig.useDevServer;

	public static int logVerbose(String tag, String msg) {
		if (DEBUG) {
			return Log.v(tag, msg);
		} else {
			return 0;
		}
	}

	public static int logError(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			return Log.e(tag, msg, tr);
		} else {
			return 0;
		}
	}

	public static int logError(String msg, Throwable tr) {
		if (DEBUG) {
			return Log.e("Exception", msg, tr);
		} else {
			return 0;
		}
	}

	public static int logException(Throwable tr) {
		if (DEBUG) {
			// Goes through logError(String, Throwable), so the entry carries the message
			// "Exception" under the tag "Exception".
			return logError("Exception", tr);
		} else {
			return 0;
		}
	}

	public static int logDebug(String tag, String msg) {
		if (DEBUG) {
			return Log.d(tag, msg);
		} else {
			return 0;
		}
	}

	public static int logWarning(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			return Log.w(tag, msg, tr);
		} else {
			return 0;
		}
	}

	public static int logWarning(String tag, Throwable tr) {
		if (DEBUG) {
			return Log.w(tag, tr);
		} else {
			return 0;
		}
	}

	public static int logError(String tag, String msg) {
		// Unlike the other wrappers, this one also skips a null message.
		if ((DEBUG) && msg != null) {
			return Log.e(tag, msg);
		} else {
			return 0;
		}
	}

	public static int logInfo(String tag, String msg) {
		if (DEBUG) {
			return Log.i(tag, msg);
		} else {
			return 0;
		}
	}

	public static int logWarning(String tag, String msg) {
		if (DEBUG) {
			return Log.w(tag, msg);
		} else {
			return 0;
		}
	}
}
