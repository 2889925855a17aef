/*
 * Turns emoji code points into image spans inside an EditText and loads their images from the
 * app's files directory. insertEmoji encodes a code point as UTF-8, parseEmojiBytes maps those
 * bytes to an image file name held in imageName, and loadDrawable reads that file through a static
 * bitmap cache shared by every instance. The grid getters give the page adapter its layout
 * figures, and deleteChar and insertEmoji do nothing while no EditText is attached.
 */
package com.dallarel.app.module.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dallarel.app.DallarelApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * Model for Emoji
 */
public class EmojiModel {
	
	/** Emoji Names**/
	private String[] names;
	
	/** Code points of the emojis**/
	private int[] emojiCodes;
	
	private String imageName;

	private int columns;
	private int rows;
	private int emojiSize;
	private int pageSize;
	private int pageCount;

	private static Hashtable<String, Bitmap> bitmapCache = new Hashtable<String, Bitmap>();
	private EditText editText;	// The related edittext view

	/** Get all emoji names**/
	public String[] getNames() {
		return names;
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	/** Maps the UTF-8 bytes of a private-use emoji to its image file name **/
	private boolean parseEmojiBytes(byte[] bytes) {
		// Cleared first so a failed parse does not leave the previous emoji's file name behind.
		imageName = null;
		
		if (bytes == null || bytes.length != 3) {
			return false;
		}
		
		// Packs the three bytes big-endian into one number, so EE 80 81 becomes 0xEE8081; values
		// outside the checked range are rejected.
		long value = 0;
		for (int i = 0; i < 3; i++) {
			value = value << 8 | (((int)bytes[i]) & 0xFF) ;
		}
		
		if (value < 0xEE8000 || value > 0xEE94B8) {
			return false;
		}

		// Drops the UTF-8 marker bits and rejoins the payload: low 4 bits of byte one, low 6 of
		// byte two, low 6 of byte three. For 0xEE8081 that gives 0xE000 | 0 | 0x01 = 0xE001, so
		// the file is e001.png.
		value = (value & 0x3F00) >> 2 | (value & 0xF0000) >> 4 | value & 0x3F;
		imageName = String.format("%x.png", value);
		
		return true;
	}
	
	private String codePointToUtf8(long codePoint) {
		byte[] bytes = new byte[3];
		
		// Writes the 1110xxxx 10xxxxxx 10xxxxxx pattern from bits 12-15, 6-11 and 0-5, so 0xE001
		// yields EE 80 81.
		if (codePoint > 0x800) {
			bytes[0] = (byte)(0xE0 | (0xF000 & codePoint) >> 12);
			bytes[1] = (byte)(0x80 | (0xFC0 & codePoint) >> 6);
			bytes[2] = (byte)(0x80 | (0x3F & codePoint));
		}
		
		String ret = null;
		try {
			ret = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
		return ret;
	}
	
	public Drawable getDrawable(String name) {
		return loadDrawable(name);
	}

	/** Get the number of emojis**/
	public int getEmojiCount() {
	    return names == null ? 0 : names.length;
	}

	public static boolean isEmojiAvailable() {
	    SharedPreferences sp = DallarelApplication.getInstance().getSharedPreferences("emoji_tag", Context.MODE_PRIVATE);
	    return sp.getBoolean("isEmojiAvailable", false);
	}

	/**
	 * get the drawable for emoji
	 * @param name the image file name
	 * @return the loaded drawable
	 */
	public static Drawable loadDrawable(String name) {

		BitmapDrawable drawable = null;
		// A hit returns a new BitmapDrawable over the shared bitmap, so bounds set by one caller
		// do not change another's.
		Bitmap bm = bitmapCache.get(name);
		if (bm == null) {
			String path = DallarelApplication.getInstance().getFilesDir().getAbsolutePath() + "/emoji/" + name;
			FileInputStream in = null;
			try {
				in = new FileInputStream(new File(path));
				bm = BitmapFactory.decodeStream(in);
				// Only decoded bitmaps are cached; a missing or undecodable file returns null and
				// is read again on the next call.
				if (bm != null) {
					bitmapCache.put(name, bm);
					drawable = new BitmapDrawable(bm);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			drawable = new BitmapDrawable(bm);
		}
		
		return drawable;
	}

	/** Sends a delete key to the edittext**/
	public void deleteChar() {
	    if(editText != null) {
		    // Only a key-down is sent, which the EditText handles as one backspace press.
		    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
			editText.dispatchKeyEvent(event);
		}
	}

	/**
	 * insert the emoji at the cursor
	 * @param index the index of emoji
	 * */
	public void insertEmoji(int index) {

		if (this.editText == null) {
			return;
		}

		// Get the substring at the two side of the cursor
        final EditText editText = this.editText;
		String originStr = editText.getText().toString();
		int cursor = editText.getSelectionStart();
		int cursorEnd = editText.getSelectionEnd();
		String leftStr = originStr.substring(0, cursor);
		String rightStr = originStr.substring(cursorEnd);

		String name = codePointToUtf8((long) emojiCodes[index]);
		if (name == null) {
			return;
		}

		ImageSpan span = null;
		try {
			// Round-trips through bytes so parseEmojiBytes can set imageName; without an image the
			// plain character is still inserted.
			if (parseEmojiBytes(name.getBytes("UTF-8"))) {
				Drawable drawable = getDrawable(imageName);
				if (drawable != null) {
					drawable.setBounds(0, 0, emojiSize, emojiSize);
					span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The string is one char for these code points, so the span covers 0 to 1; the selection
		// is then replaced, or the text inserted at the caret when start equals end.
		SpannableString ss = new SpannableString(name);
		if (span != null) {
			ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Set the emoji
		editText.getEditableText().replace(cursor, cursorEnd, ss);
				cursor += 1;
	}

}
