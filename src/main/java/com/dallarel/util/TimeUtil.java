/*
 * Offers three groups of static helpers: a stopwatch that logs elapsed milliseconds through Dbg,
 * formatters for the current local time in several patterns, and countdown text from the server
 * clock to a given end time. The stopwatch shares the public last_time field, so start or restart
 * should run before the first printInveral, and each print resets the mark so consecutive prints
 * time consecutive segments. Countdown and window checks parse their strings with the shared df
 * pattern through getDate, split the gap with getDuration, and take the current time from
 * GetServerTimeModel rather than the device clock.
 */
package com.dallarel.util;

import android.text.TextUtils;

import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.util.debug.Dbg;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Millisecond mark of the last start or print; it is 0 until start runs, so an earlier print
	 * reports time since the epoch.
	 */
	public static long last_time = 0;

	public static void start() {
		last_time = System.currentTimeMillis();
	}

	public static void restart() {
		start();
	}

	public static void printInveral(String pre_tag) {
		long c = System.currentTimeMillis();
		// The mark is read and replaced in one pass, so the next call measures from here.
		long interval = c - last_time;
		last_time = c;
		Dbg.log(Dbg.SCOPE.TIME, pre_tag + " : elapse time = " + interval + " ms");
	}

	public static void printInveral(String pre_tag, long max) {
		long c = System.currentTimeMillis();
		long interval = c - last_time;
		last_time = c;

		// Only intervals above max get the extra MAX line; the normal line is logged either way.
		if (interval > max) {
			Dbg.log(Dbg.SCOPE.TIME, pre_tag + "MAX : elapse time = " + interval + " ms");
		}
		Dbg.log(Dbg.SCOPE.TIME, pre_tag + " : elapse time = " + interval + " ms");
	}

	public static String getCurrentTimeForListview() {
		String res;
		SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		Date date = new Date();
		res = f.format(date);
		return res;
	}

	/** 录音上的时间*/
	public static String getCurrentTimeForRecord() {
		// Stays null only if building or formatting the time throws; getCurrentDate returns an
		// empty string in that case instead.
		String s = null;
		try {
			Calendar c = Calendar.getInstance();
			TimeZone local_tz = TimeZone.getDefault();

			// The calendar is set to now in the default zone, and a SimpleDateFormat built from a
			// pattern alone also formats in the default zone.
			c.setTimeInMillis(System.currentTimeMillis());
			c.setTimeZone(local_tz);

			Date d = c.getTime();

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

			s = dateFormat.format(d);
		} catch (Exception e) {
		}

		return s;
	}

	/** 当前时间 */
	public static String getCurrentDate() {
		String s = "";
		try {
			Calendar c = Calendar.getInstance();
			TimeZone local_tz = TimeZone.getDefault();

			c.setTimeInMillis(System.currentTimeMillis());
			c.setTimeZone(local_tz);

			Date d = c.getTime();

			// Underscores replace every separator, so the result has no spaces, slashes or colons.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

			s = dateFormat.format(d);

		} catch (Exception e) {
		}

		return s;
	}
	public static String getCurrentTimeForRecord3() {
		String s = null;
		try {
			Calendar c = Calendar.getInstance();
			TimeZone local_tz = TimeZone.getDefault();

			c.setTimeInMillis(System.currentTimeMillis());
			c.setTimeZone(local_tz);

			Date d = c.getTime();

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

			s = dateFormat.format(d);
		} catch (Exception e) {
		}

		return s;
	}

	public static String getCurrentTimeForRecord2() {
		String s = null;
		try {
			Calendar c = Calendar.getInstance();
			TimeZone local_tz = TimeZone.getDefault();

			c.setTimeInMillis(System.currentTimeMillis());
			c.setTimeZone(local_tz);

			Date d = c.getTime();

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

			s = dateFormat.format(d);
		} catch (Exception e) {
		}

		return s;
	}

	/** 评论上的时间*/
	public static String getCurrentTimeForComment() {
		String s = null;
		try {
			Calendar c = Calendar.getInstance();
			TimeZone local_tz = TimeZone.getDefault();

			c.setTimeInMillis(System.currentTimeMillis());
			c.setTimeZone(local_tz);

			Date d = c.getTime();

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			s = dateFormat.format(d);
		} catch (Exception e) {
		}
		return s;
	}

	/** 比较serverDate 与DisplayDate 大小 serverDate大返回ture*/
	public static boolean check(Date serverDate, Date displayDate) {
		// A missing date gives false; otherwise the result is true only when serverDate is
		// strictly later.
		if (serverDate == null || displayDate == null)
			return false;
		return serverDate.after(displayDate);
	}

	/**
	 * 获取倒计时的时间
	 * 
	 * @param endTime
	 * @return
	 */
	public static String getCountDownTimeStr(String endTime) {
		Date endDate = getDate(endTime);
		int[] durations = getDuration(GetServerTimeModel.currentServerTime(), endDate);
		// Null means the end time did not parse or the server time was unavailable, which gives an
		// empty string.
		if (durations == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		String result;
		// durations[0] holds hours. From 2 hours up a day count is shown instead, e.g. 50 hours
		// gives ceil(50/24) = "3天".
		if (durations[0] >= 2) {
			// 距离结束时间替换为X天
			result = (int) Math.ceil(durations[0] * 1.0 / 24) + "天";
		} else {
			// Each part is padded to two digits and joined with colons, so {1, 5, 9} becomes
			// 01:05:09.
			for (int i : durations) {
				if (!TextUtils.isEmpty(sb)) {
					sb.append(":");
				}

				sb.append(formatStr(i));
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * 获取倒计时的时间
	 * 
	 * @param endTime
	 * @return
	 */
	public static String getStartCountDownTimeStr(int type, String endTime) {
		// endTime is returned unchanged when no duration can be computed.
		String result = endTime;
		Date endDate = getDate(endTime);
		int[] durations = getDuration(GetServerTimeModel.currentServerTime(), endDate);
		if (durations == null) {
			return result;
		}

		// Two hours or more shows the end date and time itself; on both branches type -1 adds no
		// label, 0 the start label and any other value the end label.
		if (durations[0] >= 2) {
			SimpleDateFormat formater = new SimpleDateFormat("MM月dd日  HH:mm");
			try {
				if (type == -1) {
					result = formater.format(endDate);
				} else if(type == 0){
					result = "开抢时间: " + formater.format(endDate);
				} else {
					result = "结束时间: " + formater.format(endDate);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			StringBuilder sb = new StringBuilder();
			for (int i : durations) {
				if (!TextUtils.isEmpty(sb)) {
					sb.append(":");
				}

				sb.append(formatStr(i));
			}
			if(type == -1) {
				result = sb.toString(); 
			} else if(type == 0){
				result = "距开抢: " + sb.toString();
			} else {
				result = "距结束: " + sb.toString();
			}
		}
		return result;
	}

	private static String formatStr(int i) {
		String result;
		// Values under 10 get a leading zero; 10 and above are returned as they are.
		if (i >= 10) {
			result = i + "";
		} else {
			result = "0" + i;
		}

		return result;
	}

	public static Date getDate(String dateStr) {
		Date date = null;
		try {
			// A parse failure is printed and yields null, which getDuration turns into a null
			// result.
			date = df.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 得到二个日期间的间隔
	 * 
	 * @param date1
	 *            起始时间
	 * @param date2
	 *            结束时间
	 * @return 0小时,1分钟,2秒
	 */
	public static int[] getDuration(Date date1, Date date2) {
		int[] args = null;

		if (date1 != null && date2 != null) {
			// Division truncates, so 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds; hours are
			// not capped at 24, and an end before the start gives zero or negative parts because
			// Java's % keeps the sign.
			long ms = (date2.getTime() - date1.getTime());

			int ss = 1000;
			int mi = ss * 60;

			int ss2 = (int) ((ms / ss) % 60);
			int mi2 = (int) ((ms / mi) % 60);
			int hh = (int) (ms / (mi * 60));

			args = new int[] { hh, mi2, ss2 };
		}
		return args;
	}

	/**获取数字String*/
	public static String getMonthString(int month) {
		String result = "";
		// Months 1 to 12 map to Chinese numerals; any other value returns an empty string.
		switch (month) {
		case 1:
			result = "一";
			break;
		case 2:
			result = "二";
			break;
		case 3:
			result = "三";
			break;
		case 4:
			result = "四";
			break;
		case 5:
			result = "五";
			break;
		case 6:
			result = "六";
			break;
		case 7:
			result = "七";
			break;
		case 8:
			result = "八";
			break;
		case 9:
			result = "九";
			break;
		case 10:
			result = "十";
			break;
		case 11:
			result = "十一";
			break;
		case 12:
			result = "十二";
			break;
		}

		return result;
	}
	/**
	 * @param startDate 起始时间
	 * @param endDate 结束时间
	 * @return
	 */
	public static boolean shouldShowSecOrEarnestPrice(String startDate, String endDate) {
		Date serverDate = GetServerTimeModel.currentServerTime();
		Date d1 = TimeUtil.getDate(startDate);
		Date d2 = TimeUtil.getDate(endDate);

		// True when server time is strictly after the start and not after the end; an unparseable
		// start gives false, while an unparseable end passes the second test because check returns
		// false for null.
		if (check(serverDate, d1) && !check(serverDate, d2)) {
			return true;
		} else {
			return false;
		}
	}

}
