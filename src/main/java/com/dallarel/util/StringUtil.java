/*
 * Static helpers that turn raw strings into display text. They cover HTML colour fragments, regex
 * checks on user input, truncation where Character.OTHER_LETTER characters count as two width
 * units, emoji image spans, and many date and timezone formatters. Emoji handling runs through
 * isEmoji, which tests one character's three-byte UTF-8 form against a fixed range and leaves the
 * matching image name in the shared field current_emoji. Every emoji builder reads that field
 * right after a true result, so those two calls must stay adjacent. The relative-time formatters
 * slice fixed-position "yyyy-MM-dd HH:mm:ss" strings, optionally followed by " +hhmm", and compare
 * each field with the current clock.
 */
package com.dallarel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.module.emoji.EmojiModel;
import com.dallarel.app.troadon.R;
import com.dallarel.util.debug.Dbg;
import com.tornerex.lib.util.date.DateUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.encrypt.MD5Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	private static SpannableString spannableString = new SpannableString("");
	
	/**
	 * Pixel sizes for 2dp and 14dp, computed once when the class loads.
	 * getEmojiStringForFulltourRecord combines them into its emoji side length.
	 */
	static final int dp2 = DeviceConfig.getPxByDp(2);
	
	static final int dp14= DeviceConfig.getPxByDp(14);

    /**
     * Turns an img src produced by getEmojiSpannedByHtml, an image name such as "e001.png", into
     * an emoji drawable. The drawable is a square whose side is SizeUtil.getEmojiWidthByDpDis().
     * If the model has no drawable for that name, null is handed back to Html.
     */
    public static Html.ImageGetter emojiGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {

            Drawable drawable = EmojiModel.loadDrawable(source);

            if (drawable != null) {

                // Bounds must be set here, because a Drawable starts with empty bounds and would
                // take no room in the text.
                drawable.setBounds(0, 0, SizeUtil.getEmojiWidthByDpDis(), SizeUtil.getEmojiWidthByDpDis());
            }

            return drawable;
        }
    };

    /**
     * s is placed inside the font tag before parsing, so any markup in s is interpreted: a '<' or
     * '&' in s is not shown literally. color is inserted into the attribute verbatim.
     */
    public static Spanned getColorFontString(String s, String color) {

        return Html.fromHtml("<font color='"+color+"'>"+s+"</font>");
    }

    public static Spanned getRedFontString(String s) {

        return getColorFontString(s, "#D81A00");
    }

    public static Spanned getOrangeFontString(String s) {

        return getColorFontString(s, "#FF8C00");
    }

    /**
     * Looks up resource r through getStringRes, so an id that resolves to null becomes "" before
     * it is coloured.
     */
    public static Spanned getOrangeFontString(int r) {

        return getColorFontString(getStringRes(r), "#FF8C00");
    }

    public static Spanned getDarkGrayFontString(String s) {

        return getColorFontString(s, "#1E1E1E");
    }

    public static Spanned getBlueFontString(String s) {

        return getColorFontString(s, "#0078DC");
    }
	
	public static boolean isEmail(String strEmail) {   
		boolean matches = false;

        // Null or empty input returns false before any pattern is compiled.
        if (strEmail == null || strEmail.length() == 0) {

            return false;
        }

        // The whole string must match: word characters with optional '-', '+' or '.' joined parts,
        // an '@', then a domain that needs at least one dot suffix. For example, "a.b@c-d.com"
        // matches, but "a@b" fails because the final \\.\\w+ part is required.
        String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";   
        Pattern p = Pattern.compile(strPattern, Pattern.CASE_INSENSITIVE);   
        Matcher m = p.matcher(strEmail);   

        matches = m.matches();   
		
		return matches;
    }
	
	public static boolean isNickname(String strNickname) {   
		//对用户昵称的判断：以字母或汉字开头并使用字母、数字、汉字、- 和 _（下划线）组合
		boolean matches = false;
        // The first character must be an ASCII letter or a CJK ideograph in U+4E00–U+9FA5. The '+'
        // then requires at least one more allowed character, so a one-character name never
        // matches.
        String strPattern = "^[a-zA-Z\\x{4e00}-\\x{9fa5}][a-zA-Z0-9-_\\x{4e00}-\\x{9fa5}]+$";   
        Pattern p = Pattern.compile(strPattern, Pattern.CASE_INSENSITIVE);   
        Matcher m = p.matcher(strNickname);   

        matches = m.matches();
        
        if(matches) {
    		// Width comes from getStringLength, where ideographs count 2. "ab" has width 2 and is
    		// rejected; "张三" has width 4 and is accepted.
    		int len = getStringLength(strNickname); // 长度4-30个字节(中文按两个字节算)
    		if(len < 4 || len > 30) {
    			matches = false;
    		}
        }

		return matches;

    }
	
	/**
	 * Characters tested by isAtOk against the character just before a trailing '@'. The comparison
	 * is made after lower-casing, so upper-case letters are covered too.
	 */
	private static String emailStr = "1234567890_-abcdefghijklmnopqrstuvwxyz";

	/**
	 * Reports whether the text ends in an '@' that does not directly follow a digit, ASCII letter,
	 * '_' or '-'. Only the last two characters are examined. For example, "@" and "hi @" give
	 * true, while "abc@" and "A@" give false.
	 */
	public static boolean isAtOk(CharSequence input){
		if(input == null || input.length() == 0){
			return false;
		}
		String tmp = input.toString();
		int len = tmp.length();
		if(len == 1){
			String last = tmp.substring(len - 1, len);
			if(last.equals("@")){
				return true;
			}else{
				return false;
			}
		}else {
			String last = tmp.substring(len - 1, len);
			String previous = tmp.substring(len - 2, len - 1);
			if(last.equals("@") && !emailStr.contains(previous.toLowerCase())){
				return true;
			}else {
				return false;
			}
		}
	}
	
	/**
	 * Checks only the digit count: exactly eleven ASCII digits. Null gives false.
	 */
	public static boolean isValidPhoneNumberCount(String phoneCode) {

        boolean matches = false;

        if (phoneCode != null) {

            String strPattern = "^[0-9]{11}$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(phoneCode);
            matches = m.matches();
        }
        
        return matches;
    }
	
	public static boolean isValidPostNumber(String phoneCode) {

        // Starts true, so null or "" counts as valid. Any other value must be exactly six ASCII
        // digits.
        boolean matches = true;

        if (phoneCode != null && !phoneCode.equals("")) {

            String strPattern = "^[0-9]{6}$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(phoneCode);
            matches = m.matches();
        }
        
        return matches;
    }
	
	public static boolean isValidPhoneNumber(String phoneCode) {

        boolean matches = false;

        if (phoneCode != null) {

            // Eleven digits whose first two are 13, 14, 15, 17 or 18. For example, "13812345678"
            // passes and "16812345678" fails.
            String strPattern = "^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9])|(14[0-9]))\\d{8}$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(phoneCode);
            matches = m.matches();
        }
        
        return matches;
    }
	
	public static boolean isValidPsw(String psw) {
		
		boolean matches = false;

        if (psw != null) {

            // One or more characters from '!' (0x21) to '~' (0x7E). Spaces, tabs, control
            // characters, non-ASCII text and "" all fail; null gives false.
            String strPattern = "^[\\x21-\\x7E]+$";
            Pattern p = Pattern.compile(strPattern, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(psw);
            matches = m.matches();
        }
        
        return matches;
	}
	
	/**
	 * Logs isValidPsw for five samples. Each contains a space, a tab or a non-ASCII character, so
	 * every logged result is false.
	 */
	public static void testPsw() {
		
		String s1 = " dddddd";
		String s2 = "\t111222333";
		String s3 = "12312\u5c3111";
		String s4 = "ddddddd\u063a\u0629 \u0627\u0644\u0639\u0631\u0628\u064a\u0629\u200e\u200b";
		String s5 = "ddd ddddd";
		
		Dbg.log(Dbg.SCOPE.TEST, "testPsw "+s1+":"+isValidPsw(s1));
		Dbg.log(Dbg.SCOPE.TEST, "testPsw "+s2+":"+isValidPsw(s2));
		Dbg.log(Dbg.SCOPE.TEST, "testPsw "+s3+":"+isValidPsw(s3));
		Dbg.log(Dbg.SCOPE.TEST, "testPsw "+s4+":"+isValidPsw(s4));
		Dbg.log(Dbg.SCOPE.TEST, "testPsw "+s5+":"+isValidPsw(s5));
	}
	
	/**
	 * Returns true at the first char whose String.getBytes() form, in the platform default charset
	 * (UTF-8 on Android), is longer than one byte. Under UTF-8 any non-ASCII char counts, e.g. "é"
	 * as well as Chinese. Null or "" gives false.
	 */
	public static boolean hasChineseWord(String pwd) {
		
		boolean matches = false;
		
		if(pwd != null) {
			
			 int len = pwd.length();
			 
			 for (int i = 0; i < len; i++) {
		            char tmpStr = pwd.charAt(i);
		            
		            byte[] utf8 = String.valueOf(tmpStr).getBytes();
		            
		            if(utf8.length > 1) {
		            	
		            	return true;
		            }
			 }
		}
		
		return matches;
	}

	/**
	 * 得到字符串长度(汉字长度加倍算)
	 * @param s
	 * @return
	 */
	public static int getStringLength(String s) {

		// Counts Character.OTHER_LETTER chars, such as CJK ideographs, as 2. Everything else
		// counts as 1, including Latin letters, digits and each half of a surrogate pair. For
		// example, "ab张" gives 4 and null gives 0.
		int num = 0;

		if (s == null) {

			return num;
		}

		int len = s.length();

		for (int i = 0; i < len; i++) {

			char tmp = s.charAt(i);

			if (Character.getType(tmp) == Character.OTHER_LETTER) {

				num += 2;
			} else {

				num += 1;
			}
		}

		return num;
	}

	/**
	 * Cuts orien to at most len width units, using the same weights as getStringLength, and adds
	 * no ellipsis. Null input, or input whose total width is within len, comes back unchanged.
	 */
	public static String getFixLengthStringOnly(int len, String orien) {

		int real_len = len;
		
		if (orien != null) {
			int j = 0;
			int num = 0;

			int l = orien.length();

			for (int i = 0; i < l; i++) {

				char tmp = orien.charAt(i);

				if (Character.getType(tmp) == Character.OTHER_LETTER) {

					num += 2;
				} else {

					num += 1;
				}
				
				// j records i + 1 at the first char where the running width reaches len. The later
				// while loop shortens that prefix until its width fits.
				if(num + 1 > real_len && j == 0) {
					j = i + 1;
				}
			}
			
			if(num > real_len) {
				
				// Example with len 3 and "张三李": j is 2, but "张三" has width 4, so one more char is
				// dropped and the result is "张". With len 4, "abcdef" gives j = 4 and returns
				// "abcd".
				String tmpStr = orien.substring(0, j);

				while (getStringLength(tmpStr) > real_len) {
					
					j--;

					tmpStr = orien.substring(0, j);
				}
				
				return tmpStr;
			}
		}

		return orien;
	}
	
	public static String getFixLengthString(int len, String orien) {

		// The budget is twice len, so len is measured in ideographs, or twice that many narrow
		// characters.
		int real_len = len*2;

		// Strings with fewer than len chars skip truncation entirely, since they cannot exceed
		// len*2 width.
		if (orien != null && orien.length() >= len) {
			int j = 0;
			int num = 0;

			int l = orien.length();

			for (int i = 0; i < l; i++) {

				char tmp = orien.charAt(i);

				if (Character.getType(tmp) == Character.OTHER_LETTER) {

					num += 2;
				} else {

					num += 1;
				}
				
				// j keeps the first index where the running width plus 4 exceeds the budget, which
				// leaves room for the "..." suffix. Example with len 5 (budget 10) and
				// "abcdefghijkl": width 7 is first reached at i = 6, the total width is 12 > 10,
				// and the result is "abcdef...".
				if(num + 4 > real_len && j == 0) {
					j = i ;
				}
			}
			
			if(num > real_len) {
				
				String blank = "...";

				return (orien.substring(0, j) + blank);
			}
		}

		return orien;
	}

	/**
	 * Expects "yyyy-MM-dd HH:mm:ss" at fixed positions; the separator characters themselves are
	 * never checked. Anything past 19 chars, such as a zone suffix, is cut first. "YYYY-07-04
	 * 09:30:08 +0800" becomes "07/04 09:30", and other lengths are returned unchanged.
	 */
	public static String getTimeFormat(String orien) {

        String target = orien;
		
		if (target.length() > 19) {

			target = target.substring(0, 19);
		}

		if (target.length() == 19) {

			String m = target.substring(5, 7);

			String d = target.substring(8, 10);

			String h = target.substring(11, 13);

			String min = target.substring(14, 16);

			target = m + "/" + d + " " + h + ":" + min;
		}

		return target;
	}

	public static String getTimeFormat2(String orien) {

        String target = orien;

		// Only input of exactly 19 chars is reformatted, to "MM/dd". Unlike getTimeFormat, longer
		// input is not trimmed and comes back unchanged.
		if (target.length() == 19) {

			String m = target.substring(5, 7);

			String d = target.substring(8, 10);

			target = m + "/" + d;
		}

		return target;
	}
	
	/**
	 * Same slicing as getTimeFormat, but with a dot between month and day: "YYYY-07-04 09:30:08"
	 * becomes "07.04 09:30".
	 */
	public static String getTimeFormat3(String orien) {

		String target = orien;
		
		if (target.length() > 19) {

			target = target.substring(0, 19);
		}

		if (target.length() == 19) {

			String m = target.substring(5, 7);

			String d = target.substring(8, 10);

			String h = target.substring(11, 13);

			String min = target.substring(14, 16);

			target = m + "." + d + " " + h + ":" + min;
		}

		return target;
	}
	
	/**
	 * Formats in the default zone as yyyy/MM/dd. When the year equals the current year, it drops
	 * the year and its slash, so a date this year prints as "07/04". Other years keep the full
	 * form, and null gives "".
	 */
	public static String getDateFormat(Date date) {

        String target;
		
		if (date == null) {

			return "";
		}
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

		target = format.format(date);
		
		Calendar cal = Calendar.getInstance();
		TimeZone zone = TimeZone.getDefault(); 
		
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.setTimeZone(zone);
		
		int years = cal.get(Calendar.YEAR); // 获得年份
		
		int y = Integer.valueOf(target.substring(0, 4));
		
		if(y == years) {
			
			target = target.substring(5);
		}

		return target;
	}

	/**
	 * Takes the first 10 chars and turns '-' into '/', then strips the year the same way.
	 * "YYYY-07-04 09:30:08" in the current year gives "07/04". Null gives "", and input shorter
	 * than 10 chars throws from substring, which is not caught here.
	 */
	public static String getDateFormat(String orien) {

        String target;
		
		if (orien == null) {

			return "";
		}
		
		target = orien.substring(0, 10).replace("-", "/");
		
		Calendar cal = Calendar.getInstance();
		TimeZone zone = TimeZone.getDefault(); 
		
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.setTimeZone(zone);
		
		int years = cal.get(Calendar.YEAR); // 获得年份
		
		int y = Integer.valueOf(target.substring(0, 4));
		
		if(y == years) {
			
			target = target.substring(5);
		}

		return target;
	}
	
	public static String getBeforeTimeFormat(Date date){
		
		// The date is formatted in GMT+08:00, the same zone in which the String overload compares
		// it against the clock.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

		String time = format.format(date);
		
		return getBeforeTimeFormat(time);
	}
	
	/**
	 * Turns a 19-char "yyyy-MM-dd HH:mm:ss" time into a relative label. It compares year, month,
	 * day, hour, minute and second with the current clock read in zone, stopping at the first
	 * field that differs. Other lengths, and any exception while parsing (caught and ignored),
	 * return orien unchanged.
	 */
	public static String getBeforeTimeFormat(String orien, TimeZone zone) {

        String target = orien;

		try {

			int len = orien.length();

			if (len == 19) {// 2011-07-04 09:30:08

				int y = Integer.valueOf(orien.substring(0, 4));

				int m = Integer.valueOf(orien.substring(5, 7));

				int d = Integer.valueOf(orien.substring(8, 10));

				int h = Integer.valueOf(orien.substring(11, 13));

				int min = Integer.valueOf(orien.substring(14, 16));

				int s = Integer.valueOf(orien.substring(17, 19));

				Calendar cal = Calendar.getInstance();

				cal.setTimeInMillis(System.currentTimeMillis());

				// Only the zone decides which wall-clock fields the comparisons see. An input
				// written in GMT+8 wall time must therefore be compared under GMT+8, or every
				// field is shifted.
				cal.setTimeZone(zone);

				int years = cal.get(Calendar.YEAR); // 获得年份

				if (y == years) {

					int month = cal.get(Calendar.MONTH) + 1;// 获得月份

					if (m == month) {

						int day = cal.get(Calendar.DATE);// 获得月中的某一天

						if (d == day) {

							int hour = cal.get(Calendar.HOUR_OF_DAY);// 获得小时

							if (h == hour) {

								int minutes = cal.get(Calendar.MINUTE);// 获得分钟

								if (min == minutes) {
									
									int seconds = cal.get(Calendar.SECOND);// 获得秒钟
									
									// Same second gives "此时此刻" (right now). Any other second
									// within the same minute, earlier or later, gives "刚刚" (just
									// now).
									if (s == seconds) { // eg:0分钟前（大写字：此时此刻）
										
										target = "此时此刻";
									} else if (s > seconds) { // eg:0秒钟前
										
										target = "刚刚";
									} else { //eg:X秒钟前
										
										target = "刚刚";
									}

								} else if (min > minutes) { // eg:0分钟前

									target = "刚刚";
								} else { //eg:X分钟前

									// For an earlier minute, a one-minute gap still reads "刚刚";
									// larger gaps give "N分钟前" (N minutes ago). For example, 09:30
									// seen at 09:42 gives "12分钟前".
									int sub = minutes - min;
									
									if(sub == 1) {
										
										target = "刚刚";
									} else {
										
										target = sub + "分钟前";
									}
								}
							} else if (h > hour) { // eg:0小时前

								target = "刚刚";
							} else { // eg:X小时前

								// Earlier hours count only the hour fields and ignore minutes, so
								// 09:59 seen at 10:01 gives "1小时前" (1 hour ago).
								target = (hour - h) + "小时前";
							}
						} else if (d > day) { // eg:0小时前

							target = "刚刚";
						} else { // eg:2011-02-0X 20:00

							// Only day numbers are compared, so 23:59 on the previous day seen at
							// 00:01 gives "1天前" (1 day ago). Gaps of up to 3 days read "N天前";
							// larger gaps show "MM-dd HH:mm".
							int sub = day - d;
							
							if(sub <= 3) {
								
								target = sub + "天前";
							} else {
								
								target = addZeroForSingleDigit(m) + "-"
										+ addZeroForSingleDigit(d) + " "
										+ addZeroForSingleDigit(h) + ":"
										+ addZeroForSingleDigit(min);
								
							}
						}
					} else if (m > month) {// eg:0小时前

						// A later month this year reads "刚刚", and an earlier month shows "MM-dd
						// HH:mm".
						target = "刚刚";
					} else { // eg:2011-X-2X 20:00

						target = addZeroForSingleDigit(m) + "-"
								+ addZeroForSingleDigit(d) + " "
								+ addZeroForSingleDigit(h) + ":"
								+ addZeroForSingleDigit(min);
					}
				} else if (y > years) { // eg:2012-02-2X

					// Any other year, later or earlier, shows "yyyy-MM-dd" without a time.
					target = y + "-" + addZeroForSingleDigit(m) + "-"
							+ addZeroForSingleDigit(d);
				} else { // eg:2010-02-2X

					target = y + "-" + addZeroForSingleDigit(m) + "-"
							+ addZeroForSingleDigit(d);
				}
			}
		} catch (Exception e) {

		}
		
		return target;
	}

	/**
	 * Reads the string as GMT+08:00 wall time. getBeforeTimeFormat(Date) formats into the same
	 * zone before it calls here.
	 */
	public static String getBeforeTimeFormat(String orien) {

		TimeZone zone = TimeZone.getTimeZone("GMT+08:00");
		
		return getBeforeTimeFormat(orien, zone);
	}

	/**
	 * Pads 0–9 to two digits, e.g. 7 becomes "07"; 12 stays "12".
	 */
	private static String addZeroForSingleDigit(int i) {

		if (i < 10) {

			return "0" + i;
		} else {

			return "" + i;
		}
	}

	/**
	 * Runs isEmoji on the UTF-8 bytes of each UTF-16 unit of s. The only effect that outlasts the
	 * call is current_emoji, which ends up holding the image name if the last char was an emoji,
	 * or null otherwise.
	 */
	public static void dumpUTF8(String s) {

		if (s == null) {

			return;
		}

		int len = s.length();

		for (int i = 0; i < len; i++) {

			String c = s.substring(i, i + 1);

			try {

				byte[] bytes = c.getBytes("UTF-8");

				isEmoji(bytes);
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();

				return;
			}

		}
	}
	
	private final static char[] HEX_CHARS = "0123456789abcdef".toCharArray();

	/**
	 * Each byte becomes two lowercase hex digits, high nibble first, so {0x0A, 0xFF} gives "0aff".
	 * Masking with 0xF0 before the unsigned shift keeps negative bytes' index within 0–15.
	 */
	public static String asHex(byte[] buf) {
		
		char[] chars = new char[2 * buf.length];
		
		for (int i = 0; i < buf.length; ++i) {
		
			chars[2 * i] = HEX_CHARS[(buf[i] & 0xF0) >>> 4];
		
			chars[2 * i + 1] = HEX_CHARS[buf[i] & 0x0F];
		}
		
		return new String(chars);
	}

	/**
	 * Image name left by the latest isEmoji call: "<hex code point>.png" after a match, null
	 * otherwise. Callers must read it right after a true result, before another isEmoji call
	 * overwrites it.
	 */
	public static String current_emoji = null;

	// 三字节UTF-8编码落在0xEE8000—0xEE94B8之间的字符视为表情，图片名为其Unicode码点的十六进制
	private static boolean isEmoji(byte[] bytes) {

		// Cleared first, so a false result never leaves an older name behind.
		current_emoji = null;

		if (bytes == null) {

			return false;
		}

		int len = bytes.length;

		// Only three-byte sequences can match. Callers pass one UTF-16 unit at a time, so one- and
		// two-byte characters are rejected here.
		if (len != 3) {

			return false;
		}

		long low = 0xEE8000L;
		long high= 0xEE94B8L;
		
		long value = 0;
		
		// Packs the three bytes big-endian into value. The & 0xff stops a negative byte from
		// sign-extending over the bits already packed.
		for (int i = 0; i < 3; i++) {
			
		    value <<= 8;
		    
		    value |= bytes[i] & 0xff;
		}
		
		if(value >= low && value <= high) {

			
			// Standard UTF-8 decoding takes 4 bits from the lead byte and 6 from each continuation
			// byte. For bytes EE 80 81, tmp1 is 0xE0000 >> 4 = 0xE000, tmp2 is 0 and tmp3 is 0x01.
			// That gives code point 0xE001 and the name "e001.png".
			long tmp1 = value & 0xF0000;
			
			long tmp2 = value & 0x3F00;
			
			long tmp3 = value & 0x3F;
			
			long tmp = (tmp1 >> 4) | (tmp2 >> 2) | tmp3;
			
			current_emoji = String.format("%x.png", tmp);
			
			return true;
		}

		return false;
	}
	
	/**
	 * 取字符串中每个字符的UTF-8编码，判断是否为情感图
	 */
	public static SpannableString getEmojiString(String s, Context context) {
	    // Null s gives null. When the emoji model is unavailable, emoji chars are removed through
	    // removeEmoji. Otherwise each emoji char gets a bottom-aligned ImageSpan, sized to
	    // SizeUtil.getEmojiWidthByDpDis(), over its own index.
	    SpannableString spannable = null;
		if (s == null) {

			return spannable;
		}
		if(!EmojiModel.isEmojiAvailable()){
		    return SpannableString.valueOf(removeEmoji(s));
		}
		int len = s.length();

		try {

			spannable = SpannableString.valueOf(s);

			for (int i = 0; i < len; i++) {

				String c = s.substring(i, i + 1);

				byte[] bytes = c.getBytes("UTF-8");

				if (isEmoji(bytes)) {

                    Drawable drawable = EmojiModel.loadDrawable(current_emoji);
                    // If any emoji lacks a drawable, the spans built so far are dropped and plain
                    // text is returned. The result therefore never mixes images with unrendered
                    // emoji.
                    if(drawable == null) {
                    	spannable = SpannableString.valueOf(s);
                    	return spannable;
                    }
                    drawable.setBounds(0, 0, SizeUtil.getEmojiWidthByDpDis(),
                            SizeUtil.getEmojiWidthByDpDis());
					// The span covers [i, i+1), exactly the single UTF-16 unit that isEmoji
					// tested, so the image replaces that one char when drawn.
					ImageSpan emoji = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
					//按，开始，结束，模式设置给spannable
					spannable.setSpan(emoji, i, i+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
				}
			}
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

			spannable = SpannableString.valueOf(s);
		}
		return spannable;
	}
	
	public static SpannableString getEmojiString(String s, Context context, float size) {
	    // A size below 1 falls back to the default-width overload. That overload also returns null
	    // for null s.
	    if(size < 1) {
	        return getEmojiString(s,context);
	    }
		SpannableString spannable;
		// The side is the truncated size plus 4 pixels, e.g. size 20.7 gives 24.
		int emojiSize = 4 + (int)size;
		if (s == null) {
			spannable = null;
		} else {
		   if(!EmojiModel.isEmojiAvailable()){
	            return SpannableString.valueOf(removeEmoji(s));
	        }
	        int len = s.length();
	
	        try {
	
	            spannable = SpannableString.valueOf(s);
	
	            for (int i = 0; i < len; i++) {
	
	                String c = s.substring(i, i + 1);
	
	                byte[] bytes = c.getBytes("UTF-8");
	
	                if (isEmoji(bytes)) {
	
	                    Drawable drawable = EmojiModel.loadDrawable(current_emoji);
	                    if(drawable == null) {
	                        spannable = new SpannableString(s);
	                        return spannable;
	                    }
	                    
	                    drawable.setBounds(0, 0, emojiSize, emojiSize);
	                    ImageSpan emoji = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	                    //按，开始，结束，模式设置给spannable
	                    spannable.setSpan(emoji, i, i+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
	                }
	            }
	        } catch (UnsupportedEncodingException e) {
	
	            e.printStackTrace();
	
	            spannable = SpannableString.valueOf(s);
	        }
		}
        return spannable;
	}
	
    public static SpannableString getEmojiString(String s, Context context, float size, int algin, int p) {
        if(size < 1) {
            return getEmojiString(s,context);
        }
        SpannableString spannable;
        // The side is p plus the truncated size, e.g. size 16.5 with p = 6 gives 22. algin is
        // passed to ImageSpan as its vertical alignment.
        int emojiSize = p + (int)size;
        if (s == null) {
            spannable = null;
        } else {
           if(!EmojiModel.isEmojiAvailable()){
                return SpannableString.valueOf(removeEmoji(s));
            }
            int len = s.length();
    
            try {
    
                spannable = SpannableString.valueOf(s);
    
                for (int i = 0; i < len; i++) {
    
                    String c = s.substring(i, i + 1);
    
                    byte[] bytes = c.getBytes("UTF-8");
    
                    if (isEmoji(bytes)) {
    
                        Drawable drawable = EmojiModel.loadDrawable(current_emoji);
                        if(drawable == null) {
                            spannable = new SpannableString(s);
                            return spannable;
                        }
                        
                        drawable.setBounds(0, 0, emojiSize, emojiSize);
                        ImageSpan emoji = new ImageSpan(drawable, algin);
                        //按，开始，结束，模式设置给spannable
                        spannable.setSpan(emoji, i, i+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
                    }
                }
            } catch (UnsupportedEncodingException e) {
    
                e.printStackTrace();
    
                spannable = SpannableString.valueOf(s);
            }
        }
        return spannable;
    }
	
    /**
     * Same as the five-argument overload with p fixed at 4.
     */
    public static SpannableString getEmojiString(String s, Context context, float size, int algin) {
        if(size < 1) {
            return getEmojiString(s,context);
        }
        SpannableString spannable;
        int emojiSize = 4 + (int)size;
        if (s == null) {
            spannable = null;
        } else {
           if(!EmojiModel.isEmojiAvailable()){
                return SpannableString.valueOf(removeEmoji(s));
            }
            int len = s.length();
    
            try {
    
                spannable = SpannableString.valueOf(s);
    
                for (int i = 0; i < len; i++) {
    
                    String c = s.substring(i, i + 1);
    
                    byte[] bytes = c.getBytes("UTF-8");
    
                    if (isEmoji(bytes)) {
    
                        Drawable drawable = EmojiModel.loadDrawable(current_emoji);
                        if(drawable == null) {
                            spannable = new SpannableString(s);
                            return spannable;
                        }
                        
                        drawable.setBounds(0, 0, emojiSize, emojiSize);
                        ImageSpan emoji = new ImageSpan(drawable, algin);
                        //按，开始，结束，模式设置给spannable
                        spannable.setSpan(emoji, i, i+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
                    }
                }
            } catch (UnsupportedEncodingException e) {
    
                e.printStackTrace();
    
                spannable = SpannableString.valueOf(s);
            }
        }
        return spannable;
    }
    
    public static SpannableString getEmojiStringForFulltourRecord(String s, Context context, float size, int algin) {
	    SpannableString spannable;
        // The size argument is ignored. The side is always dp14 + 2·dp2, which is 14dp + 2·2dp =
        // 18dp in pixels.
        int emojiSize = dp14 + 2 * dp2;
        // This variant has no size-below-1 fallback. Null s gives null, and the unavailable-model
        // path strips emoji as in the others.
        if (s == null) {
            spannable = null;
        } else {
           if(!EmojiModel.isEmojiAvailable()){
                return SpannableString.valueOf(removeEmoji(s));
            }
            int len = s.length();
    
            try {
    
                spannable = SpannableString.valueOf(s);
    
                for (int i = 0; i < len; i++) {
    
                    String c = s.substring(i, i + 1);
    
                    byte[] bytes = c.getBytes("UTF-8");
    
                    if (isEmoji(bytes)) {
    
                        Drawable drawable = EmojiModel.loadDrawable(current_emoji);
                        if(drawable == null) {
                            spannable = new SpannableString(s);
                            return spannable;
                        }
                        
                        drawable.setBounds(0, 0, emojiSize, emojiSize);
                        ImageSpan emoji = new ImageSpan(drawable, algin);
                        //按，开始，结束，模式设置给spannable
                        spannable.setSpan(emoji, i, i+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
                    }
                }
            } catch (UnsupportedEncodingException e) {
    
                e.printStackTrace();
    
                spannable = SpannableString.valueOf(s);
            }
        
        }
        return spannable;
    }
	
	public static SpannableString getEmojiString(String s, float size) {
	    return getEmojiString(s, size, 0);
	}
	
	public static SpannableString getEmojiString(String s, float size, int baseline) {
		// The side is 1.4 × size truncated, e.g. size 12.5 gives 17. Below 1, the default emoji
		// width is used instead.
		int emojiSize = (int)(size*1.4);
		if(size < 1) {
		    emojiSize = SizeUtil.getEmojiWidthByDpDis();
		}
		SpannableString spannable;
		// The availability check runs only for non-null s, so null still reaches the branch below
		// and returns null.
		if(s != null && !EmojiModel.isEmojiAvailable()){
		    return new SpannableString(removeEmoji(s));
		}
		if (s == null) {

			spannable = null;

			return spannable;
		}

		int len = s.length();

		try {

			spannable = new SpannableString(s);

			for (int i = 0; i < len; i++) {

				String c = s.substring(i, i + 1);

				byte[] bytes = c.getBytes("UTF-8");

				if (isEmoji(bytes)) {

                    Drawable drawable = EmojiModel.loadDrawable(current_emoji);
                    if(drawable == null) {
                    	spannable = new SpannableString(s);
                    	return spannable;
                    }
                    drawable.setBounds(0, 0, emojiSize, emojiSize);
                    // baseline is the ImageSpan alignment. getEmojiString(s, size) passes 0 and
                    // getEmojiStringForLive passes 1, which are ALIGN_BOTTOM and ALIGN_BASELINE.
                    ImageSpan emoji = new ImageSpan(drawable, baseline);
					spannable.setSpan(emoji, i, i+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
				}
			}
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

			spannable = new SpannableString(s);
		}
		return spannable;
	}

	public static SpannableString getEmojiStringForLive(String s, float size) {
		return getEmojiString(s, size, 1);
	}

	/**
	 * True only for a one-char string whose char falls in the emoji range. As a side effect it
	 * sets current_emoji.
	 */
	public static boolean isEmojiString(String s) {
		if(s == null || s.length() != 1) {
			return false;
		}

		byte[] bs;
		try {
			bs = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return false;
		}

		return isEmoji(bs);
	}

	/**
	 * Rebuilds s one UTF-16 unit at a time, skipping every unit that isEmoji accepts.
	 */
	public static String removeEmoji(String s) {
		int len = s.length();
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < len; i++){
		    try {
	            String c = s.substring(i, i + 1);
	            byte[] bytes = c.getBytes("UTF-8");
	            if(isEmoji(bytes)){
	                continue;
	            }
	            sb.append(c);
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	            break;
	        }
		}
		return sb.toString();
	}
	
	/**
	 * Returns s.length(), or 0 for null. Each emoji in the range is a single UTF-16 unit, so it
	 * counts as one.
	 */
	public static int getEmojiStringCount(String s) {

		int cnt = 0;

		if (s == null) {

			return cnt;
		}

		int len = s.length();
		cnt = len;
		return cnt;
	}
	
	/**
	 * Clamps end to the length of s, so end 10 on a 6-char string gives 6. Null gives 0, and a
	 * negative end is returned as it is.
	 */
	public static int getEmojiStringEnd(String s, int end) {
		
		int cnt = 0;

		if (s == null) {

			return cnt;
		}

		int len = s.length();
		
		if(len > end) {
			cnt = end;
		} else {
			cnt = len;
		}
		
		return cnt;
	}
	
	/**
	 * Turns '-' and '.' into '/' and parses "yyyy/MM/dd HH:mm:ss" in the default zone. It then
	 * reformats with the device offset, so "YYYY.07.04 09:30:08" on a GMT+8 device gives
	 * "YYYY-07-04 09:30:08 +0800".
	 */
	public static String addTimeZone(String t) {
		
		String s = t;
		
		if(s != null) {
			
			s = s.replaceAll("-", "/");
			s = s.replaceAll("\\.", "/");
		} else {
			return s;
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		
		try {
			Date date = sdf.parse(s);
			
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
			
			sdf2.setTimeZone(TimeZone.getDefault());
			 
			s = sdf2.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
			
			// Input without seconds is retried as "yyyy/MM/dd HH:mm" and printed with ":00". If
			// both parses fail, the slash-normalised string is returned.
			try {
				
				Date date = dt.parse(s);
				
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:00 Z");
				
				sdf2.setTimeZone(TimeZone.getDefault());
				 
				s = sdf2.format(date);
				
				
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
		}
		
		return s;
	}
	
	/**
	 * Cuts at the first '+' and keeps the space before it, so "... 09:30:08 +0800" becomes "...
	 * 09:30:08 ". Only '+' is searched for.
	 */
	public static String removeTimeZone(String t) {
		
		String str = t;
		if(t != null) {
			int index = str.indexOf("+");
			if(index != -1) {
				str = str.substring(0, index);
			}
		}
		
		return str;
	}

	/**
	 * Looks up id through the application instance and maps a null result to "".
	 */
	public static String getStringRes(int id){
		String res = DallarelApplication.getInstance().getString(id);
		return res != null ? res : "";
	}
	
	/**
	 * Converts the EXIF "yyyy:MM:dd HH:mm:ss" form to "yyyy/MM/dd HH:mm:ss". Null, empty or
	 * unparsable input gives null, and the parse error is printed.
	 */
	public static String converExifTimeFormatToCustome(String myExifDateString) {
		String result = null;
		if(myExifDateString != null && !myExifDateString.equals("")){
			SimpleDateFormat input = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
			SimpleDateFormat output = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			try{
				Date date = input.parse(myExifDateString);
				result = output.format(date);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Same conversion, but the output date uses dots: "yyyy.MM.dd HH:mm:ss".
	 */
	public static String converExifTimeFormatToCustom(String myExifDateString) {
		String result = null;
		if(myExifDateString != null && !myExifDateString.equals("")){
			SimpleDateFormat input = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
			SimpleDateFormat output = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			try{
				Date date = input.parse(myExifDateString);
				result = output.format(date);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static String getLatLngString(double latlng) {
	    // Six decimals in the default locale, so locales that use a decimal comma print one
	    // instead of a dot.
	    return String.format("%.6f", latlng);
	}
	
	public static String getLatLngString(float latlng) {
	    return String.format("%.6f", latlng);
	}
	
	public static String getrLatLngString(int latlng) {
	    // The int is printed unscaled, e.g. 31 gives "31.000000".
	    return String.format("%.6f", (double) latlng);
	}
	
	public static String getUtf8String(String s) {
		// Replaces every U+FF62 char with '['.
		return s.replace("\uff62", "[");
	}
	
	public static String getReply(String name) {
		// Builds the prefix "回复 @name :" ("reply @name :").
		return "回复 @"+name+" :";
	}
	
	/**
	 * Below 10000, n is printed as it is, and that includes negatives. Below a million, thousands
	 * are truncated: 15678 gives "15k". Below ten million, one decimal of millions is shown:
	 * 2345678 gives "2.3M". Below a hundred million, whole millions are shown: 45678901 gives
	 * "45M". Anything larger is "99M+".
	 */
	public static String getShortNumber(int n) {
		String s = null;
		if(n < 10000) {
			s = n+"";
		} else if(n < 1000000) {
			s = n/1000+"k";
		} else if(n < 10000000) {
			float r = n/1000000f;
			s = String.format("%.1fM", r);
		} else if(n < 100000000) {
			s = n/1000000+"M";
		} else {
			s = "99M+";
		}
		return s;
	}
	
	/**
	 * Keeps only the digits of the first 10 chars, turning "yyyy-MM-dd" into "yyyyMMdd". It passes
	 * today's year, month and day, then orien's, to DateUtil.diffDays and returns the result as
	 * text. Null, short or non-numeric input gives "".
	 */
	public static String getCurrentDayDiff(String orien) {
		
		SimpleDateFormat time = new SimpleDateFormat("yyyyMMdd");
		
		String slast = time.format(new Date());
		
		String sr = null;
		
		if (orien == null) {

			return "";
		}
		
		try {
			
			orien = orien.substring(0, 10).replaceAll("[^0-9]", "");

			String ns = orien;

			int n = Integer.parseInt(ns.substring(0, 4));

			int y = Integer.parseInt(ns.substring(4, 6));

			int r = Integer.parseInt(ns.substring(6, 8));

			int slastn = Integer.parseInt(slast.substring(0, 4));

			int slasty = Integer.parseInt(slast.substring(4, 6));

			int slastr = Integer.parseInt(slast.substring(6, 8));

			int res = DateUtil.diffDays(slastn, slasty, slastr, n, y, r);
			
			sr = String.valueOf(res);
		} catch (Exception e) {
			
			e.printStackTrace();

			sr = "";
		}

		return sr;
	}
	
	/**
	 * Same day difference as getCurrentDayDiff, but the sign is chosen by comparing year, then
	 * month, then day. If orien is earlier than today it returns -res; the same day gives 0; a
	 * later date returns res unchanged. Any exception gives 0.
	 */
	public static int getCurrentDayDiffInt(String orien) {
		
		SimpleDateFormat time = new SimpleDateFormat("yyyyMMdd");
		
		String slast = time.format(new Date());
		
		int sr = 0;
		
		if (orien == null) {

			return 0;
		}
		
		try {
			
			orien = orien.substring(0, 10).replaceAll("[^0-9]", "");

			String ns = orien;

			int n = Integer.parseInt(ns.substring(0, 4));

			int y = Integer.parseInt(ns.substring(4, 6));

			int r = Integer.parseInt(ns.substring(6, 8));

			int slastn = Integer.parseInt(slast.substring(0, 4));

			int slasty = Integer.parseInt(slast.substring(4, 6));

			int slastr = Integer.parseInt(slast.substring(6, 8));

			int res = DateUtil.diffDays(slastn, slasty, slastr, n, y, r);
			
			sr = res;
			
			if(n < slastn) {
				
				sr = -res;
			} else if(n == slastn) {
				
				if(y < slasty) {
					
					sr = -res;
				} else if(y == slasty) {
					
					if(r < slastr) {
						
						sr = -res;
					} else if(r == slastr) {
						
						sr = 0;
					}
					
				} 
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();

			sr = 0;
		}

		return sr;
	}
	
	/**
	 * Compares against slast instead of today, with the sign flipped: orien after slast gives
	 * -res. A null or malformed slast throws inside the try and yields 0.
	 */
	public static int getCurrentDayDiffInt(String slast, String orien) {
		
		int sr = 0;
		
		if (orien == null) {

			return 0;
		}
		
		try {
			
			orien = orien.substring(0, 10).replaceAll("[^0-9]", "");

			String ns = orien;

			int n = Integer.parseInt(ns.substring(0, 4));

			int y = Integer.parseInt(ns.substring(4, 6));

			int r = Integer.parseInt(ns.substring(6, 8));

			String sp = slast.substring(0, 10).replaceAll("[^0-9]", "");
			
			int slastn = Integer.parseInt(sp.substring(0, 4));

			int slasty = Integer.parseInt(sp.substring(4, 6));

			int slastr = Integer.parseInt(sp.substring(6, 8));

			int res = DateUtil.diffDays(slastn, slasty, slastr, n, y, r);
			
			sr = res;
			
			if(n > slastn) {
				
				sr = -res;
			} else if(n == slastn) {
				
				if(y > slasty) {
					
					sr = -res;
				} else if(y == slasty) {
					
					if(r > slastr) {
						
						sr = -res;
					} else if(r == slastr) {
						
						sr = 0;
					}
					
				} 
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();

			sr = 0;
		}

		return sr;
	}
	
	/**
	 * Formats in the default zone, and returns "" for null.
	 */
	public static String getStringOfDate(Date d) {
		
		String s = "";
		
		if(d == null) {
			
			return s;
		}
		
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		s = f.format(d);
		
		return s;
	}
	
	/**
	 * Tries the most specific pattern first: with offset, then with seconds, then date only.
	 * SimpleDateFormat.parse accepts a matching prefix, so a string with an offset would also
	 * parse under the shorter patterns and lose its zone; the order prevents that. Null or
	 * unparsable input returns null.
	 */
	public static Date getDateOfString(String s) {
		
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat nf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat tf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
		
		Date d = null;
		
		try {
			d = tf.parse(s);
		} catch (Exception e1) {
        	try {
                d = nf.parse(s);
            } catch (Exception e2) {
                try {
                    d = f.parse(s);
                } catch (Exception e3) {
                }
            }
        }
		
		return d;
	}
	
	
	/**
	 * Same fallback chain, but the date-only pattern expects dots: "yyyy.MM.dd".
	 */
	public static Date getDateOfStringDot(String s) {
		
		SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
		SimpleDateFormat nf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat tf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
		
		Date d = null;
		
		try {
			d = tf.parse(s);
		} catch (Exception e1) {
        	try {
                d = nf.parse(s);
            } catch (Exception e2) {
                try {
                    d = f.parse(s);
                } catch (Exception e3) {
                }
            }
        }
		
		return d;
	}
	
	public static Spanned getEmojiSpannedByHtml(String source){
		Spanned 	spanned		= null;
		String		resultStr	= "";
		String		c;
		byte[] 		bytes;
		
		// Null source gives null.
		if(source == null) {
			return spanned;
		}else if(!EmojiModel.isEmojiAvailable()){
		    // Without emoji support, the HTML-escaped source is parsed directly, without emoji
		    // substitution.
		    spanned = Html.fromHtml(TextUtils.htmlEncode(source), emojiGetter, null);
        }else{
        	// Each emoji becomes an <img> tag followed by a space, resolved through emojiGetter,
        	// and "\n" becomes a line break. Other characters are HTML-escaped, so '<' or '&' in
        	// source are shown as text.
        	int len = source.length();

        	try {
        		for (int i = 0; i < len; i++) {
        			c = source.substring(i, i + 1);
        			bytes = c.getBytes("UTF-8");

        			if (isEmoji(bytes)) {
                        // Each emoji leaves a literal space after its image in the rendered text.
                        resultStr += "<img src='"+current_emoji + "'/> ";
        			} else {
                        if(c.equals("\n")){
                            c = "<br></br>";
                        } else {
                            c = TextUtils.htmlEncode(c);
                        }
        			    resultStr += c;
        			}
        		}
        		spanned = Html.fromHtml(resultStr, emojiGetter, null);
        	} catch (UnsupportedEncodingException e) {
        		// On this path, source is parsed as raw HTML, without escaping or emoji tags.
        		spanned = Html.fromHtml(source, emojiGetter, null);
        	}
        	return spanned;
        }
		return spanned;
	}
	
	public static String v4GetDistanceTime(String source){
		if(source != null){
			// Length 25 is "yyyy-MM-dd HH:mm:ss +hhmm", and the offset starts at index 20. Parsing
			// converts the time to the device zone. v4GetBeforeTime then labels it, adding the
			// source zone from convertTimeZoneString (e.g. "+8" or "+5.5") only when that zone
			// differs from the device's raw offset, which excludes daylight saving.
			if(source.length() == 25){
				String sub = source.substring(20);
				
				long timezone = v4GetTimezoneOffset(sub);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
				Date date = null;
				try {
					date = df.parse(source);
					
					String tm = v4GetBeforeTime(date, timezone == (long) TimeZone.getDefault().getRawOffset() ? null : convertTimeZoneString(timezone));
					source = tm;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return source;
			}else{
				// Other lengths go straight to the string form with no zone label. On a parse
				// failure, the 25-char input is returned as it is.
				return v4GetBeforeTime(source, null);
			}
		}
		return source;
	}
	
	public static String v4GetFullDate(String source){
		if(source == null)
			return null;
		// Keeps the part before the first space and swaps '-' for '.', then drops leading zeros:
		// "YYYY-07-04 09:30:08" becomes "YYYY.7.4".
		return removeLeadingZero(source.split(" ")[0].replace("-", "."));
	}
	
	/**
	 * Only 10-char input is touched. Month (chars 5–6) and day (chars 8–9) each lose one leading
	 * '0'.
	 */
	private static String removeLeadingZero(String source) {
		if(source == null) {
			return null;
		}
		
		int len = source.length();
		if(len != 10) {
			return source;
		}
		
		String year = source.substring(0, 4);
		
		String month = source.substring(5, 7);
		
		if(month.startsWith("0")) {
			month = month.substring(1, 2);
		}
		
		String day = source.substring(8, 10);
		
		if(day.startsWith("0")) {
			day = day.substring(1, 2);
		}
		
		source = year + "." + month + "." + day;
		
		return source;
	}
	
	/**
	 * Returns "HH:mm" from chars 11–15. For the 25-char form it appends the offset from
	 * convertTimeZoneString1 (e.g. " +05:30") when that offset differs from the device's raw
	 * offset. Lengths other than 19 and 25 come back unchanged.
	 */
	public static String v4GetTimeZoneDateTime(String source){
		if(source != null){
			if(source.length() == 25){
				String time = source.substring(11, 16);
				
				String sub = source.substring(20);
				
				long timezone = v4GetTimezoneOffset(sub);
				if(timezone == (long) TimeZone.getDefault().getRawOffset())
					source = time;
				else
					source = time + " " + convertTimeZoneString1(timezone);
			}else if(source.length() == 19){
				String time = source.substring(11, 16);
				
				source = time;
			}
		}
		return source;
	}
	
	/**
	 * Same zone handling, formatted through v4GetBasicTime, so "09:30:08" becomes "9:30" with the
	 * hour unpadded.
	 */
	public static String v4GetTimeZoneBasicTime(String source){
		if(source != null){
			if(source.length() == 25){
				String time = source.substring(0, 19);
				
				String sub = source.substring(20);
				
				long timezone = v4GetTimezoneOffset(sub);
				if(timezone == (long) TimeZone.getDefault().getRawOffset())
					source = v4GetBasicTime(time, null);
				else
					source = v4GetBasicTime(time, convertTimeZoneString1(timezone));
			}else{
				String time = source;
	               source = v4GetBasicTime(time, null);
			}
		}
		return source;
	}
	
	/**
	 * Same zone handling through v4GetBasicDateAndTime: "M.d H:mm" in the current year, "yyyy.M.d
	 * H:mm" otherwise.
	 */
	public static String v4GetTimeZoneBasicDateAndTime(String source){
	    if(source != null){
	        if(source.length() == 25){
	            String time = source.substring(0, 19);
	            
	            String sub = source.substring(20);
	            
	            long timezone = v4GetTimezoneOffset(sub);
	            if(timezone == (long) TimeZone.getDefault().getRawOffset())
	                source = v4GetBasicDateAndTime(time, null);
	            else
	                source = v4GetBasicDateAndTime(time, convertTimeZoneString1(timezone));
	        }else{
	            String time = source;
	            source = v4GetBasicDateAndTime(time, null);
	        }
	    }
	    return source;
	}
	
	/**
	 * Only the hour and minute reach the result, followed by the timezone label when one is given.
	 * Input other than 19 chars, or any parse exception, returns s.
	 */
	private static String v4GetBasicTime(String s,String timezone){
		try{
			if(s == null)
				return s;
			int len = s.length();
			if(len == 19){//2011-07-04 09:30:08
				int y = Integer.valueOf(s.substring(0, 4));
				
				int m = Integer.valueOf(s.substring(5, 7));
				
				int d = Integer.valueOf(s.substring(8, 10));
				
				int h = Integer.valueOf(s.substring(11, 13));
				
				int min = Integer.valueOf(s.substring(14, 16));
				
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis()); 
				int years = cal.get(Calendar.YEAR); //获得年份
				
				return h + ":" + addZeroForSingleDigit(min) + (timezone == null ? "" : " " + timezone);
			}
		}catch (Exception e) {
		}
		return s;
	}
	
	/**
	 * The year is compared with the current year in the device zone. Month, day and hour are
	 * unpadded and the minute is padded, so "YYYY-07-04 09:05:00" in the current year gives "7.4
	 * 9:05".
	 */
	private static String v4GetBasicDateAndTime(String s,String timezone){
	    try{
	        if(s == null)
	            return s;
	        int len = s.length();
	        if(len == 19){//2011-07-04 09:30:08
	            int y = Integer.valueOf(s.substring(0, 4));
	            
	            int m = Integer.valueOf(s.substring(5, 7));
	            
	            int d = Integer.valueOf(s.substring(8, 10));
	            
	            int h = Integer.valueOf(s.substring(11, 13));
	            
	            int min = Integer.valueOf(s.substring(14, 16));
	            
	            Calendar cal = Calendar.getInstance();
	            cal.setTimeInMillis(System.currentTimeMillis()); 
	            int years = cal.get(Calendar.YEAR); //获得年份
	            
	            if(y == years) {
	                return m + "." + d + " " + h + ":" + addZeroForSingleDigit(min) + (timezone == null ? "" : " " + timezone);
	            } else {
	                return y + "." + m + "." + d + " " + h + ":" + addZeroForSingleDigit(min) + (timezone == null ? "" : " " + timezone);
	            }
	        }
	    }catch (Exception e) {
	    }
	    return s;
	}
	
	/**
	 * -01-06 23:35 +0000
	 * @param source
	 * @return
	 */
	public static String v4GetMonthDayHoutMinuteWithZ(String source){
		// For 25-char input, keeps chars 4–15, "-MM-dd HH:mm" including the dash after the year.
		// The raw offset text is appended when it differs from the device's raw offset.
		if(source != null){
			if(source.length() == 25){
				String time = source.substring(4, 16);
				
				String sub = source.substring(20);
				
				long timezone = v4GetTimezoneOffset(sub);
				if(timezone == (long) TimeZone.getDefault().getRawOffset())
					source = time;
				else
					source = time + " " + sub;
			}
		}
		return source;
	}
		
	/**
	 * Formats in the device default zone, so the comparison in the string form sees local wall
	 * time.
	 */
	private static String v4GetBeforeTime(Date date, String timezone) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String time = format.format(date);

		return v4GetBeforeTime(time, timezone);
	}

	/**
	 * Relative label computed in the device zone, field by field like getBeforeTimeFormat. The
	 * differences are that later fields show "yyyy.MM.dd" instead of "刚刚", and that past times on
	 * the same day or earlier this year show clock times.
	 */
	private static String v4GetBeforeTime(String s, String timezone) {

        String target = s;

		try {

			int len = s.length();

			if (len == 19) {// 2011-07-04 09:30:08

				int y = Integer.valueOf(s.substring(0, 4));

				int m = Integer.valueOf(s.substring(5, 7));

				int d = Integer.valueOf(s.substring(8, 10));

				int h = Integer.valueOf(s.substring(11, 13));

				int min = Integer.valueOf(s.substring(14, 16));
				
				int sec = Integer.valueOf(s.substring(17, 19));

				Calendar cal = Calendar.getInstance();
				
				cal.setTimeInMillis(System.currentTimeMillis()); 

				int years = cal.get(Calendar.YEAR); //获得年份
				
				if (y == years) {

					int month = cal.get(Calendar.MONTH) + 1;// 获得月份

					if (m == month) {

						int day = cal.get(Calendar.DATE);// 获得月中的某一天

						if (d == day) {

							int hour = cal.get(Calendar.HOUR_OF_DAY);// 获得小时
							
							int minutes = cal.get(Calendar.MINUTE);// 获得分钟

							if (h == hour) {

								if (min == minutes) {
									
									int second = cal.get(Calendar.SECOND);// 获得秒钟
									
									// The same second gives "此时此刻" and an earlier second gives
									// "刚刚". A later second shows the full dotted date.
									if (sec == second) { // eg:0分钟前（大写字：此时此刻）
										
										target = "此时此刻";
									} else if (sec > second) { // eg:0秒钟前
										
										target = y + "."
												+ addZeroForSingleDigit(m) + "."
												+ addZeroForSingleDigit(d);
									} else { //eg:X秒钟前
										
										target = "刚刚";
									}

								} else if (min > minutes) { // eg:0分钟前

									target = y + "."
											+ addZeroForSingleDigit(m) + "."
											+ addZeroForSingleDigit(d);
								} else { //eg:X分钟前

									// A one-minute gap reads "刚刚", and larger gaps read "N分钟前".
									// For example, 09:30 seen at 09:42 gives "12分钟前".
									int sub = minutes - min;
									
									if(sub == 1) {
										
										target = "刚刚";
									} else {
										
										target = sub + "分钟前";
									}
								}
							} else if (h > hour) { // eg:0小时前

								target = y + "."
										+ addZeroForSingleDigit(m) + "."
										+ addZeroForSingleDigit(d);
							} else { // eg:X小时前
								
								// One hour back with a minute gap under 60 still reads as minutes.
								// For example, 09:50 seen at 10:10 gives 60 + 10 − 50 = 20, so
								// "20分钟前". Other earlier hours show "H:mm" plus any zone label.
								int subhour = hour - h;

								if(subhour == 1) {
									
									int submin = 60 + minutes - min;
									
									if(submin < 60) {
										
										target = submin + "分钟前";
										
										return target;
									}
								} 
								
								target = h+ ":" + addZeroForSingleDigit(min) + (timezone == null ? "" : " " + timezone);
							}
						} else if (d > day) { // eg:0小时前

							target = y + "."
									+ addZeroForSingleDigit(m) + "."
									+ addZeroForSingleDigit(d);
						} else { // eg:2011-02-0X 20:00

							// Earlier days this month, and earlier months this year, show "M.d
							// H:mm" unpadded, plus any zone label.
							target = m + "." + d + " "
									+ h + ":" + addZeroForSingleDigit(min) + (timezone == null ? "" : " " + timezone);
							
						}
					} else if (m > month) {// eg:0小时前

						target = y + "."
								+ addZeroForSingleDigit(m) + "."
								+ addZeroForSingleDigit(d);
					} else { // eg:2011-X-2X 20:00

						target = m + "." + d + " "
								+ h + ":" + addZeroForSingleDigit(min) + (timezone == null ? "" : " " + timezone);

					}
				} else if (y > years) { // eg:0小时前

					target = y + "."
							+ addZeroForSingleDigit(m) + "."
							+ addZeroForSingleDigit(d);
				} else { // eg:2010-02-2X 20:00

					// Earlier years show "yyyy.M.d" unpadded, while later years take the padded
					// branch above.
					target = y + "." + m + "."
							+ d;
				}
			}
		} catch (Exception e) {

		}
		return target;
	}
	
	/**
	 * Parses "+hhmm" or "-hhmm" into milliseconds. For example, "+0530" gives (3600·5 +
	 * 60·30)·1000 = 19800000, and "-0800" gives -28800000. Any first char other than '+' is
	 * treated as negative. A wrong length or non-numeric digits give 0.
	 */
	private static long v4GetTimezoneOffset(String timezone){
		long sec = 0;
		if(timezone != null && timezone.length() == 5){
			try{
				long hours = Integer.valueOf(timezone.substring(1, 3));
				long minute = Integer.valueOf(timezone.substring(3, 5));
				String flag = timezone.substring(0, 1);
				sec = 3600*hours + 60*minute;
				sec *= 1000;
				if(!flag.equals("+"))
					sec = -sec;
			}catch (Exception e) {
			}
		}
		return sec;
	}
	
	/**
	 * Logs every available zone id with its display name, its DST savings and its
	 * convertTimeZoneString label.
	 */
	public static void testTimezone(){
		String[] ids = TimeZone.getAvailableIDs();
		for (String id : ids) {
			TimeZone tz = TimeZone.getTimeZone(id);
			Dbg.log(Dbg.SCOPE.TEST, "Test_TimeZone "+ id + ':' + tz.getDisplayName() + "," + tz.getDSTSavings() + "," + convertTimeZoneString(tz.getRawOffset()));
		}
	}
	
	/**
	 * Produces an hours label without padding. 28800000 gives "+8" and 19800000 gives "+5.5".
	 * -12600000 (−3.5 h) floors to -4, leaves a fraction, and prints "-3.5". A whole negative hour
	 * such as −5 h prints "-5".
	 */
	private static String convertTimeZoneString(long timezone_offset){
		float hours = timezone_offset/3600000f;
		int temp = (int)Math.floor(hours);
		float minutes = hours - temp;
		String result;
		if(minutes == 0){
			result = (hours>=0?"+":"-") + Math.abs(temp);
		}else{
			result = (hours>=0?"+":"-") + String.valueOf(Math.abs(hours));
		}
		return result;
	}
	
	/**
	 * Produces zero-padded hours, with minutes only when they are non-zero: +8 h gives "+08", +5.5
	 * h gives "+05:30" and −3.5 h gives "-03:30". The sign is split off first so that floor works
	 * on a positive value.
	 */
	private static String convertTimeZoneString1(long timezone_offset){
		float hours = timezone_offset/3600000f;
		String flag = "+";
		if(timezone_offset < 0){
			flag = "-";
			hours = -hours;
		}
		long temp = (long)Math.floor(hours);
		long minute = (long) ((hours - temp)*60);
		String result;
		if(minute == 0){
			result = flag + (temp<10?"0"+temp:temp);
		}else{
			result = flag + (temp<10?"0"+temp:temp) + ":" + (minute<10?"0"+minute:minute);
		}
		return result;
	}
	
	/**
	 * Always produces the ±hh:mm form. 0 gives "+00:00", 19800000 gives "+05:30" and -18000000
	 * gives "-05:00".
	 */
	private static String convertStandardTimeZoneString(long timezone_offset){
		float hours = Math.abs(timezone_offset)/3600000f;
		int temp = (int)Math.floor(hours);
		float minutes = hours - temp;
		String result;
		if(minutes == 0){
			result = (timezone_offset>=0?"+":"-") + getTwoDigit(temp) + ":" + "00";
		}else{
			String hh_s = getTwoDigit(temp);
			String mm_s = getTwoDigit((int)(minutes*60));
			result = (timezone_offset>=0?"+":"-") + hh_s + ":" + mm_s;
		}
		return result;
	}
	
	/**
	 * Pads one-digit values with a leading zero; longer values are unchanged.
	 */
	private static String getTwoDigit(int t){
		String result = String.valueOf(t);
		if(result.length() == 1){
			result = "0"+result;
		}
		return result;
	}
	
	/**
	 * For example, "GMT+08:00" on a device whose raw offset is eight hours. Daylight saving is
	 * excluded because getRawOffset leaves it out.
	 */
	public static String getCurrentTimezoneString(){
		String after = convertStandardTimeZoneString(TimeZone.getDefault().getRawOffset());
		return "GMT" + after;
	}
	
	public static String formatDistance(float dis) {
		//dis是m，转换成km后format
		return String.format("%.2f", dis / 1000) +" km";
	}
	
	/**
	 * A string that does not parse as a float is returned unchanged. Otherwise the value goes to
	 * getDistanceFormat, which treats it as kilometres.
	 */
	public static String formatDistance(String distance){
		float dis;  
		
		try {
			
			dis = Float.parseFloat(distance);
		} catch (NumberFormatException e) {
			
			return distance;
        }
		
		distance = getDistanceFormat(dis);
		
		return distance;
	}
	
	/**
	 * Returns the SHA-1 digest of strSrc's default-charset bytes as 40 lowercase hex chars, or ""
	 * if SHA-1 is unavailable.
	 */
	public static String Encrypt(String strSrc)
    {
         String result = "";
         try {
			 MessageDigest md = MessageDigest.getInstance("SHA-1");
			 md.update(strSrc.getBytes());
			 byte[] bts = md.digest();
			 
			 result = bytes2Hex(bts);
		} catch (NoSuchAlgorithmException e) {
		}
         return result;
    }
	
	/**
	 * Gives the same output as asHex, two lowercase digits per byte; single-digit values are
	 * padded, so 0x0A becomes "0a".
	 */
	public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * 去掉多余的0
     */
    @SuppressLint("DefaultLocale")
    public static String getPriceFormat(double p) {
        // Whole values print without decimals and others with two, so 12.0 gives "12" and 12.5
        // gives "12.50".
        String price = null;
        double sp = Math.floor(p);
        if(p == sp) {
            price = String.format("%d", (long)p);
        } else {
            price = String.format("%.2f", p);
        }

        return price;
    }

    @SuppressLint("DefaultLocale")
    public static String getDistanceFormat(float dis) {
        String distances = null;

        // Values above 1 show whole kilometres, truncated: 2.7 gives "2km". Values of 1 or less
        // show truncated metres: 0.3456 gives "345m", and exactly 1.0 gives "1000m".
        if (dis > 1.0f) {
            if (dis == (int) dis) {
                distances = String.format("%dkm", (int)dis);
            } else {
                distances = String.format("%dkm", (int)dis);
            }
        } else {
            int tmp = (int)((dis) * 1000);
            distances = String.valueOf(tmp) + "m";
        }

        return distances;
    }

    /**
     * Only null and "" count as empty; a whitespace-only string returns true.
     */
    public static boolean isStringNotEmpty(String str) {
    	boolean result = false;
    	if (str != null) {
    		if (!"".equals(str)) {
    			result = true;
    		}
    	}
    	return result;
    }
    
    public static String getFormattedPhoneNum(Context context, String phoneCode, String phoneNum) {
    	// Fills the phone_code_formatter resource with phoneCode and then phoneNum as format
    	// arguments.
    	String num_Formatter = context.getResources().getString(R.string.phone_code_formatter);
    	return String.format(num_Formatter, phoneCode, phoneNum);
    }
    
    public static String getTimeForCalendar(Date mDate) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
        
        String timeStr = time.format(mDate);
        
        timeStr += " ";
	    Calendar cal = Calendar. getInstance();
	    cal.setTime(mDate);
	    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekDays directly. A
	    // Wednesday (4) gives index 3, "周三".
	    int w = cal.get(Calendar. DAY_OF_WEEK) - 1;
	    if(w < 0)
	        w = 0;
	    timeStr = timeStr + weekDays[w];
	    
	    return timeStr;
    }
    
	/**
	 * Null gives null; otherwise the date is formatted as yyyy-MM-dd in the default zone.
	 */
	public static String formatDate(Date mDate) {
		if (mDate == null) {
			return null;
		}
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
        return time.format(mDate);
	}
	
	public static Date toDate(String dateStr) {
    	Date returnDate = null;
    	// Null or blank input returns null, and a parse failure is printed and also gives null.
    	// Parsing needs only a leading yyyy-MM-dd, so trailing time text is ignored.
    	if (dateStr != null && dateStr.trim().length() != 0) {
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    		try {
				returnDate = sdf.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    	}
    	return returnDate;
    }
	
	public static String blur(String vs, String cs) {
	    // Plain concatenation happens before hashing, so the split point does not matter: "ab"
	    // with "c" and "a" with "bc" give the same MD5.
	    String vcs = vs+cs;
	    return MD5Util.md5Text(vcs);
	}
}
