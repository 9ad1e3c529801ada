package com.dalroren.game.utils;

import java.util.regex.Pattern;

/**
 * String checks and conversions shared by the screens and services.
 */
public final class StringUtils {
	/**
	 * At least one dot is required after the @, so name@localhost fails. \w also allows
	 * underscores.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private StringUtils() {
	}

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * True when s looks like name@domain.tld.
	 */
	public static boolean isEmail(String s) {
		// Leading and trailing spaces are ignored for the check.
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	/**
	 * Parses a decimal int; null, empty or unparsable text gives 0.
	 */
	public static int StringToInt(String s) {
		if (isEmpty(s)) {
			return 0;
		}
		try {
			// Trimmed, so " 42 " gives 42. Text out of int range, such as "3000000000", gives 0.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
