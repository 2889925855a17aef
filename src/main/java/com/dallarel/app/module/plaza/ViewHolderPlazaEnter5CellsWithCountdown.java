/*
 * Builds and fills a five-cell plaza block whose big top-left cell carries a live countdown. A
 * vertical divider view separates the big cell from the right column, and four small cells sit
 * beside and below it. createView inflates the layout, gathers cells and child views into
 * index-aligned lists, and derives pixel sizes from a 750-unit design width, cached in shared
 * preferences. bind maps sub-item i to cell i. Item 0 also drives a countdown, whose seconds
 * parseCountdownSeconds derives from a formatted finish date and the server time.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.CountdownView;
import com.tornerex.lib.util.device.DeviceConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ViewHolderPlazaEnter5CellsWithCountdown extends ViewHolder {

	public View rootView;
	
	public View bigCell;
	public View topRightCell;
	public View middleRightCell;
	public View bottomLeftCell;
	public View bottomRightCell;
	
	public View dividerCell;
	
	//for countdown
	public LinearLayout countdownContainer;
	public ImageView countdownPic;
	
	public ArrayList<View> cells = new ArrayList<View>();
	public ArrayList<TextView> mainTitleViews = new ArrayList<TextView>();
	/**
	 * mainTitleViews and imageViews hold five entries in cell order, but this list holds only four
	 * because the big cell has no subtitle. Cell i's subtitle is therefore at index i-1.
	 */
	public ArrayList<TextView> subTitleViews = new ArrayList<TextView>();
	
	public ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	
	public int bigHeight = 0;
	public int bigWidth = 0;
	public int normalHeight = 0;
	public int normalWidth = 0;
	
	public int dividerWidth = 0;
	
	// for countdown
	public int countdownPicHeight = 0;
	public int countdownPicWidth = 0;
	public int normalPicSize = 0;
	public int textWidth = 0;			// title width in the small cells
	
	public ViewHolderPlazaEnter5CellsWithCountdown(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View createView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.item_plaza_enter_5cells_with_countdown, null);
		
		bigCell = rootView.findViewById(R.id.big_cell);
		topRightCell = rootView.findViewById(R.id.top_right_cell);
		middleRightCell = rootView.findViewById(R.id.middle_right_cell);
		bottomLeftCell = rootView.findViewById(R.id.bottom_left_cell);
		bottomRightCell = rootView.findViewById(R.id.bottom_right_cell);
		
		dividerCell = rootView.findViewById(R.id.divider_cell);
		
		cells.add(bigCell);
		cells.add(topRightCell);
		cells.add(middleRightCell);
		cells.add(bottomLeftCell);
		cells.add(bottomRightCell);
		
		for(int i=0; i<5; i++) {
			mainTitleViews.add((TextView) cells.get(i).findViewById(R.id.main_title));
			
			imageViews.add((ImageView) cells.get(i).findViewById(R.id.header_picture));
			
			if (i > 0) {
				subTitleViews.add((TextView) cells.get(i).findViewById(R.id.sub_title));
			}
			
		}
		
		// for countdown
		countdownPic = (ImageView) bigCell.findViewById(R.id.countdown_pic);
		countdownContainer = (LinearLayout) bigCell.findViewById(R.id.countdown_container);
	
		// The divider is recomputed as 1 dp on every call and never cached, while the cached
		// normalHeight was derived from it.
		dividerWidth = DeviceConfig.dpToPx(1);
		
		bigHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_big", 0);
		bigWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_big", 0);
		normalHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_normal", 0);
		normalWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_normal", 0);
		countdownPicHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_countdownpic", 0);
		countdownPicWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_countdownpic", 0);
		normalPicSize = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_normalpic", 0);
		textWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_textview", 0);
		
		// A zero among the eight cached values recomputes and rewrites all of them. Otherwise the
		// stored sizes are reused without reading the screen width.
		if (bigHeight == 0 || bigWidth == 0 || normalHeight == 0 || normalWidth == 0 
				|| countdownPicHeight == 0 || countdownPicWidth == 0 || normalPicSize == 0 || textWidth == 0) {
			// Example on a 1080 px screen where 1 dp is 3 px: ratio 1.44, bigHeight 380, bigWidth
			// 538, normalHeight (380-3)/2 = 188.
			double ratio = DeviceConfig.getScreenWidth()/750.0;
			bigHeight = (int) (264.0 * ratio);
			bigWidth = (int) (374.0 * ratio);
			normalHeight = (bigHeight - dividerWidth)/2;
			normalWidth = bigWidth;
			
			SharedPreferenceUtil.putInt(context, "key_3cells_height_big", bigHeight);
			SharedPreferenceUtil.putInt(context, "key_3cells_width_big", bigWidth);
			SharedPreferenceUtil.putInt(context, "key_3cells_height_normal", normalHeight);
			SharedPreferenceUtil.putInt(context, "key_3cells_width_normal", normalWidth);
			
			// for countdown
			countdownPicHeight = bigHeight - DeviceConfig.dpToPx(66);
			countdownPicWidth = (int) (countdownPicHeight / (264.0 / 696));
			// Small-cell pictures are square and 20 dp shorter than the cell. The title width
			// leaves room for the picture plus 20 dp, which covers the 10 dp margins given to the
			// text and the picture below. With 188 and 538 at 3 px per dp, the picture is 128 and
			// the text is 350.
			normalPicSize = normalHeight - DeviceConfig.dpToPx(20);
			textWidth = normalWidth - normalPicSize - DeviceConfig.dpToPx(20);
			SharedPreferenceUtil.putInt(context, "key_3cells_height_countdownpic", countdownPicHeight);
			SharedPreferenceUtil.putInt(context, "key_3cells_width_countdownpic", countdownPicWidth);
			SharedPreferenceUtil.putInt(context, "key_3cells_height_normalpic", normalPicSize);
			SharedPreferenceUtil.putInt(context, "key_3cells_width_textview", textWidth);
		}
		
		LayoutParams params = new LayoutParams(bigWidth, bigHeight);
		bigCell.setLayoutParams(params);
		
		// Tall enough for the big cell, one divider gap and the bottom row, so a single line
		// separates both columns.
		params = new LayoutParams(dividerWidth, bigHeight + normalHeight + dividerWidth);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.big_cell);
		dividerCell.setLayoutParams(params);
		
		params = new LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.divider_cell);
		topRightCell.setLayoutParams(params);
		
		params = new LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.divider_cell);
		// divider_2 and divider_3 are views in the inflated layout. The middle-right cell sits
		// below divider_2, and both bottom cells sit below divider_3.
		params.addRule(RelativeLayout.BELOW, R.id.divider_2);
		middleRightCell.setLayoutParams(params);
		
		params = new LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.BELOW, R.id.divider_3);
		bottomLeftCell.setLayoutParams(params);
		
		params = new LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.divider_cell);
		params.addRule(RelativeLayout.BELOW, R.id.divider_3);
		bottomRightCell.setLayoutParams(params);
		
		// for countdown
		params = new LayoutParams(countdownPicWidth, countdownPicHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = DeviceConfig.dpToPx(10);
		params.leftMargin = DeviceConfig.dpToPx(10);
		imageViews.get(0).setLayoutParams(params);
		
		params = new LayoutParams(normalPicSize, normalPicSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = DeviceConfig.dpToPx(10);
		
		
		LayoutParams textViewParams = new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
		textViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textViewParams.leftMargin = DeviceConfig.dpToPx(10);
		textViewParams.topMargin = DeviceConfig.dpToPx(10);
		
		LayoutParams textViewParams2 = new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
		textViewParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textViewParams2.leftMargin = DeviceConfig.dpToPx(10);
		textViewParams2.topMargin = DeviceConfig.dpToPx(3);
		
		// Starts at 1 to skip the big cell, and subtitles use i-1 because their list has no entry
		// for it. Every main title carries the main_title id, so the BELOW rule is the same on
		// every pass.
		for(int i=1; i<5; i++) {
			imageViews.get(i).setLayoutParams(params);
			mainTitleViews.get(i).setLayoutParams(textViewParams);
			textViewParams2.addRule(RelativeLayout.BELOW, mainTitleViews.get(i).getId());
			subTitleViews.get(i-1).setLayoutParams(textViewParams2);
		}
		
		rootView.setTag(this);
		return rootView;
	}
	
	@Override
	public void bind(IndexBlock indexBlock) {
		
		if (indexBlock != null) {
			final IndexBlockBlock blockBlockData = (IndexBlockBlock) indexBlock.getBlockData();

			final int count = blockBlockData.getBlockList().length;

			for (int i = 0; i < count; i++) {

				if (i >= 5) {
					break;
				}

				final IndexBlockBlock.SubBlockDetail subBlockDetail = blockBlockData.getBlockList()[i];
				final int position = i;

				final String mainTitle = subBlockDetail.getMainTitle();
				mainTitleViews.get(i).setText(mainTitle);
				int mainTitleColor = subBlockDetail.getMainTitleColor();
				mainTitleViews.get(i).setTextColor(Color.parseColor(String.format("#%06X", mainTitleColor & 0xFFFFFF)));
				
				// Item 0 gets a countdown and a separate countdown picture instead of a subtitle.
				// Every other item sets the subtitle at index i-1.
				if (i == 0) {
					//bind countdown
					int countDownColor = subBlockDetail.getCountDownColor();
					int countDownBgColor = subBlockDetail.getCountDownBgColor();
					String countDownFinishStr = subBlockDetail.getCountDownFinishStr();
					// Seconds left, or -1 when the finish string does not parse or the finish time
					// lies in the past.
					long countDownSeconds = parseCountdownSeconds(subBlockDetail.getCountDownFinish());
					int textColor = Color.parseColor(String.format("#%06X", countDownColor & 0xFFFFFF));
					int bgColor = Color.parseColor(String.format("#%06X", countDownBgColor & 0xFFFFFF));
					int width = bigWidth - DeviceConfig.dpToPx(30);
					// A new countdown view, as wide as the big cell minus 30 dp, is built on every
					// bind. Clearing the container first keeps only one countdown view when the
					// holder is rebound.
					CountdownView countdownView = new CountdownView(context, countDownSeconds, textColor, bgColor, countDownFinishStr, width);
					countdownContainer.removeAllViews();
					countdownContainer.addView(countdownView);
					
					ImageLoader.displayImage(ApiConfig.getPlazaBanner(subBlockDetail.getCountDownPicDomain(), subBlockDetail.getCountDownPicUrl(), false), countdownPic);
					
				} else {
					final String subTitle = subBlockDetail.getSubTitle();
					subTitleViews.get(i-1).setText(subTitle);
					int subTitleColor = subBlockDetail.getSubTitleColor();
					subTitleViews.get(i-1).setTextColor(Color.parseColor(String.format("#%06X", subTitleColor & 0xFFFFFF)));
				}
				
				// Every item, item 0 included, also loads its regular picture into the cell's
				// header image.
				ImageLoader.displayImage(ApiConfig.getPlazaBanner(subBlockDetail.getPicDomain(), subBlockDetail.getPicUrl(), false), imageViews.get(i));
				
				cells.get(i).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						ClickReferData referData = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION, TextUtils.isEmpty(subBlockDetail.getMainTitle())? "" : subBlockDetail.getMainTitle(), "");
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("type", ""+blockBlockData.getBlockSubType());
						paramsMap.put("pos", ""+position);
						UmengUtil.trackEventWithParams(context, "MainPageOperBanner", paramsMap);
						TUrlActionHandler.handleUrl(context, subBlockDetail.getTargetH5Url(), subBlockDetail.getMainTitle(), referData, -1);
					}
					
				});
			}
		}
	}
	
	/**
	 * Parses finishString as yyyy-MM-dd HH:mm:ss in the default time zone and subtracts the
	 * server's current time. Both Calendar values are milliseconds, whatever the variable names
	 * say. The difference is divided by 1000 with truncation toward zero, so 90,500 ms ahead gives
	 * 90. Anything from 999 ms past up to now gives 0, since only a result still negative after
	 * the division becomes -1.
	 */
	private long parseCountdownSeconds(String finishString) {
		long secondsInFuture = -1;
		Date now = GetServerTimeModel.currentServerTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = format.parse(finishString);
		} catch (ParseException e) {
			return secondsInFuture;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		long nowSeconds = cal.getTimeInMillis();
		
		cal.setTime(date);
		long futureSeconds = cal.getTimeInMillis();
		
		secondsInFuture = futureSeconds - nowSeconds;
		secondsInFuture = secondsInFuture / 1000;
		if (secondsInFuture < 0) {
			secondsInFuture = -1;
		}
		
		return secondsInFuture;
	}
	
}
