/*
 * Converts between dates and strings in the two fixed patterns, creating a new SimpleDateFormat on
 * every call. Blank or null input gives null.
 */
package cn.cc.cisp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public final class DateUtils {
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_PATTERN = "yyyy-MM-dd";

	private DateUtils() {
	}

	/**
	 * 字符串转为日期，格式为"yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd"
	 * 
	 * @return 日期，字符串为空时返回null
	 */
	public static Date strToDate(String str) {
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		String value = str.trim();
		// Text longer than the 10 characters of yyyy-MM-dd is parsed with the date-time pattern,
		// and shorter text with the date pattern alone.
		String pattern = value.length() > DATE_PATTERN.length() ? DATE_TIME_PATTERN : DATE_PATTERN;
		try {
			// The default parser is lenient and stops at the end of a match, so trailing text
			// after it is ignored.
			return new SimpleDateFormat(pattern).parse(value);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable date: " + str, e);
		}
	}

	/**
	 * 日期转为"yyyy-MM-dd HH:mm:ss"格式的字符串
	 */
	public static String dateTimeToStr(Date date) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
	}
}
