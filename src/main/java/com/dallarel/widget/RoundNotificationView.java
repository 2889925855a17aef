/*
 * Draws a badge with a white, shadowed circle or rounded rectangle and a gradient fill inset by
 * gap, with the text centred on top. computePrefWidth measures the text and decides between circle
 * and rounded rectangle. onMeasure uses that preferred size unless the parent fixes a size
 * exactly. onDraw paints the white shape, then the gradient shape, then the text, keeping a strip
 * of blank pixels at the bottom out of the shapes. The gradient is cached and rebuilt only after a
 * size or colour change clears it.
 */
package com.dallarel.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

import com.dallarel.app.troadon.R;

@TargetApi(11)
public class RoundNotificationView extends BaseView {

	protected boolean isRound = true;
	protected int radius;
	protected int gap;
	protected int circusStartColor, circusEndColor;
	protected int textColor;
	protected String text;
	protected int textSize;
	/**
	 * Pixels kept free below the shapes; the shadow below is drawn 3 px down. The drawing centre
	 * and the text baseline both move up by half of this.
	 */
	protected int blank = 10;
	protected Paint paint = new Paint();
	protected Paint textPaint;
	/**
	 * Reused on every draw so onDraw never allocates rectangles.
	 */
	protected RectF rc0;
	protected RectF rc1;
	/**
	 * Built on a draw from that draw's centre, radius and colours, then reused until the colours
	 * or the size change.
	 */
	private LinearGradient linearGradient = null;

	public RoundNotificationView(Context context) {
		super(context);

		// init must run before readAttributeSet, because setTextSize there writes to the textPaint
		// that init creates.
		init();
	}

