/*
 * A scrollable TextView that appends a "by author" credit below the given text, pushed toward the
 * right edge with spaces.
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tornerex.lib.util.device.DeviceConfig;

public class GalleryTextView extends TextView {

    private CharSequence word;
    private int padding;
    private String author;
    private StringBuilder sb;

    private int lastX;
    private int lastY;

    float oldX = -1;
    boolean isStart = true;

    public GalleryTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GalleryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GalleryTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setMovementMethod(new ScrollingMovementMethod());
    }

    private void pre() {
        if (author==null||author.trim().length()==0) {
            return;
        }

        String authorStr = "by " + author;

        Paint paint = getPaint();
        float fontWidth = paint.measureText(" ");
        float tipWidth = paint.measureText(authorStr);
        // Counts the spaces that fill the screen width left after padding and the credit. With a
        // 1080 screen, padding 40, a 200-wide credit and a 10-wide space, the result is 83.9,
        // truncated to 83; the 0.1 turns an exact fit into one fewer space. A negative result adds
        // no spaces.
        int pad = (int) ((DeviceConfig.getScreenWidth() - padding - tipWidth) / fontWidth - 0.1);

        sb = new StringBuilder("");

        // The credit goes on its own line only when there is visible text above it.
        if (!word.toString().trim().equals("")) {
            sb.append("\n");
        }

        for (int i = 0; i < pad; i++) {
            sb.append(" ");
        }
        sb.append(authorStr);

        word = TextUtils.concat(word, sb);
    }

    /**
     * A null word or author becomes empty, and a blank author leaves the text unchanged.
     */
    public void setText(CharSequence word, String author) {
        this.word = word;
        if (this.word==null) {
            this.word = "";
        }
        this.author = author;
        if (this.author==null) {
            this.author = "";
        }
        pre();
        setText(this.word);
    }

    public int getPadding() {
        return padding;
    }

    /**
     * Only stores the value that pre uses; it does not change the view's drawn padding, and it
     * must be called before setText to affect the credit.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }
}
