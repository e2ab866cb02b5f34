package cn.uc.gamesdk.lib.log;

import android.util.Log;

public class Logger {

	public static void debug(String tag, String method, String msg) {
		Log.d(tag, method + ": " + msg);
	}

	public static void info(String tag, String method, String msg) {
		Log.i(tag, method + ": " + msg);
	}

	public static void warn(String tag, String method, String msg, Throwable e) {
		Log.w(tag, method + ": " + msg, e);
	}

	public static void error(String tag, String method, String type, String msg, Throwable e, int level, String ver) {
		Log.e(tag, method + " [" + type + "," + level + "," + ver + "]: " + msg, e);
	}
}
