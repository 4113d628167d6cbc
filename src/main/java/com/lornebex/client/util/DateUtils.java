package com.lornebex.client.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the reservation screens.
 */
public class DateUtils {

	public static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * Adds the weekday to a text that starts with a yyyy-MM-dd date: "2015-03-05 18:30" gives
	 * "2015-03-05 Thu 18:30". Other texts come back unchanged.
	 */
	public static String formatDate(String date) {
		if (date == null || date.length() < 10) {
			return date;
		}
		try {
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			day.setLenient(false);
			Date parsed = day.parse(date.substring(0, 10));
			return date.substring(0, 10) + " " + format(parsed.getTime(), "EEE") + date.substring(10);
		} catch (ParseException e) {
			return date;
		}
	}
}
