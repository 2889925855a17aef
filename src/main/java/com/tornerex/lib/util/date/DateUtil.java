package com.tornerex.lib.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Dates as the app writes them: days as "yyyy-MM-dd", times as "yyyy-MM-dd HH:mm:ss". A page
 * position counts days from 1900-01-01 (position 0).
 */
public class DateUtil {
	public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/** Parses with the format; null when the text is null or does not parse. */
	public static Date parse(String text, SimpleDateFormat format) {
		if (text == null) {
			return null;
		}
		try {
			synchronized (format) {
				return format.parse(text);
			}
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date parseDate(String text, SimpleDateFormat format) {
		return parse(text, format);
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public static Date parseDate(String text) {
		return parse(text, DEFAULT_FORMAT);
	}

	public static Date parseDateTime(String text) {
		return parse(text, DEFAULT_FORMAT);
	}

	/** "yyyy-MM-dd". */
	public static Date toDate(String day) {
		return parse(day, DAY_FORMAT);
	}

	public static String format(Calendar calendar, SimpleDateFormat format) {
		synchronized (format) {
			return format.format(calendar.getTime());
		}
	}

	public static String formatCalendar(Calendar calendar, SimpleDateFormat format) {
		return format(calendar, format);
	}

	public static String formatDate(Calendar calendar, SimpleDateFormat format) {
		return format(calendar, format);
	}

	/** The day after the given one, in the same format; null when it does not parse. */
	public static String getNextDay(String day, SimpleDateFormat format) {
		Date date = parse(day, format);
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, 1);
		return format(calendar, format);
	}

	/** The number of whole days between two dates, whichever comes first. */
	public static int diffDays(int year1, int month1, int day1, int year2, int month2, int day2) {
		long first = new GregorianCalendar(year1, month1 - 1, day1).getTimeInMillis();
		long second = new GregorianCalendar(year2, month2 - 1, day2).getTimeInMillis();
		return (int) Math.round(Math.abs(second - first) / (double) DAY_MILLIS);
	}

	/** The local day number of a time (days since 1970-01-01 in this time zone). */
	public static int getDayIndex(long millis) {
		return (int) Math.floor((millis + TimeZone.getDefault().getOffset(millis)) / (double) DAY_MILLIS);
	}

	private static Calendar firstDay() {
		return new GregorianCalendar(1900, Calendar.JANUARY, 1);
	}

	/** Days from 1900-01-01 to the calendar's day. */
	public static int getPosition(Calendar calendar) {
		return getDayIndex(calendar.getTimeInMillis()) - getDayIndex(firstDay().getTimeInMillis());
	}

	/** The day "yyyy-MM-dd" that lies position days after 1900-01-01. */
	public static String getDateByPosition(int position) {
		Calendar calendar = firstDay();
		calendar.add(Calendar.DATE, position);
		return format(calendar, DAY_FORMAT);
	}

	/** "星期一" … "星期日" for a day "yyyy-MM-dd"; "" when it does not parse. */
	public static String getWeekDay(String day) {
		Date date = toDate(day);
		if (date == null) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** True when time comes after other; false when either is null. */
	public static boolean isAfter(Date time, Date other) {
		return time != null && other != null && time.after(other);
	}

	/** True when time lies from start to end ("yyyy-MM-dd HH:mm:ss"); false when one is missing. */
	public static boolean isBetween(Date time, String start, String end) {
		Date from = parseDateTime(start);
		Date to = parseDateTime(end);
		return time != null && from != null && to != null && !time.before(from) && !time.after(to);
	}

	public static boolean isSameDay(Date a, Date b) {
		return isSameYear(a, b) && field(a, Calendar.DAY_OF_YEAR) == field(b, Calendar.DAY_OF_YEAR);
	}

	public static boolean isSameYear(Date a, Date b) {
		return a != null && b != null && field(a, Calendar.YEAR) == field(b, Calendar.YEAR);
	}

	private static int field(Date date, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(field);
	}
}
