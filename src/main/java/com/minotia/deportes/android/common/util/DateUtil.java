/*
 * Builds a new SimpleDateFormat on every call, because that class keeps mutable state while
 * parsing and must not be shared between threads.
 */
package com.minotia.deportes.android.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formato y lectura de fechas con patrones de SimpleDateFormat.
 */
public class DateUtil {

	/** Fecha de los feeds RSS (RFC 822), como "Tue, 15 Dec 2026 10:30:00 -0600". */
	public static final String RFC_822_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

	public static String formatDate(Date date, String pattern) {
		// Uses the device's default locale, unlike parseDate, so day and month names follow the
		// phone's language.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Lee la fecha con el patron, con los nombres de dias y meses en ingles como los dan los
	 * feeds.
	 *
	 * @return la fecha, o null si el texto no sigue el patron.
	 */
	public static Date parseDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
