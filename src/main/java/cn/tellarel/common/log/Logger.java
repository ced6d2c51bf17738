package cn.tellarel.common.log;

import android.util.Log;

/**
 * The app's log, written to Android's log.
 */
public final class Logger {

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

}
