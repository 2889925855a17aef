/*
 * Draws a live hours:minutes:seconds countdown as three rounded boxes with colons between them,
 * and once the count passes zero draws one line of finish text instead. A Handler posts
 * tickRunnable once a second. Each tick requests a redraw and lowers the shared seconds field, and
 * onDraw reads that field to choose between the two layouts. Ticking starts in the constructor.
 * Detaching removes the pending tick and attaching reposts it, so time spent detached is not
 * counted.
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import com.tornerex.lib.util.device.DeviceConfig;

public class CountdownView extends View {

	public static final int TYPE_HOUR = 0;
	public static final int TYPE_MINUTE = 1;
	public static final int TYPE_SECOND = 2;
	public static final int TEXTSIZE = DeviceConfig.dpToPx(16);
	public static final int WIDTH = DeviceConfig.dpToPx(23);
	public static final int HEIGHT = DeviceConfig.dpToPx(18);
	public static final int GAP = DeviceConfig.dpToPx(8);

	public Paint paint_bg;
	public Paint paint_text;
	public String finishStr;
	public long seconds = 0;
	public int width = 0;
	public Context context;
	public Handler tickHandler;
	/**
	 * Each run requests a redraw, schedules the next run a second later and then decrements, so
	 * the redraw, which happens after the run returns, shows the decremented value. With a
	 * lifetime of 1, the runs see 1 and then 0. The second run leaves seconds at -1, so the finish
	 * text is drawn, and the next run sees -1 and ends the chain.
	 */
	Runnable tickRunnable = new Runnable() {
		public void run() {
			if (seconds >= 0) {
				postInvalidate();
				tickHandler.postDelayed(tickRunnable, 1000);
				seconds = seconds - 1;
			}
		}
	};

	/**
	 * 
	 * @param lifetime
	 *            seconds
	 * @param finishStr
	 *            The prompt after countdown stopped
	 * @param textWidth
	 *            The width of the finishStr
	 */
	public CountdownView(Context ctx, long lifetime, int timeColor,
			int bgColor, String finishStr, int textWidth) {
		super(ctx);
		context = ctx;
		seconds = lifetime;
		this.finishStr = finishStr;
		width = textWidth;

		paint_text = new Paint();
		paint_text.setColor(timeColor);
		paint_text.setTextSize(TEXTSIZE);
		paint_text.setTextAlign(Align.CENTER);
		paint_text.setAntiAlias(true);

		paint_bg = new Paint();
		paint_bg.setColor(bgColor);
		paint_bg.setAntiAlias(true);

		run();
	}

	private void run() {
		tickHandler = new Handler();
		tickHandler.post(tickRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a repeated attach from leaving two tick chains running, which would
		// count down twice as fast.
		tickHandler.removeCallbacks(tickRunnable);
		tickHandler.post(tickRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		tickHandler.removeCallbacks(tickRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		if (seconds < 0) {
			// Alignment switches to left for the finish text and is not switched back; seconds
			// only decreases, so the countdown layout is not drawn again.
			paint_text.setTextAlign(Align.LEFT);
			FontMetrics fm = paint_text.getFontMetrics();
			float fontHeight = fm.bottom - fm.descent;
			float baseline = TEXTSIZE - fontHeight - 3;
			// When the finish text is wider than width, characters are dropped from the end until
			// the prefix plus an ellipsis fits. If not even the first character plus the ellipsis
			// fits, nothing is drawn.
			if (paint_text.measureText(finishStr) > width) {
				for (int i = finishStr.length() - 1; i > 0; i--) {
					if (paint_text.measureText(finishStr.substring(0, i)
							+ "...") <= width) {
						canvas.drawText(finishStr.substring(0, i) + "...", 0,
								baseline, paint_text);
						break;
					}
				}
			} else {
				canvas.drawText(finishStr, 0, baseline, paint_text);
			}
		} else {
			// Box n (0 to 2) spans x from n*(WIDTH+GAP) to n*(WIDTH+GAP)+WIDTH. Each digit pair is
			// centred in its box, and each colon is centred in the gap after it.
			canvas.drawRoundRect(new RectF(0, 0, WIDTH + 0, HEIGHT + 0), 4, 4,
					paint_bg);
			canvas.drawRoundRect(new RectF(WIDTH + GAP, 0, WIDTH * 2 + GAP,
					HEIGHT + 0), 4, 4, paint_bg);
			canvas.drawRoundRect(new RectF(2 * (WIDTH + GAP), 0, WIDTH * 3 + 2
					* GAP, HEIGHT + 0), 4, 4, paint_bg);

			canvas.drawText(getTimeText(TYPE_HOUR), (int) (WIDTH * 0.5), TEXTSIZE,
					paint_text);
			canvas.drawText(":", (int) (WIDTH + GAP * 0.5), TEXTSIZE, paint_text);
			canvas.drawText(getTimeText(TYPE_MINUTE), (int) (WIDTH * 1.5 + GAP), TEXTSIZE,
					paint_text);
			canvas.drawText(":", (int) (WIDTH * 2 + GAP * 1.5), TEXTSIZE, paint_text);
			canvas.drawText(getTimeText(TYPE_SECOND), (int) (WIDTH * 2.5 + GAP * 2), TEXTSIZE,
					paint_text);
		}
		canvas.restore();
	}

	/**
	 * Pads each field to two digits. seconds is cast to int before dividing. For 3725 seconds this
	 * gives "01", "02" and "05"; hours of 100 or more keep all their digits.
	 */
	private String getTimeText(int type) {
		String str = "";
		switch (type) {
		case TYPE_HOUR:
			int hour = (int) seconds / 3600;
			str = hour + "";
			str = str.length() == 1 ? "0" + str : str;
			break;
		case TYPE_MINUTE:
			int minute = (int) seconds / 60 % 60;
			str = minute + "";
			str = str.length() == 1 ? "0" + str : str;
			break;
		case TYPE_SECOND:
			int second = (int) seconds % 60;
			str = second + "";
			str = str.length() == 1 ? "0" + str : str;
			break;
		}

		return str;
	}
}
