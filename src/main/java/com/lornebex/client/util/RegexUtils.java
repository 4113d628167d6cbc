package com.lornebex.client.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers built on regular expressions.
 */
public class RegexUtils {

	/** Group number group of the first match of regex in text; "" when nothing matches. */
	public static String matchGroup(String text, String regex, int group) {
		if (text == null) {
			return "";
		}
		Matcher m = Pattern.compile(regex).matcher(text);
		if (m.find() && m.group(group) != null) {
			return m.group(group);
		}
		return "";
	}

	/** The first group of the first match of regex in text; "" when nothing matches. */
	public static String findFirstGroup(String text, String regex) {
		return matchGroup(text, regex, 1);
	}

	/** A price with at most two decimals and no trailing zeros: 12.50 gives "12.5", 3.0 "3". */
	public static String formatPrice(double price) {
		return String.format(Locale.US, "%.2f", price).replaceAll("\\.?0+$", "");
	}

	/** Number of characters in text; 0 for null. */
	public static int countChars(String text) {
		return text == null ? 0 : text.codePointCount(0, text.length());
	}
}
