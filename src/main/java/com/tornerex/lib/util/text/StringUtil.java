/*
 * String helpers: resource lookup, regex checks, a display width in which OTHER_LETTER characters
 * count as two columns, truncation to that width, SHA-1 to lowercase hex, and date formatting and
 * parsing with shared SimpleDateFormat instances. truncateToWidth relies on getDisplayLength to
 * trim its result, and sha1 relies on toHexString.
 */
package com.tornerex.lib.util.text;

import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.encrypt.MD5Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class StringUtil {
	public static String firstNotice = "合法";
	public static String secondNotice = "对不起，该版本暂时不支持您手机的屏幕分辨率";
	public static String thirdNotice = "您的sd卡目前为只读状态，图片缓存将在内存中";
	public static String fourthNotice = "检查到您的手机没有sd卡，图片缓存将在内存中";
	
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	public static SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	public static SimpleDateFormat dotMinuteFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	public static SimpleDateFormat dashDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat dashDateTimeZoneFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Get string from string id. Returns an empty string instead of null.
     */
	public static String getStringById(int resourceId) {
		String string = ApplicationUtil.getContext().getString(resourceId);
		if (string == null) {
			string = "";
		}
		return string;
	}

	public static boolean isZipCode(String zipCode) {
		// A null or empty code counts as valid; any other value must be exactly six digits.
		return zipCode == null || zipCode.equals("") || Pattern.compile("^[0-9]{6}$").matcher(zipCode).matches();
	}

	public static boolean isMobilePhone(String phoneNumber) {
		// Requires 11 digits: a prefix of 13, 14, 15, 17 or 18 followed by eight more digits.
		return phoneNumber != null && Pattern.compile("^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9])|(14[0-9]))\\d{8}$").matcher(phoneNumber).matches();
	}

	public static boolean isPrintableAscii(String chars) {
		// The range 0x21-0x7E excludes the space, and the + makes an empty string fail.
		return chars != null && Pattern.compile("^[\\x21-\\x7E]+$", Pattern.CASE_INSENSITIVE).matcher(chars).matches();
	}

	public static int getDisplayLength(String s) {
		if (s == null)
			return 0;
		int l = s.length();
		int length = 0;
		for (int i = 0; i < l; i++) {
			int charType = Character.getType(s.charAt(i));
			// Example: "ab中" measures 1+1+2=4.
			if (charType == Character.OTHER_LETTER) {
				length = length + 2;
			} else {
				length++;
			}
		}
		return length;
	}

	// Truncate string to specific width.
	public static String truncateToWidth(int maxWidth, String s) {
		if (s == null)
			return s;

		int strLen = s.length();
		int width = 0;
		int position = 0;
		for (int i = 0; i < strLen; i++) {
			int charType = Character.getType(s.charAt(i));
			if (charType == Character.OTHER_LETTER) {
				width = width + 2;
			} else {
				width++;
			}

			// position is set once, just after the first character at which the width reaches
			// maxWidth. For maxWidth 3 and "ab中d", the width hits 4 at index 2, so position
			// becomes 3.
			if (width + 1 > maxWidth && position == 0) {
				position = i + 1;
			}
		}

		if (width <= maxWidth) {
			return s;
		}

		// Continuing the example: "ab中" measures 4, which is more than 3, so the loop shortens the
		// string to "ab" (width 2) and returns it.
		s = s.substring(0, position);
		while (getDisplayLength(s) > maxWidth) {
			position--;
			s = s.substring(0, position);
		}

		return s;
	}

	// Pad string with two digits
	public static String padTwoDigits(int n) {
		// '0' + "" turns the char into a String before n is appended, so 7 gives "07" and 12 gives
		// "12".
		return n < 10 ? '0' + "" + n : "" + n;
	}

	public static boolean isBlank(String input) {
		return input == null || input.trim().length()==0;
	}

	public static String md5Concat(String first, String last) {
		return MD5Util.md5(first + last);
	}

	public static String sha1(String s) {
		String sha1 = "";
		try {
			MessageDigest crypt = MessageDigest.getInstance("SHA-1");
			// getBytes uses the platform default charset, so the hash depends on it for non-ASCII
			// input.
			crypt.update(s.getBytes());
			sha1 = toHexString(crypt.digest());
		} catch (NoSuchAlgorithmException e) {
		}
		return sha1;
	}

	public static String toHexString(byte[] bytes) {
		String hex = "";
		for (int i = 0; i < bytes.length; i++) {
			// The 0xFF mask stops sign extension, so byte -1 gives "ff", and byte 10 gives "a",
			// which is padded to "0a".
			String a = Integer.toHexString(0xFF & bytes[i]);
			if (a.length() == 1) {
				hex += "0";
			}
			hex += a;
		}
		return hex;
	}

	public static String formatWith(String format, String aarg,String barg) {			
		return String.format(format, aarg, barg);
	}

	public static String formatDateWithWeekday(Date date){
		String[] weekdays = {"周日","周一","周二","周三","周四","周五","周六"};
		SimpleDateFormat bartDateFormat =  new SimpleDateFormat("yyyy-MM-dd");
		String dateStr =  bartDateFormat.format(date);
		Calendar cal =   Calendar.getInstance();  
		cal.setTime(date);
		int dayofweek =  cal.get(Calendar.DAY_OF_WEEK) ;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, which maps to indices 0 to 6 of the array, whose
		// first label is Sunday's.
		int index=dayofweek-1>=0?dayofweek-1:0; 
		return  dateStr + " " + weekdays[index];
	}

	public static  String formatDate(Date date){
		return date==null?null: dateFormat.format(date);
	}

	public static Date parseDate(String date){
		// Null or blank input returns null, and unparseable text logs a stack trace and also
		// returns null.
		if(date==null || date.trim().length()==0)	return null;
		Date dataReturn = null;
		try {
			dataReturn = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dataReturn;
	}
	
	public static String formatNow(SimpleDateFormat dateFormat) {
		String ret=null;
		try{
			TimeZone tz = TimeZone.getDefault();
			Calendar cal =Calendar.getInstance(); 
			cal.setTimeInMillis(System.currentTimeMillis());
			// The time zone is set explicitly to the default before formatting; any exception
			// results in null.
			cal.setTimeZone(tz);
			ret=dateFormat.format(cal.getTime());
		}catch(Exception e){}
		return ret;
	}
	

	
	public static Date parseDateTime(String dateStr){
		Date date = null;
		try {
			// Accepts only the yyyy-MM-dd HH:mm:ss form; null or unparseable input is caught and
			// gives null.
			date = dashDateTimeFormat.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return date;
	}
}
