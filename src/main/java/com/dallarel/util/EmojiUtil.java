/*
 * Finds emoji in text by encoding each UTF-16 char to UTF-8 and testing whether its three bytes
 * fall in a fixed range. It then either overlays the char with an ImageSpan of the matching image
 * or strips the char. matchEmojiBytes is the per-char test every public method runs. It writes the
 * image name into the shared static emojiImageName, and the span builders read that field right
 * after a match, so the match and the drawable lookup must stay adjacent. When EmojiModel reports
 * emoji unavailable, the span builders return the text with emoji removed.
 */
package com.dallarel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.dallarel.app.module.emoji.EmojiModel;
import com.tornerex.lib.util.device.DeviceConfig;

import java.io.UnsupportedEncodingException;

/**
 *  处理Emoji的表情<br>
 *  
 *  每个emoji表情的UTF-8编码占3个字节，匹配后以ImageSpan显示对应的图片<br>
 *  {@link #emojiImageName}保存最近一次匹配到的Emoji图片名
 */
public class EmojiUtil {

	/**
	 * Overwritten by every matchEmojiBytes call: null on a miss, a lowercase hex name ending in
	 * .png on a hit.
	 */
	public static String emojiImageName = null;
	
	/**
	 * 判断是否为emoji表情的UTF-8字节，匹配时设置emojiImageName
	 * @param strByte bytes of char
	 */
	private static boolean matchEmojiBytes(final byte[] strByte) {
		
		// Cleared first so a miss or rejected input leaves null rather than an earlier char's
		// name.
		emojiImageName = null;
		if (strByte == null || strByte.length != 3) {
			return false;
		}
		// Packs the three bytes big-endian into one number. Each byte is masked to 0..255 first so
		// Java's signed bytes don't sign-extend into the higher bytes; bytes EE 80 81 give
		// 0xEE8081.
		long unicode = 0;
		for(int i = 0 ; i < 3 ; i++){
			long tem = strByte[i] & 0xFF;
			unicode = ( unicode << 8 | tem ); 
		}
		boolean match;
		if (unicode >= 0xEE8000 && unicode <= 0xEE94B8) {
			
			match = true;
			// Reassembles the code point from the UTF-8 payload bits: the low 6 bits of each
			// trailing byte and the low 4 bits of the lead byte. For example, 0xEE8081 gives 0x01
			// | 0x000 | 0xE000 = 0xE001, named e001.png.
			long foo = (0x000000000000003FL & unicode);
			foo |= ((0x0000000000003F00L & unicode) >> 2);
			foo |= ((0x00000000000F0000L & unicode) >> 4);
			emojiImageName = String.format("%x.png", foo);
		} else {
			match = false;
		}
		return match;
	}
	
	/**
	 *  变成带ImageSpan表情图的SpannableString<br>
	 *  {@link EmojiUtil}<br>
	 * @param src
	 */
	public static SpannableString spanEmoji(final String src, final Context context) {
		if (src == null) {
			return null;
		}
		
		if (!EmojiModel.isEmojiAvailable()) {
			return SpannableString.valueOf(EmojiUtil.removeEmoji(src));
		}
		
		SpannableString ss;
		final int count = src.length();
		byte[] bytes;
		
		try {
			ss = SpannableString.valueOf(src);
			// Each UTF-16 unit is tested alone, so span offsets i..i+1 line up with string
			// indexes. Only units whose UTF-8 form is exactly three bytes can match.
			for (int i = 0 ; i < count; i++) {
			    String strTemp = src.substring(i, i + 1);
				bytes = strTemp.getBytes("UTF-8");
				if (matchEmojiBytes(bytes)) {
					
					Drawable emojiDrawable = EmojiModel.loadDrawable(emojiImageName);
					// One missing image drops every span set so far and returns the text without
					// spans.
					if (emojiDrawable == null) {
						return SpannableString.valueOf(src);
					}
					
					emojiDrawable.setBounds(0, 0, DeviceConfig.getIconSize(), DeviceConfig.getIconSize());
					ss.setSpan(new ImageSpan(emojiDrawable, ImageSpan.ALIGN_BOTTOM), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return SpannableString.valueOf(src);
		}
		return ss;
	}
	
	/**
	 *  变成带ImageSpan表情图的SpannableString<br>
	 *  {@link EmojiUtil}<br>
	 * @param src
	 * @param sizepx 表情图的尺寸，小于1时使用默认尺寸
	 */
	public static SpannableString spanEmojiSized(final String src, final Context context, final float sizepx) {
		
		if (sizepx < 1f) {
			return spanEmoji(src, context);
		}
		
		// Adds 4 px to the truncated size: 20.7 gives 24.
		int size = (int) sizepx + 4;
		
		if (src == null) {
			return null;
		}
		if (!EmojiModel.isEmojiAvailable()) {
			return SpannableString.valueOf(EmojiUtil.removeEmoji(src));
		}
		
		SpannableString ss;
		final int count = src.length();
		byte[] bytes;
		
		try {
			ss = SpannableString.valueOf(src);
			for (int i = 0 ; i < count; i++) {
			    String strTemp = src.substring(i, i + 1);
				bytes = strTemp.getBytes("UTF-8");
				if (matchEmojiBytes(bytes)) {
					
					Drawable emojiDrawable = EmojiModel.loadDrawable(emojiImageName);
					if (emojiDrawable == null) {
						return new SpannableString(src);
					}
					
					emojiDrawable.setBounds(0, 0, size, size);
					ss.setSpan(new ImageSpan(emojiDrawable, ImageSpan.ALIGN_BOTTOM), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return SpannableString.valueOf(src);
		}
		return ss;
	}
	
	/**
	 * 是否是单个的Emoji
	 * @param src
	 * @return strLength == 1 and matchEmojiBytes
	 */
	public static boolean isSingleEmoji(final String src) {
		if (src == null) {
			return false;
		}
		int strLength = src.length();
		if ( strLength == 1 ) {
			try{
				byte[] bytes = src.getBytes("UTF-8");
				return matchEmojiBytes(bytes);
			}catch (UnsupportedEncodingException e){
			}
		}
		return false;
	}
	
	/**
	 * 返回删除emoji后的原文，只保留普通文本
	 * @param src
	 */
	public static String removeEmoji(final String src) {
		// src must be non-null, since its length is read before anything else.
		int count = src.length();
		byte[] bytes;
		StringBuilder result = new StringBuilder();
		try {
			for (int i = 0; i < count; i++) {
				String thisChar = src.substring(i, i + 1);
				bytes = thisChar.getBytes("UTF-8");
				if (!matchEmojiBytes(bytes)) {
					result.append(thisChar);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result.toString();
	}


}