	public RoundNotificationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
		readAttributeSet(attrs, context);
	}

	public RoundNotificationView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		init();
		readAttributeSet(attrs, context);
	}

	protected void init() {
		text = "1";
		textPaint = new Paint();
		Typeface tf = Typeface.DEFAULT;
		if (Build.VERSION.SDK_INT > 10) {
			// Shadow layers on filled shapes need software rendering when hardware acceleration is
			// on. The SDK check guards setLayerType, which exists only from API 11.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		textPaint.setTypeface(tf);
		textPaint.setAntiAlias(true);
		rc0 = new RectF();
		rc1 = new RectF();
	}

	void readAttributeSet(AttributeSet attrs, Context context) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.com_dallarel_widget_RoundNotificationView);
		int n = a.getIndexCount();
		int j;
		for (int i = 0; i < n; i++) {
			j = a.getIndex(i);
			if (j == R.styleable.com_dallarel_widget_RoundNotificationView_textSize) {
				textSize = a.getDimensionPixelSize(j, 0);
				// Goes through setTextSize so the paint has the new size before any measurement
				// uses it.
				setTextSize(textSize);
			} else if (j == R.styleable.com_dallarel_widget_RoundNotificationView_text) {
				text = a.getString(j);
			} else if (j == R.styleable.com_dallarel_widget_RoundNotificationView_circusStartColor) {
				circusStartColor = a.getColor(j, 0xffffffff);
			} else if (j == R.styleable.com_dallarel_widget_RoundNotificationView_circusEndColor) {
				circusEndColor = a.getColor(j, 0xffffffff);
			} else if (j == R.styleable.com_dallarel_widget_RoundNotificationView_gap) {
				gap = a.getDimensionPixelSize(j, 0);
			} else if (j == R.styleable.com_dallarel_widget_RoundNotificationView_textColor) {
				textColor = a.getColor(j, 0xffffffff);
			} else if (j == R.styleable.com_dallarel_widget_RoundNotificationView_radius) {
				radius = a.getDimensionPixelSize(j, 0);
			}
		}
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;
		// Both AT_MOST and UNSPECIFIED use the preferred size, even where that is larger than an
		// AT_MOST limit.
		if (widthMode != View.MeasureSpec.EXACTLY) {
			width = computePrefWidth();
		} else {
			width = widthSize;
		}

		if (heightMode != View.MeasureSpec.EXACTLY) {
			height = computePrefHeight();
		} else {
			height = heightSize;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Dropping the cached gradient makes the next draw rebuild it for the new centre.
		linearGradient = null;
	}

	private int computePrefWidth() {
		int finalWidth;
		if (text != null) {
			int textPref = (int) (getPaddingLeft() + getPaddingRight() + textPaint
					.measureText(text));

			// text too wide for a circle: draw a rounded rectangle instead
			if (textPref > 0.8 * (radius * 2 + gap * 2)) {
				// isRound is only set here, and only when width is not EXACTLY.
				isRound = false;
			} else {
				isRound = true;
			}

			// Example: radius 10 and gap 2 give a circle 24 px wide, and the rectangle threshold
			// is 0.8 * 24 = 19.2. Text 15 px wide stays round, with width max(15, 24) + 10 = 34.
			// Text 30 px wide becomes a rectangle 40 px wide.
			finalWidth = Math.max(textPref, radius * 2 + gap * 2);

			finalWidth += radius;

		} else {
			finalWidth = radius * 2 + gap * 2;
		}

		return finalWidth;
	}

	private int computePrefHeight() {
		int finalHeight;
		if (text != null) {
			// Example: with radius 10 and gap 2, a text height of 16 gives max(16, 24) + 10 = 34.
			finalHeight = Math.max(getTextHeight(), radius * 2 + gap * 2) + blank;
		} else {
			finalHeight = radius * 2 + gap * 2;
		}
		return finalHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cx = getWidth() / 2;
		// Shifts the centre up by half of blank so the shapes sit inside the height that excludes
		// the bottom strip.
		int cy = (getHeight() / 2) - (blank / 2);
		paint.reset();

		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		paint.setShadowLayer(1, 0, 3, 0x7f000000);

		paint.setStyle(Paint.Style.FILL);

		if (isRound) {
			// The white pass is gap pixels larger than the gradient circle, so a ring of width gap
			// shows around it.
			canvas.drawCircle(cx, cy, radius + gap, paint);
		} else {
			rc0.left = 0;
			rc0.top = 0;
			rc0.right = getWidth();
			rc0.bottom = getHeight() - blank;
			canvas.drawRoundRect(rc0, radius + (gap / 2), radius + (gap / 2),
					paint);
		}

		// Resetting removes the shadow layer, so only the white pass casts a shadow.
		paint.reset();
		paint.setColor(0xffff7f00);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		if (linearGradient == null) {
			// The x is the same at both ends, so the gradient runs vertically from
			// circusStartColor at the bottom edge of the circle to circusEndColor at its top, with
			// CLAMP holding the end colours beyond that.
			linearGradient = new LinearGradient(cx + radius / 2, cy + radius,
					cx + radius / 2, cy - radius, circusStartColor,
					circusEndColor, Shader.TileMode.CLAMP);
		}
		paint.setShader(linearGradient);
		if (isRound) {
			canvas.drawCircle(cx, cy, radius, paint);
		} else {
			// Inset by gap on every side and ending gap pixels above the bottom strip, so the
			// white rectangle shows as a border.
			rc1.left = gap;
			rc1.top = gap;
			rc1.right = getWidth() - gap;
			rc1.bottom = getHeight() - blank - gap;
			canvas.drawRoundRect(rc1, radius, radius, paint);
		}

		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);

		if (text != null) {
			// Centres the text within the padded width. Example: width 34, text 15, no padding
			// gives x = (34 - 15) / 2 = 9.
			int textx = (int) ((getWidth() - textPaint.measureText(text) - getPaddingLeft() - getPaddingRight()) / 2.0F + getPaddingLeft());
			int texty = getYForPaintText();

			canvas.drawText(text, textx, texty, textPaint);
		}

	}

	protected int getYForPaintText() {
		int textHeight = getTextHeight();

		// The baseline is the text box centred vertically in the padded height, shifted down by
		// the text height and back up by the descent. Example: height 34, text height 16, descent
		// 3, no padding gives 16 + 9 - 3 = 22, then 22 - 5 = 17.
		int y = ((textHeight) + ((getHeight() - textHeight - getPaddingBottom() - getPaddingTop()) / 2) + getPaddingTop())
				- (int) textPaint.descent();
		return y - (blank / 2);
	}

	protected int getTextHeight() {
		if (textPaint != null) {
			// The ascent is negative, so descent minus ascent is the full line height, rounded up
			// and padded by 2 px.
			return (int) (2.0F + (FloatMath.ceil(textPaint.descent() - textPaint.ascent())));
		}

		return 0;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		// The paint is updated immediately so computePrefWidth measures with the new size.
		textPaint.setTextSize(textSize);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		// Also requests layout, because new text can change the preferred size and whether the
		// badge is round.
		requestRepaint();
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		// Takes effect on the next measure and draw.
		this.radius = radius;
	}

	public void setCircusColor(int circusStartColor, int circusEndColor) {
		this.circusStartColor = circusStartColor;
		this.circusEndColor = circusEndColor;
		// Clears the cache so the next draw rebuilds the gradient with the new colours.
		linearGradient = null;
	}

	public int getGap() {
		return gap;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	public void requestRepaint() {
		// requestLayout re-runs onMeasure, which is where isRound is recomputed; invalidate
		// redraws.
		requestLayout();
		invalidate();
	}

	public void setBold(boolean bold) {
		// Only switches the typeface to bold; passing false changes nothing.
		if (bold && textPaint != null) {
			Typeface tf = Typeface.DEFAULT_BOLD;
			textPaint.setTypeface(tf);
			invalidate();
		}
	}
}
