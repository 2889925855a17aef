/*
 * Formats values for display: distances in km or m, numbers without trailing zeros, timestamps as
 * relative phrases judged against the current time in GMT+8, and shortened date strings; it also
 * holds nickname validation messages. formatRelativeDate renders a Date in the 19-character
 * yyyy-MM-dd HH:mm:ss layout that relativeTime then splits by fixed offsets, so both must keep
 * that layout.
 */
package com.tornerex.app;

import com.tornerex.lib.util.date.DateUtil;
import com.tornerex.lib.util.text.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TornerexStringUtil {
	/**
	 * Public, static and not final, so any code can replace these texts.
	 */
	public static String nicknameValid = "合法";
	public static String nicknameEmpty = "昵称不能为空";
	public static String nicknameStartsWithDigit = "昵称里不能以数字开头，请重新填写";
	public static String nicknameLengthInvalid = "昵称长度要为2~15中文字或4~30英文字符哦";
	public static String nicknameIllegalChars = "昵称中有非法字符，请重新输入";

	/**
	 * 距离转化
	 */
	public static String formatDistanceString(String strDistance) {
		float distance;
		try {
			// Unparsable text comes back unchanged; a null argument makes parseFloat throw
			// NullPointerException, which is not caught.
			distance = Float.parseFloat(strDistance);
		} catch (NumberFormatException e) {
			return strDistance;
		}
		return formatDistance(distance);
	}
	
	/**
	 * distance: km
	 * 距离转化
	 */
	public static String formatDistance(float distance) {
		String desc;
		// Above 1 km the value is truncated to whole km, 2.7 giving 2km; 1 or less is shown in
		// truncated meters, 0.45 giving 450m and 1.0 giving 1000m.
		if (distance > 1) {
			if (distance == (int) distance) {
				desc = String.format("%dkm", (int) distance);
			} else {
				desc = String.format("%dkm", (int) distance);
			}
		} else {
			int meters = (int) (1000 * distance);
			desc = String.valueOf(meters) + "m";
		}
		return desc;
	}
	
	/**
	 * 去掉末尾的.00或.0
	 */
	public static String formatNumber(double d) {
		// 3.0 gives 3; 3.456 gives 3.46, rounded to two decimals.
		if(d == Math.floor(d)){
			return String.format("%d", (long)d);
		}
		//default scale is 2
		return String.format("%.2f", d);
    }

	/**
	 * 转成相对于当前北京时间的描述
	 */
	public static String formatRelativeDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The Date is rendered in the JVM default time zone, while relativeTime compares its
		// fields with now in GMT+8.
		String strDate = sdf.format(date);

		return formatRelativeTimestamp(strDate);
	}
	
	
	/**
	 * 格式：2013-03-25 23:08:00 转成：
	 * 刚刚、5分钟前、3小时前、1天前、03-25 23:08、2013-03-25
	 * 按给定时区的当前时间计算；格式不符时原样返回
	 */
	private static String relativeTime(String timestamp, TimeZone zone) {
		String relativetime = timestamp;
		
		try {
			// Wrong length, non-numeric fields or null input end with the input returned
			// unchanged, since exceptions are swallowed.
			if(timestamp.length() != 19) {
				return relativetime;
			}
			
			int year = Integer.valueOf(timestamp.substring(0, 4));
			int month = Integer.valueOf(timestamp.substring(5, 7));
			int day = Integer.valueOf(timestamp.substring(8, 10));
			int hour = Integer.valueOf(timestamp.substring(11, 13));
			int minute = Integer.valueOf(timestamp.substring(14, 16));
			int second = Integer.valueOf(timestamp.substring(17, 19));
	
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.setTimeZone(zone);
			
			int a_year = c.get(Calendar.YEAR);
			int a_month = c.get(Calendar.MONTH) + 1;
			int a_day = c.get(Calendar.DAY_OF_MONTH);
			int a_hour = c.get(Calendar.HOUR_OF_DAY);
			int a_minute = c.get(Calendar.MINUTE);
			int a_second = c.get(Calendar.SECOND);
			
			// Fields are compared one by one, not as elapsed time: with now at 10:00:00 on day 25,
			// 08:59:00 that day gives 2小时前 and 23:59:00 on day 24 gives 1天前. Any time later than
			// now in the same year gives 刚刚, and a different year shows yyyy-MM-dd.
			if(year == a_year) {
				if(month == a_month) {
					// Up to 3 days back reads N天前; older days in the same month, and any earlier
					// month, show MM-dd HH:mm.
					if(day == a_day) {
						if(hour == a_hour) {
							if(minute == a_minute) {
								if(second == a_second) {
									relativetime = "此时此刻";
								} else if(second > a_second) {
									relativetime = "刚刚";
								} else {
									relativetime = "刚刚";
								}
							} else if(minute > a_minute) {
								relativetime = "刚刚";
							} else {
								// A one-minute gap still reads 刚刚, so 分钟前 starts at 2.
								if(a_minute - minute == 1) {
									relativetime = "刚刚";
								} else {
									relativetime = (a_minute - minute) + "分钟前";
								}
							}
						}else if(hour > a_hour) {
							relativetime = "刚刚";
						}else {
							relativetime = (a_hour - hour) + "小时前";
						}
					} else if(day > a_day) {
						relativetime = "刚刚";
					} else if(a_day  - day <= 3) {
						relativetime = (a_day  - day) + "天前";
					}else {
						relativetime = StringUtil.padTwoDigits(month) + "-" + StringUtil.padTwoDigits(day) + " " +
								StringUtil.padTwoDigits(hour) + ":" + StringUtil.padTwoDigits(minute);
					}
				} else if(month > a_month) {
					relativetime = "刚刚";
				} else if(a_month - month == 1) {
					relativetime = StringUtil.padTwoDigits(month) + "-" + StringUtil.padTwoDigits(day) + " " + 
							StringUtil.padTwoDigits(hour) + ":" + StringUtil.padTwoDigits(minute);
				} else {
					relativetime = StringUtil.padTwoDigits(month) + "-" + StringUtil.padTwoDigits(day) + " " + 
							StringUtil.padTwoDigits(hour) + ":" + StringUtil.padTwoDigits(minute);
				}
			} else if (year > a_year){
				relativetime = year + "-" + StringUtil.padTwoDigits(month) + "-" + StringUtil.padTwoDigits(day);
			} else if (year < a_year){
				relativetime = year + "-" + StringUtil.padTwoDigits(month) + "-" + StringUtil.padTwoDigits(day);
			}
		} catch (Exception e) {

		}
		
		return relativetime;
	}
	
	/**
	 * 按北京时间（GMT+8）计算相对时间
	 */
	private static String formatRelativeTimestamp(String timestamp) {	
		TimeZone zone = TimeZone.getTimeZone("GMT+08:00");
		return relativeTime(timestamp, zone);
	}
	
	public static String formatDateShort(Date nowTime, String startTime){
		String time = startTime;
		try {
	        // Same day keeps text from index 11, as in 23:08:00; same year keeps text from index
	        // 5, as in 03-25 23:08:00; anything else, or a parse failure, returns the input.
	        if (DateUtil.isSameDay(nowTime, DateUtil.parseDateTime(startTime))) {
				time = time.substring(11);
			} else if (DateUtil.isSameYear(nowTime, DateUtil.parseDateTime(time))) {
				time = time.substring(5);
			}
		} catch (Exception e) {
			// 无法解析时原样返回
		}
		return time;
	}
}
