/*
 * Shows a flash-sale countdown for a product, moving through four phases: before the display time,
 * displayed but not started, on sale, and ended. setDatas parses the display, start and end times,
 * then calls updateViews once and again on each one-second tick of a CountDownTimer. updateViews
 * takes the current server time, or the device clock, and stores the seconds to start and to end
 * in shared fields. It then calls CountDownListener methods for the phase, which draw either
 * hh:mm:ss digits or a formatted date and forward the phase to the optional
 * CountDownUpdatePriceListener. The detail-page flag changes what the before-display and ended
 * phases show.
 */
package com.dallarel.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.response.ProductOutlineResponse;
import com.dallarel.app.troadon.R;
import com.dallarel.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CountDownTextView extends LinearLayout {
	private TextView hourLeft;
	private TextView hourRight;
	private TextView minutesLeft;
	private TextView minutesRight;
	private TextView secLeft;
	private TextView secRight;
	private TextView countDownDays;
	private TextView countText;
	TextView colon1;
	 TextView colon2;
	
	/** callback methods for displaying price*/
	private CountDownUpdatePriceListener callBack;
	
	//received from the product's sec-kill info
	private String startTime;
	private String endTime;
	private String displayTime;
	
	//converted to Date
	private SimpleDateFormat df = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	private CountDownTimer timer;
	/**
	 * Seconds from the server time to start (before) and to end (after), refreshed by updateViews.
	 * hour, minute and second are scratch values derived from one of them.
	 */
	private long before = 0;
	private long after = 0;
	private long hour = 0;
	private long minute = 0;
	private long second = 0;
	
	/**if this count down is on detail page*/
	private boolean isDetail;
	
	/**
	 * if this time slice is valid
	 */
	private boolean isValid = true;
	
	/**convert string datetime to date time format*/
	private Date start = new Date();
	/**
	 * All four dates begin as one shared instance, so until setDatas parses real times every phase
	 * test compares the same moment.
	 */
	private Date end = start;
	private Date display = start;
	private Date server = start;
	private boolean isForceDisplay;
	
	private CountDownListener listener = new CountDownListener() {
		
		@Override
		public void updateServerTime() {
			server = GetServerTimeModel.currentServerTime();
		}
		
		@Override
		public void updateOnStart() {
			// Example: after = 5025 s gives hour 1, minute 1425/60 = 23, second 45, drawn as
			// digits 0 1 : 2 3 : 4 5.
			hour = after / 3600;
			minute = (after % 3600) / 60;
			second = after % 60;
			setVisibility(View.VISIBLE);
    		// Two or more hours left shows the end date instead, since there are only two hour
    		// digit views.
    		if(hour >= 2){
    			showExactlyDate("结束时间: ", getFormattedDateString(end));
    		}else{
    			setTime("距结束: ",hour/10,hour%10,minute/10,minute%10,second/10,second%10);
    		}
			if(callBack != null){
				callBack.start();
			}
		}
		
		@Override
		public void updateOnEnd() {
			// In a list the view disappears once the sale ends. On the detail page it stays and
			// shows zeros.
			if(!isDetail){
				setVisibility(View.GONE);
			}else{
				setTime("已结束", 0, 0, 0, 0, 0, 0);
			}
			if(callBack != null){
				callBack.end();
			}
		}
		
		@Override
		public void updateOnDisplay() {
			hour = before/3600;
			if(hour >= 2){
				showExactlyDate("开抢时间: ", getFormattedDateString(start));
			}else{
				hour = before / 3600;
				 minute = (before%3600)/60;
				 second = before%60;
				 setVisibility(View.VISIBLE);
				setTime("距开抢: ",hour/10,hour%10,minute/10,minute%10,second/10,second%10);
			}
			if(callBack != null){
				callBack.display();
			}
		}

		@Override
		public void updateBeforDisplay() {
			 // Visibility is set twice so that only the detail page ends up hidden. On that page
			 // the price callback is also skipped.
			 setVisibility(View.VISIBLE);
			//not shown on the detail page
			if (isDetail){
				setVisibility(View.GONE);
			}
			server = currentServerTimeOrDevice();
			 // Example: start 10:00:00 and server 09:15:30 give before = 2670 s, hour 0, minute
			 // 44, second 30.
			 before = (start.getTime()-server.getTime())/1000;
			hour = before / 3600;
			if(hour >= 2){
				showExactlyDate("开抢时间: ", getFormattedDateString(start));
			}else{
				 hour = before / 3600;
				 minute = (before%3600)/60;
				 second = before%60;
				 setTime("距开抢: ",hour/10,hour%10,minute/10,minute%10,second/10,second%10);
			}
			if(callBack != null && !isDetail){
				callBack.display();
			}
		}
	};
	
	public CountDownTextView(Context context) {
		super(context);
		init();
	}
	
	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CountDownTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.v120_countdown_textview, this, true);
		
		hourLeft = (TextView) findViewById(R.id.v120_count_down_hour_left);
		hourRight = (TextView) findViewById(R.id.v120_count_down_hour_right);
		minutesLeft = (TextView) findViewById(R.id.v120_count_down_minutes_left);
		minutesRight = (TextView) findViewById(R.id.v120_count_down_minutes_right);
		secLeft = (TextView) findViewById(R.id.v120_count_down_sec_left);
		secRight = (TextView) findViewById(R.id.v120_count_down_sec_right);
		countText = (TextView) findViewById(R.id.v120_count_down_txt);
		countDownDays = (TextView) findViewById(R.id.v120_count_down_days);
		
		colon1 = (TextView) findViewById(R.id.v120_count_down_colon_1);
		colon2 = (TextView) findViewById(R.id.v120_count_down_colon_2);
	}
	
	/**
	 * For a null product or one without sec-kill info, this only resets the digit views. No dates
	 * are parsed and no timer starts.
	 */
	public void setDatas(Product prd) {
		countDownDays.setVisibility(View.GONE);
		showTimeText();
		if (prd != null && prd.getSecKillInfo() != null) {
			startTime = prd.getSecKillInfo().getStart();
			endTime = prd.getSecKillInfo().getEnd();
			displayTime = prd.getSecKillInfo().getDisplay();
			isForceDisplay = prd.getSecKillInfo().isForceDisplay();
			
			try {
				// Times must match yyyy-MM-dd HH:mm:ss. A parse failure is only logged, and the
				// dates parsed before it are kept.
				start = df.parse(startTime);
				end = df.parse(endTime);
				display = df.parse(displayTime);
				Date temp = GetServerTimeModel.currentServerTime();
				if(temp == null) {
					server = new Date();
				} else {
					server = temp;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			updateViews();	
			// An already-ended sale is handled by updateViews and no timer is started.
			if (!TimeUtil.check(server, end)) {
	      	// Ticks every second, and each tick recomputes the phase from the current server time.
	      	// updateViews cancels this timer once the ended phase is reached.
	      	timer = new CountDownTimer(end.getTime(),1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						updateViews();
					}
					@Override
					public void onFinish() {
						if (isDetail) {
							setVisibility(View.GONE);
						}
						this.cancel();
					}
	      	};
	      	timer.start();				
			}
		}
	}
	
	/**
	 * The response and its sec-kill info must be non-null. Parsing matches the Product overload,
	 * but this version hides the countdown icon and reports end() to the callback when the timer
	 * finishes.
	 */
	public void setDatas(ProductOutlineResponse prd, RelativeLayout soldOut) {
		
		findViewById(R.id.v21_count_down_icon).setVisibility(View.GONE);
	
			startTime = prd.getSecKillInfo().getStart();
			endTime = prd.getSecKillInfo().getEnd();
			displayTime = prd.getSecKillInfo().getDisplay();
			isForceDisplay = prd.getSecKillInfo().isForceDisplay();
			try {
				start = df.parse(startTime);
				end = df.parse(endTime);
				display = df.parse(displayTime);
				Date temp = GetServerTimeModel.currentServerTime();
				if(temp == null) {
					server = new Date();
				} else {
					server = temp;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			updateViews();
  		// updateViews above ran before this assignment, so for an already-ended sale this timer is
  		// cancelled on its first tick instead.
  		timer = new CountDownTimer(end.getTime(),1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					updateViews();
				}

				@Override
				public void onFinish() {
					if (callBack != null) {
						callBack.end();
					}
					
				}
  		};
  		
  		timer.start();
	}
	
	private void updateViews() {
		
		// Server time is read fresh on every call, so the display follows the server clock rather
		// than counting ticks.
		server = currentServerTimeOrDevice();
		before = (start.getTime()-server.getTime())/1000;
		 after = (end.getTime()-server.getTime())/1000;		
		// With force display the phases form an else-if chain, so one listener method runs per
		// call, and the remaining case falls to updateBeforDisplay.
		if (isForceDisplay) {
				if(TimeUtil.check(server, display) && !TimeUtil.check(server, start)) {
					listener.updateOnDisplay();
				} else if(TimeUtil.check(server, start) && !TimeUtil.check(server, end)) {
					listener.updateOnStart();
				} else if(TimeUtil.check(server, end)) {
					listener.updateOnEnd();
					if(timer != null) {
						timer.cancel();
					}
				} else {
					listener.updateBeforDisplay();
				}
			} else {
				// Here each phase is tested by its own if, in order from before-display to ended.
				if(!TimeUtil.check(server, display)) {
					listener.updateBeforDisplay();
				}
				if(TimeUtil.check(server, display) && !TimeUtil.check(server, start)) {
					listener.updateOnDisplay();
				}
				if(TimeUtil.check(server, start) && !TimeUtil.check(server, end)) {
					listener.updateOnStart();
				}
				if(TimeUtil.check(server, end)) {
					listener.updateOnEnd();
					if(timer != null) {
						timer.cancel();
					}
				}
			}
	}
	
	public void setCallBack(CountDownUpdatePriceListener callback) {
		this.callBack = callback;
	}
	
	/**
	 * Falls back to the device clock when the server time model has none.
	 */
	private Date currentServerTimeOrDevice() {
		Date temp = GetServerTimeModel.currentServerTime();
		return temp != null ? temp : new Date();
	}
	
	/**
	 * Each argument is one decimal digit, as callers pass value/10 and value%10.
	 */
	private void setTime(String text,long hourLeftDigit,long hourRightDigit,long minutesLeftDigit,
			long minutesRightDigit,long secLeftDigit,long secRightDigit) {
		showTimeText();
		countDownDays.setVisibility(View.GONE);
		countText.setText(text);
		
		hourLeft.setText(""+hourLeftDigit);
		hourRight.setText(""+hourRightDigit);
		minutesLeft.setText(""+minutesLeftDigit);
		minutesRight.setText(""+minutesRightDigit);
		secLeft.setText(""+secLeftDigit);
		secRight.setText(""+secRightDigit);
	}
	
	private void showTimeText() {
		hourLeft.setVisibility(View.VISIBLE);
		hourRight.setVisibility(View.VISIBLE);
		minutesLeft.setVisibility(View.VISIBLE);
		minutesRight.setVisibility(View.VISIBLE);
		secLeft.setVisibility(View.VISIBLE);
		secRight.setVisibility(View.VISIBLE);
		colon1.setVisibility(View.VISIBLE);
		colon2.setVisibility(View.VISIBLE);
	}
	
	private void showExactlyDate(String text,String timeStr) {
		hourLeft.setVisibility(View.GONE);
		hourRight.setVisibility(View.GONE);
		minutesLeft.setVisibility(View.GONE);
		minutesRight.setVisibility(View.GONE);
		secLeft.setVisibility(View.GONE);
		secRight.setVisibility(View.GONE);
		colon1.setVisibility(View.GONE);
		colon2.setVisibility(View.GONE);
		countDownDays.setVisibility(View.VISIBLE);
		// Gray text marks an invalid time slice, and setValid must be called before this runs for
		// it to take effect.
		if(!isValid){
			countDownDays.setTextColor(getResources().getColor(R.color.item_tag_gray));
		}
		countDownDays.setText(timeStr);
		countText.setText(text);
	}
	
	  public interface CountDownUpdatePriceListener {
	    public void start();
	    
	    public void display();
	    
	    public void end();
	  }

	  public interface CountDownListener {
	    public void updateOnStart();
	    
	    public void updateOnEnd();
	    
	    public void updateOnDisplay();
	    
	    public void updateServerTime();
	    
	    public void updateBeforDisplay();
	  }

	public boolean isDetail() {
		return isDetail;
	}

	public void setDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	
	  public void cancelTimer() {
		  // The field is cleared, so a second call does nothing and updateViews skips its own
		  // cancel.
		  if(timer!=null){
			  timer.cancel();
			  timer = null;
		  }
	  }

	  /**
	   * 格式化日期
	   */
	  public String getFormattedDateString(Date d) {
		  // Returns an empty string for null. Otherwise it gives month, day, hour and minute in
		  // the format below, without year or seconds.
		  if(d==null){
			  return "";
		  }
		String res = "";
		String format = "";
		format = "MM月dd日 HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
				res = sdf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
