/*
 * Shows text with emoji on one line, cutting it to fit the measured width and appending "...".
 * setSingleLineText stores the raw text and marks it for truncation. On the next onDraw, when the
 * width is known, each character is measured, with an emoji counted as a fixed 20 dp plus 4 px.
 * The text is then cut and replaced by the emoji-spanned result.
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dallarel.util.EmojiUtil;
import com.tornerex.lib.util.device.DeviceConfig;

/**
 * 单行显示含emoji的文本，超出宽度时截断并加上"..."
 * 
 */
public class SingleLineEmojiTextView extends TextView {
  private boolean isCustom;
  private boolean setTextOnce = false;

  public SingleLineEmojiTextView(Context context) {
    super(context);
    init();
  }

  public SingleLineEmojiTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SingleLineEmojiTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    isCustom = true;
  }

  private void preIncludingEmoji() {
    int emojiSize = DeviceConfig.dpToPx(20);
    String titleString = getText().toString();
    Paint paint = getPaint();
    float dotWid = paint.measureText("...");
    float viewWid = getMeasuredWidth();

    int titleLen = titleString.length();
    int at = 0;
    float textWid = 0;
    while (at < titleLen) {
      String curr = titleString.substring(at, at + 1);
      if(EmojiUtil.isSingleEmoji(curr)) {
        textWid += emojiSize+4;
      } else {
        textWid += paint.measureText(curr);
      }

      // Stops at the first character that would leave no room for "...". With width 100, dots 12
      // and 10 px characters, the ninth character brings the total to 102, so at is 8 and eight
      // characters are kept.
      if (textWid + dotWid >= viewWid) {
        break;
      }
      at++;
    } 

    if(at < titleLen) {
      setText(TextUtils.concat(EmojiUtil.spanEmojiSized(
            titleString.substring(0, at), getContext(), emojiSize), "..."));
    } else {
      setText(EmojiUtil.spanEmojiSized(titleString, getContext(), emojiSize));
    }
  }


  @Override
  protected void onDraw(Canvas canvas) {
    if (setTextOnce) {
      preIncludingEmoji();
      // Cleared so that later draws, including the one caused by the setText above, skip
      // truncation.
      setTextOnce = false;
    }
    super.onDraw(canvas);
  }

  public void setSingleLineText(String str) {
    setTextOnce = true;
    setText(str);
  }

}
