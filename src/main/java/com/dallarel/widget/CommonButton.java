/*
 * A button-like view that draws optional text and an icon, and switches the icon, text colour,
 * darkening filter and background between a pressed/focused look and a normal one. init installs
 * touch and focus listeners that both go through repaint, which sets isPressed and swaps the
 * background. onDraw reads isPressed to choose the icon and colour, then uses alignType to choose
 * one of five layouts. onMeasure uses a preferred size built from the text, the larger icon, the
 * padding and the background, except on a dimension given EXACTLY.
 */
package com.dallarel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.text.StringUtil;

/**
 * 定义一个控制Button风格的View。 设置文本或是按钮图像实现
 * 按钮图片是"focused"和"unfocused"这两种状态的图片。
 * 
 * 可设置: 文本, 文字大小, 文字颜色, 图标等等。
 */
public class CommonButton extends BaseView {
	/**
	 * Null means no text is drawn and no text width is counted.
	 */
	protected String text;
	protected Paint textPaint;

	protected int colorFocus = 0xFFFFFFFF;
	protected int colorUnfocus = 0xFFFFFFFF;
	protected int iconFocusedId;
	protected int iconUnfocusedId;
	/**
	 * Set from resource ids or directly. Either may be null, and sizing uses the larger of the two
	 * so the size does not change between states.
	 */
	protected Bitmap iconFocused;
	protected Bitmap iconUnfocused;

	/**
	 * Backgrounds are swapped only when both ids are > 0; otherwise the existing background is
	 * tinted instead.
	 */
	protected int backgroundId;
	protected int backgroundFocusId;
	protected Paint paint = new Paint();
	protected Context mContext;
	protected int gap;
	/**
	 * Set only by repaint: true from touch-down or gaining focus until up/cancel or losing focus.
	 */
	protected boolean isPressed;
	/**
	 * Bit flags. onDraw tests LEFT, RIGHT, CENTER_HORIZONTAL, TOP and BOTTOM in that order and
	 * uses the first bit found, so CENTER (48) lays out as CENTER_HORIZONTAL.
	 */
	protected int alignType = 16;
	/**
	 * This field initializer runs after the BaseView constructor, so getContext() is available
	 * here; 15dp is converted to pixels.
	 */
	protected int textSize = DeviceConfig.dpToPxWithContext(getContext(), 15);

	protected static float scale = 0.9f;
	/**
	 * A 4x5 colour matrix that multiplies R, G and B by 0.9 and keeps alpha, darkening by 10%. It
	 * is built once when the class loads, so later changes to scale do not reach it.
	 */
	protected static final float[] MX_SELECTED = { scale, 0, 0, 0, 0, 0, scale,
			0, 0, 0, 0, 0, scale, 0, 0, 0, 0, 0, 1, 0 };

