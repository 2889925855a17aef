/*
 * Draws a days, hours and minutes countdown between a leading label and a trailing label, or just
 * a fixed string when isStrShown is set. A Handler posts tickRunnable once a second; each tick
 * decrements the shared seconds field and redraws only on whole-minute boundaries, since no
 * seconds are shown. When seconds drops below zero, the runnable notifies the hosting Context
 * through CountdownCallback and stops posting. getTextWidth reports the horizontal extent that
 * onDraw covers in either mode.
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import com.tornerex.lib.util.device.DeviceConfig;

public class CouponCountdownView extends View {

	/**
	 * Must be implemented by the Context passed to the constructor, because the runnable casts
	 * that Context to this type when the countdown ends.
	 */
	public interface CountdownCallback {
		public void onCountdownFinished();
	}

    public static final int TYPE_DAY = 0;
    public static final int TYPE_HOUR = 1;
    public static final int TYPE_MINUTE = 2;
    public static final int TEXTSIZE_COUNTDOWN = DeviceConfig.dpToPx(10);
    public static final int TEXTSIZE_TEXT = DeviceConfig.dpToPx(12);
    public static final int WIDTH = DeviceConfig.dpToPx(15);
    public static final int HEIGHT = DeviceConfig.dpToPx(12);
    public static final int GAP = DeviceConfig.dpToPx(8);

    public Paint paint_countdown;
    public Paint paint_text;
    public Paint paint_bg;
    public long seconds = 0;
    public int width = 0;
    public Context context;
    public boolean isStrShown = false;
    public String finishStr = "";
	public Handler tickHandler;
    /**
     * For a lifetime of 120, the run at 120 redraws, the runs at 119 through 61 only decrement,
     * and the run at 60 redraws again, and so on. The run that first sees -1 calls the callback
     * and posts nothing further.
     */
    Runnable tickRunnable = new Runnable() {
        public void run() {
        	if (seconds < 0) {
        		((CountdownCallback)context).onCountdownFinished();
                return ;
        	}
        	if (seconds % 60 == 0){
        		postInvalidate();
        	}
        	tickHandler.postDelayed(tickRunnable, 1000);
        	seconds = seconds - 1;
        }
    };


    /**
     *
     * @param isShownFinishStr if the finishStr should be shown
     * @param finishStr the text shown instead of the countdown
     */
    public CouponCountdownView(Context context, long lifetime,
                         int countdownColor, int textColor, int width, boolean isShownFinishStr, String finishStr) {
        super(context);
        this.context = context;
        seconds = lifetime;
        this.width = width;
        this.isStrShown = isShownFinishStr;
        this.finishStr = finishStr;

        paint_countdown = new Paint();
        paint_countdown.setColor(countdownColor);
        paint_countdown.setTextSize(TEXTSIZE_COUNTDOWN);
        paint_countdown.setTextAlign(Align.CENTER);
        paint_countdown.setAntiAlias(true);

        paint_text = new Paint();
        paint_text.setColor(textColor);
        paint_text.setTextSize(TEXTSIZE_TEXT);
        paint_text.setTextAlign(Align.LEFT);
        paint_text.setAntiAlias(true);

        // 时钟的背景色
        paint_bg = new Paint();
        // The boxes share the label colour, not the colour of the countdown digits.
        paint_bg.setColor(textColor);
        paint_bg.setAntiAlias(true);
        // In finish-string mode no Handler is created, so tickHandler stays null and the attach
        // and detach hooks skip it.
        if(isStrShown){
        	postInvalidate();
        }else{
        	run();
        }
    }

    private void run() {
    	tickHandler = new Handler();
		tickHandler.post(tickRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The seconds check keeps a finished countdown from restarting on reattach, which would
        // otherwise fire onCountdownFinished again.
        if (tickHandler != null && seconds >= 0) {
            tickHandler.removeCallbacks(tickRunnable);
            tickHandler.post(tickRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (tickHandler != null) {
            tickHandler.removeCallbacks(tickRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isStrShown){
        	canvas.save();
        	canvas.drawText(finishStr, 0, TEXTSIZE_TEXT, paint_text);
        	canvas.restore();
        }else{
            // 绘制倒计时
            canvas.save();
            
            // After the leading label, boxes run left to right. The day box starts at
            // WIDTH+1.5*GAP, the hour box at 2*WIDTH+3.5*GAP and the minute box at
            // 3*WIDTH+4.5*GAP. Each is WIDTH wide, HEIGHT tall and shifted 2dp down, and the unit
            // label and the colon are drawn in the spaces between them.
            canvas.drawRoundRect(new RectF((float) (WIDTH * 1 + GAP * 1.5),
                    DeviceConfig.dpToPx(2), (float) (WIDTH * 2 + GAP * 1.5), HEIGHT
                            + 0 + DeviceConfig.dpToPx(2)), 4, 4, paint_bg);

            canvas.drawRoundRect(
                    new RectF(WIDTH * 2 + GAP * 3.5f, DeviceConfig.dpToPx(2),
                            WIDTH * 3 + GAP * 3.5f, HEIGHT + 0
                                    + DeviceConfig.dpToPx(2)), 4, 4, paint_bg);

            canvas.drawRoundRect(
                    new RectF(WIDTH * 3 + GAP * 4.5f, DeviceConfig.dpToPx(2),
                            WIDTH * 4 + GAP * 4.5f, HEIGHT + 0
                                    + DeviceConfig.dpToPx(2)), 4, 4, paint_bg);

            // paint_text's alignment is switched between left and centre within one draw, so each
            // text call depends on the setting made just before it.
            paint_text.setTextAlign(Align.LEFT);
            canvas.drawText("还剩", 0, TEXTSIZE_TEXT, paint_text);
            canvas.drawText(getTimeText(TYPE_DAY), (int) (WIDTH * 1.5 + GAP
                            * 1.5), TEXTSIZE_COUNTDOWN + DeviceConfig.dpToPx(2),
                    paint_countdown);

            paint_text.setTextAlign(Align.CENTER);
            canvas.drawText("天", (int) (WIDTH * 2 + GAP * 2.5), TEXTSIZE_TEXT,
                    paint_text);
            canvas.drawText(
                    getTimeText(TYPE_HOUR),
                    (int) (WIDTH * 2.5 + GAP * 3.5),
                    TEXTSIZE_COUNTDOWN + DeviceConfig.dpToPx(2),
                    paint_countdown);

            canvas.drawText(":", WIDTH * 3 + GAP * 4, TEXTSIZE_TEXT, paint_text);

            canvas.drawText(getTimeText(TYPE_MINUTE), (int) (WIDTH * 3.5 + GAP
                            * 4.5), TEXTSIZE_COUNTDOWN + DeviceConfig.dpToPx(2),
                    paint_countdown);

            paint_text.setTextAlign(Align.LEFT);
            canvas.drawText("结束！", WIDTH * 4 + GAP * 5, TEXTSIZE_TEXT, paint_text);
            canvas.restore();
        }
    }

    private String getTimeText(int type) {
        String str = "";
        switch (type) {
            case TYPE_DAY:
                // Days are not capped, so 100 days or more shows three digits, while hours wrap at
                // 24 and minutes at 60. For 90061 seconds (one day, one hour, one minute, one
                // second) the fields read "01", "01" and "01".
                int day = (int) seconds / 3600 / 24;
                str = day + "";
                str = str.length() == 1 ? "0" + str : str;
                break;
            case TYPE_HOUR:
                int hour = (int) seconds / 3600 % 24;
                str = hour + "";
                str = str.length() == 1 ? "0" + str : str;
                break;
            case TYPE_MINUTE:
                int minute = (int) seconds / 60 % 60;
                str = minute + "";
                str = str.length() == 1 ? "0" + str : str;
                break;
        }

        return str;
    }

    /**
     * In countdown mode the result is the x where the trailing label starts plus that label's
     * measured width, matching the last drawText in onDraw. In finish-string mode it is the
     * measured width of finishStr.
     */
    public int getTextWidth(){
    	if(isStrShown){
    		return (int) paint_text.measureText(finishStr);
    	}else{
    		return (int) (WIDTH * 4 + GAP * 5 + paint_text.measureText("结束！"));
    	}
    }

}
