package com.dalroren.game.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time formatting helpers. Times are milliseconds since the epoch in the device's time zone.
 */
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * Formats ms with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss".
	 */
	public static String formatLongTime(long ms, String pattern) {
		// A new SimpleDateFormat on every call, since its instances are not thread-safe. It uses
		// the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/**
	 * A count of seconds as "HH:mm:ss"; hours are not wrapped at 24.
	 */
	public static String convertSecondToHHmmss(int seconds) {
		// Hours are not wrapped at 24, so 90061 seconds gives 25:01:01.
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		return twoDigits(h) + ":" + twoDigits(m) + ":" + twoDigits(s);
	}

	/**
	 * True when ms falls on the current calendar day.
	 */
	public static boolean isToday(long ms) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		// YEAR and DAY_OF_YEAR must both match; DAY_OF_YEAR alone would also match the same date
		// in another year.
		return now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