	protected final static float[] MX_UNSELECTED = { 1, 0, 0, 0, 0, 0, 1, 0, 0,
			0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int CENTER_HORIZONTAL = 16;
	public static final int TOP = 4;
	public static final int BOTTOM = 8;
	public static final int CENTER_VERTICAL = 32;
	public static final int CENTER = 48;

	public CommonButton(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CommonButton(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		init();
		readAttributeSet(attr, context);
	}

	public CommonButton(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		mContext = context;
		init();
		readAttributeSet(attr, context);
	}

	/**
	 * 设置按钮背景id
	 * 
	 * @param bgId
	 * @param focusId
	 */
	public void setBackgourndId(int bgId, int focusId) {
		backgroundId = bgId;
		backgroundFocusId = focusId;
	}

	/**
	 * 读取所有属性值，配置控件
	 * 
	 * @param set
	 * @param context
	 */
	void readAttributeSet(AttributeSet set, Context context) {
		TypedArray a = context.obtainStyledAttributes(set,
				R.styleable.com_dallarel_widget_CommonButton);
		int N = a.getIndexCount();
		int index;
		for (int i = 0; i < N; i++) {
			index = a.getIndex(i);
			// Indexes follow the styleable order, in which the unfocused colour (2) comes before
			// the focused one (3). setTextSize also updates textPaint, which init has already
			// created.
			if (index == 0) { // text size
				textSize = a.getDimensionPixelSize(index, 0);
				setTextSize(textSize);
			} else if (index == 1) { // text
				text = a.getString(index);
			} else if (index == 3) { // focused text color
				colorFocus = a.getColor(index, 0xFFFFFFFF);
			} else if (index == 2) { // unfocused text color
				colorUnfocus = a.getColor(index, 0xFFFFFFFF);
			} else if (index == 5) { // focused icon
				// -1 marks a missing resource, which leaves the icon null.
				iconFocusedId = a.getResourceId(index, -1);
				if (iconFocusedId != -1) {
					iconFocused = BitmapFactory.decodeResource(getContext()
							.getResources(), iconFocusedId);
				}
			} else if (index == 4) { // unfocused icon
				iconUnfocusedId = a.getResourceId(index, -1);
				if (iconUnfocusedId != -1) {
					iconUnfocused = BitmapFactory.decodeResource(getContext()
							.getResources(), iconUnfocusedId);
				}
			}
		}
		a.recycle();
	}

	/**
	 * 创建一些基本的变量,如 字体, 颜色,等...
	 */
	protected void init() {
		// textPaint is created here, so setTextSize, setTextType and readAttributeSet all depend
		// on init running first.
		textPaint = new Paint();
		Typeface tf = Typeface.DEFAULT;
		textPaint.setTypeface(tf);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		setState();
		// Two density-independent pixels: at density 3.0 the gap is 6 px.
		gap = (int) (2 * DeviceConfig.getDensity());

	}

	/**
	 * 设置文字字体
	 * 
	 * @param tf
	 */
	public void setTextType(Typeface tf) {
		textPaint.setTypeface(tf);
	}

	protected void onDraw(Canvas canvas) {
		Bitmap icon;
		int color;
		paint.setAntiAlias(true);

		// The pressed state chooses the focused icon and colour.
		icon = isPressed ? iconFocused : iconUnfocused;
		color = isPressed ? colorFocus : colorUnfocus;

		if (isPressed) {
			textPaint.setColorFilter(new ColorMatrixColorFilter(MX_SELECTED));
			paint.setColorFilter(new ColorMatrixColorFilter(MX_SELECTED));
		} else {
			textPaint.setColorFilter(null);
			paint.setColorFilter(null);
		}

		// The icon sits at the left padding, centred vertically, with the text after it: padding
		// 10, icon width 24 and gap 4 put the text at x = 38.
		if ((alignType & LEFT) != 0) {
			if (icon != null) {
				canvas.drawBitmap(icon, getPaddingLeft(),
						(getHeight() - icon.getHeight()) / 2, paint);
			}

			if (this.text != null) {
				textPaint.setColor(color);

				int y = getYForPaintText();
				String text = this.text;
				int x = this.getPaddingLeft() + (icon == null ? 0 : icon.getWidth() + gap);
				canvas.drawText(text, x, y, textPaint);
			}
		} else if ((alignType & RIGHT) != 0) {

			if (this.text != null) {
				textPaint.setColor(color);
				int y = getYForPaintText();
				canvas.drawText(text, getPaddingLeft(), y, textPaint);
			}
			// reset() drops the colour filter and anti-alias set above, so the icon in this branch
			// is drawn with a default paint.
			paint.reset();
			// 如果有图片
			if (icon != null) {

				// The icon follows the text: left padding + text width + gap, or just the padding
				// when there is no text.
				float x = getPaddingLeft()
						+ (this.text != null ? textPaint.measureText(this.text)
								+ gap : 0);
				canvas.drawBitmap(icon, x, (getHeight() - icon.getHeight()) / 2,
						paint);
			}
		}else if ((alignType & CENTER_HORIZONTAL) != 0) {

			if (icon != null && this.text != null) {
				textPaint.setColor(color);
				// Centres the icon+gap+text block inside the padding. With width 200, text 60,
				// padding 10 each side, gap 4 and icon 24: (200-60-20-4-24)/2+10 = 56, which is
				// the icon's left edge.
				int textX = (int) ((getWidth() - textPaint.measureText(this.text)-getPaddingLeft()-getPaddingRight()-gap-this.getMaxIconWidth()) / 2.0f+getPaddingLeft());
				canvas.drawBitmap(icon,textX,
						(getHeight() - getMaxIconHeight()-getPaddingBottom()-getPaddingTop()) / 2+getPaddingTop(), paint);

				// textY holds the text's x: 56 + 24 + 4 = 84 in the example above.
				int textY = gap+this.getMaxIconWidth()+textX;
				int y = getYForPaintText();
				canvas.drawText(text,textY, y, textPaint);
			} else if (icon != null && this.text == null) {
				canvas.drawBitmap(icon,( getWidth()-getPaddingLeft() - getPaddingRight()- getMaxIconWidth()) / 2+getPaddingLeft(),
						(getHeight() - getMaxIconHeight()-getPaddingBottom()-getPaddingTop()) / 2+getPaddingTop(), paint);

			} else if (icon == null && this.text != null) {
				textPaint.setColor(color);
				int textX = (int) ((getWidth() - textPaint.measureText(this.text)-getPaddingLeft()-getPaddingRight()) / 2.0f+getPaddingLeft());
				int textY = getYForPaintText();
				canvas.drawText(text,textX, textY, textPaint);
			}
		} else if ((alignType & TOP) != 0) {

			if (icon != null && this.text != null) {
				// Stacks the icon over the text and centres the block vertically inside the
				// padding. The icon's x is centred on the full width, ignoring padding.
				int iconY = (getHeight() -getPaddingBottom()-getPaddingTop()-gap- getTextHeight()-getMaxIconHeight()) / 2+getPaddingTop() ;
				canvas.drawBitmap(icon, (getWidth() - getMaxIconWidth()) / 2, iconY,paint);
				// The text baseline sits one text height below the gap under the icon.
				int textY = iconY+getMaxIconHeight()+gap+getTextHeight();
				textPaint.setColor(color);
				canvas.drawText(text, (getWidth() - textPaint.measureText(this.text)) / 2.0f,textY, textPaint);
			} else if (icon != null && this.text == null) {
				int iconY = (getHeight() -getPaddingBottom()-getPaddingTop()-getMaxIconHeight()) / 2+getPaddingTop() ;
				canvas.drawBitmap(icon, (getWidth() - getMaxIconWidth()) / 2, iconY, paint);
			} else if (icon == null && this.text != null) {
				textPaint.setColor(color);
				int y = getYForPaintText();
				canvas.drawText(text,(getWidth() - textPaint.measureText(this.text)) / 2.0f, y, textPaint);
			}
		} else if ((alignType & BOTTOM) != 0) {
			if (icon != null && this.text != null) {
				textPaint.setColor(color);
				// The text comes first, with its baseline one text height below the top of the
				// centred block, and the icon goes gap pixels below that baseline.
				int textY = getTextHeight()+(getHeight() -getPaddingBottom()-getPaddingTop()-gap-getTextHeight()-getMaxIconHeight()) / 2+getPaddingTop();
				canvas.drawText(text,(getWidth() - textPaint.measureText(this.text)) / 2.0f, textY, textPaint);
				int iconY = textY+gap;
				canvas.drawBitmap(icon, (getWidth() - getMaxIconWidth()) / 2, iconY,paint);

			}
			// This block is not chained to the one above, but neither of its cases matches when
			// both icon and text exist, so nothing is drawn twice.
			if (icon != null && this.text == null) {
				int iconY = (getHeight() -getPaddingBottom()-getPaddingTop()-getMaxIconHeight()) / 2+getPaddingTop() ;
				canvas.drawBitmap(icon, (getWidth() - getMaxIconWidth()) / 2, iconY, paint);
			} else if (icon == null && this.text != null) {
				textPaint.setColor(color);
				int y = getYForPaintText();
				canvas.drawText(text,(getWidth() - textPaint.measureText(this.text)) / 2.0f, y, textPaint);
			}
		}
	}

	protected int getTextHeight() {
		// The line height plus 2 px: ascent -14 and descent 4 give 18 + 2 = 20.
		return textPaint != null ? (int) (Math.ceil(textPaint.descent()
				- textPaint.ascent()) + 2) : 0;
	}

	/**
	 * 设置按钮图标id
	 * 
	 * @param focusId
	 * @param unfocusId
	 */
	public void setIconId(int focusId, int unfocusId) {
		iconFocusedId = focusId;
		iconUnfocusedId = unfocusId;
		// Both ids are decoded at once, so set both together.
		iconFocused = BitmapFactory.decodeResource(this.getContext()
				.getResources(), iconFocusedId);
		iconUnfocused = BitmapFactory.decodeResource(this.getContext()
				.getResources(), iconUnfocusedId);
		this.invalidate();
	}

	/**
	 * 设置按钮图标
	 * 
	 * @param focused
	 * @param unfocused
	 */
	public void setIcon(Bitmap focused, Bitmap unfocused) {
		iconFocused = focused;
		iconUnfocused = unfocused;
		this.invalidate();
	}
	
	public void setState() {
		// Called from init; calling it again replaces the same two listeners.
		this.setOnFocusChangeListener(myFocusChangeListener);
		this.setOnTouchListener(myTouchListener);
	}

	void setBackgroundFocus(View v) {
		// With both background ids set, the focused resource is swapped in; otherwise the current
		// background is darkened with MX_SELECTED and set again so the view refreshes.
		if (backgroundFocusId > 0 && backgroundId > 0)
			v.setBackgroundResource(backgroundFocusId);
		else if (v.getBackground() != null) {
			v.getBackground().setColorFilter(
					new ColorMatrixColorFilter(MX_SELECTED));
			v.setBackgroundDrawable(v.getBackground());
			this.invalidate();
		}
	}

	void setBackgroundNormal(View v) {
		if (backgroundFocusId > 0 && backgroundId > 0)
			v.setBackgroundResource(backgroundId);
		else if (v.getBackground() != null) {
			v.getBackground().clearColorFilter();
			v.setBackgroundDrawable(v.getBackground());
			this.invalidate();
		}
	}

	public String getText() {
		return text;
	}

	protected void repaint(final boolean focused, final View v) {
		// Touch and focus changes both come through here, so the last event of either kind decides
		// the look.
		isPressed = focused ? true : false;

		if (focused) {
			setBackgroundFocus(v);
		} else {
			setBackgroundNormal(v);
		}
		this.invalidate();
	}

	/**
	 * 设置按钮文字
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
		this.requestLayout();
		this.invalidate();
	}
	/**
	 * 设置按钮文字
	 * 
	 * @param text的ID
	 *            从字符串常量里获取
	 */
	public void setText(int text) {
		// Resolves the id through StringUtil, then delegates so layout and redraw are requested.
		this.text = StringUtil.getStringById(text);
		setText(this.text);
	}

	protected boolean hasIcon() {
		// Requires both icons; computePrefWidth adds the gap after the text only in that case.
		return iconFocused != null && iconUnfocused != null;
	}

	/**
	 * 获取按钮的间隔(icon和text之间)
	 * 
	 * @return
	 */
	public int getGap() {
		return gap;
	}

	/**
	 * 设置按钮的间隔(icon和text之间)
	 * 
	 * @param gap
	 */
	public void setGap(int gap) {
		this.gap = gap;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// AT_MOST and UNSPECIFIED both take the preferred size.
		width = widthMode == MeasureSpec.EXACTLY ? width : computePrefWidth();
		height = heightMode == MeasureSpec.EXACTLY ? height
				: computePrefHeight();
		setMeasuredDimension(width, height);

	}

	private int computePrefWidth() {
		int width = 0;

		int bgWidth = 0;

		if (this.text != null || this.iconFocused != null
				|| this.iconUnfocused != null) {
			// Side-by-side layouts add padding, icon width, text width and, with both icons, the
			// gap: 20 + 24 + 60 + 4 = 108. Stacked layouts use the wider of text and icon.
			if ((alignType & LEFT) != 0 || (alignType & RIGHT) != 0
					|| (alignType & CENTER_HORIZONTAL) != 0) {
				width += getPaddingLeft() + getPaddingRight() + getMaxIconWidth();
				if (this.text != null) {
					width += textPaint.measureText(this.text);
					if (hasIcon()) {
						width += gap;
					}
				}
			} else {
				// 如果文字和图标是上下结构的时候，宽度取两者中较大的
				if (this.text != null)
					width = (int) Math.max(textPaint.measureText(this.text) ,getMaxIconWidth())+getPaddingLeft()+getPaddingRight();
				else 
					width = getMaxIconWidth()+getPaddingLeft()+getPaddingRight();
				
			}

			if (getBackground() != null) {
				bgWidth = getBackground().getIntrinsicWidth();
			}
			// The background's intrinsic width acts as a lower bound.
			width = Math.max(width, bgWidth);

		} else if (getBackground() != null) {
			width = getBackground().getIntrinsicWidth();
		}
		
		
		return width;
	}

	protected int getMaxIconWidth() {
		return Math.max(iconFocused == null ? 0 : iconFocused.getWidth(),
				iconUnfocused != null ? iconUnfocused.getWidth() : 0);
	}

	protected int getMaxIconHeight() {
		return Math.max(iconFocused == null ? 0 : iconFocused.getHeight(),
				iconUnfocused != null ? iconUnfocused.getHeight() : 0);
	}

	private int computePrefHeight() {
		int height = 0;

		int bgHeight = 0;

		if (text != null || iconFocused != null || iconUnfocused != null) {
			// Starts from the padding and the taller icon, to which the text height and gap are
			// then added or compared.
			height = getPaddingBottom() + getPaddingTop() + getMaxIconHeight();
			// Stacked icon and text add up, with the gap between; side by side the taller one counts.
			if ((alignType & TOP) != 0 || (alignType & BOTTOM) != 0) {
				// The gap is added even when there is no text. Example: TOP, padding 8+8, icon 24,
				// gap 4, text 20 gives 64.
				height += gap;
				if (text != null)
					height += getTextHeight();
			} else if (text != null)
				height = Math.max(height, getPaddingBottom() + getPaddingTop() + getTextHeight());
			if (getBackground() != null) {
				bgHeight = getBackground().getIntrinsicHeight();
			}
			height = Math.max(height, bgHeight);
		} else if (getBackground() != null) {
			height = getBackground().getIntrinsicHeight();
		}
		return height;
	}

	public void setTextColor(int focus, int unfocus) {
		// Does not invalidate; the new colours appear at the next draw.
		colorFocus = focus;
		colorUnfocus = unfocus;
	}

	/**
	 * touch响应
	 */
	OnTouchListener myTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Only the masked action is checked, so pointer index bits are ignored. MOVE keeps the
			// pressed look even after the finger leaves the view.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				repaint(true, v);
				break;
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				repaint(false, v);
				break;
			}
			// Returning false lets the view's own touch handling, such as clicks, still run.
			return false;
		}
	};

	/**
	 * focus焦点改变事件 获得焦点后，显示焦点图标
	 */
	OnFocusChangeListener myFocusChangeListener = new OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				repaint(true, v);
			} else {
				repaint(false, v);
			}
		}
	};

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		// Only the paint is updated; no new layout is requested.
		textPaint.setTextSize(textSize);
	}

	public int getAlignType() {
		return alignType;
	}

	public void setAlignType(int alignType) {
		this.alignType = alignType;
	}

	public void setShadowLayer(float radius, float dx, float dy, int color) {
		if (textPaint != null)
			textPaint.setShadowLayer(radius, dx, dy, color);
	}

	protected int getYForPaintText() {
		final int textHeight = getTextHeight();
		// Centres the text box inside the padding and lifts the bottom edge by the descent to get
		// the baseline: height 60, textHeight 20, no padding and descent 4 give 20 + 20 - 4 = 36.
		int y = textHeight + (getHeight() - textHeight -getPaddingBottom()-getPaddingTop())/ 2+getPaddingTop()
				- (int) textPaint.descent();
		return y;
	}

}
