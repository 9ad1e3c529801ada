/*
 * Writes Android log messages under one fixed tag; every level goes through showLog, which
 * compares it with LOG_LEVEL.
 */
package com.dalroren.game.utils;

import android.util.Log;

public final class ZDLog {
	private static final String TAG = "end.world";
	/**
	 * 2 is the value of Log.VERBOSE, the lowest Android level, so every level from VERBOSE (2) to
	 * ERROR (6) is logged; raising it to 5, for example, would keep only w and e.
	 */
	private static final int LOG_LEVEL = 2;
	
	public static final void e(String msg) {
		if (showLog(Log.ERROR)) {
			Log.e(TAG, msg);
		}
	}

	public static final void e(Throwable throwable) {
		e("", throwable);
	}

	public static final void e(String msg, Throwable throwable) {
		if (showLog(Log.ERROR)) {
			Log.e(TAG, msg, throwable);
		}
	}

	public static final void w(String msg) {
		if (showLog(Log.WARN)) {
			Log.w(TAG, msg);
		}
	}

	public static final void w(Throwable throwable) {
		w("", throwable);
	}

	public static final void w(String msg, Throwable throwable) {
		if (showLog(Log.WARN)) {
			Log.w(TAG, msg, throwable);
		}
	}

	public static final void i(String msg) {
		if (showLog(Log.INFO)) {
			Log.i(TAG, msg);
		}
	}
	
	/**
	 * Uses the caller's tag instead of TAG.
	 */
	public static final void i(String tag, String msg) {
		if (showLog(Log.INFO)) {
			Log.i(tag, msg);
		}
	}

	public static final void i(Throwable throwable) {
		i("", throwable);
	}

	public static final void i(String msg, Throwable throwable) {
		if (showLog(Log.INFO)) {
			Log.i(TAG, msg, throwable);
		}
	}

	public static final void d(String str) {
		if (showLog(Log.DEBUG)) {
			Log.d(TAG, str);
		}
	}

	public static final void d(Throwable throwable) {
		d("", throwable);
	}

	public static final void d(String str, Throwable throwable) {
		if (showLog(Log.DEBUG)) {
			Log.d(TAG, str, throwable);
		}
	}

	public static final void v(String msg) {
		if (showLog(Log.VERBOSE)) {
			Log.v(TAG, msg);
		}
	}
	
	public static final void v(Throwable throwable) {
		v("", throwable);
	}
	
	public static final void v(String msg, Throwable throwable) {
		if (showLog(Log.VERBOSE)) {
			Log.v(TAG, msg, throwable);
		}
	}
	
	/**
	 * Passes any level at or above LOG_LEVEL.
	 */
	private static final boolean showLog(int level) {
		return LOG_LEVEL <= level;
	}
	
	/**
	 * Falls back to the throwable's own message when Android returns an empty trace string.
	 */
	public static String getStackTraceString(Throwable throwable) {
		String s = Log.getStackTraceString(throwable);
		if (StringUtils.isEmpty(s)) {
			s = throwable.getMessage();
		}
		return s;
	}
	
}
