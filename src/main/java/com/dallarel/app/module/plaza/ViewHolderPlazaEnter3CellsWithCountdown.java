/*
 * Builds and fills a home-page block of three tappable cells: a large countdown cell on the left
 * and two half-height cells stacked on its right. createView must run before bind, because it
 * fills the view lists and the pixel sizes that bind reads. Those sizes are read from
 * SharedPreferences, or worked out from the screen width and written back when any stored value is
 * zero. bind then copies up to three sub-block entries into the cells, attaches a countdown to the
 * first one, and sets click handlers that log an event and open the entry's target URL.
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
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.app.bean.IndexBlockBlock.SubBlockDetail;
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

/**
 * 左边的是倒计时广场，右边的是两个普通广场
 * 布局xml: R.layout.plaza_enter_3cells_with_countdown
 */
public class ViewHolderPlazaEnter3CellsWithCountdown extends ViewHolder {

	public View rootView;
	public View firstCell;
	public View secondCell;
	public View thirdCell;

	public View dividerView;

	/**
	 * Indexes 0 to 2 follow cell order; the pic and main-title lists use the same indexes.
	 */
	public ArrayList<View> cellViews = new ArrayList<View>();
	public ArrayList<TextView> mainTitleViews = new ArrayList<TextView>();
	/**
	 * Holds only two views: entry k belongs to cell k+1, because the countdown cell is given no
	 * subtitle lookup.
	 */
	public ArrayList<TextView> subTitleViews = new ArrayList<TextView>();
	public ArrayList<ImageView> cellPicViews = new ArrayList<ImageView>();

	public ImageView countdownPic;
	public LinearLayout countdownContainer;

	/**
	 * Pixel sizes; zero means unknown, which makes createView recompute and store all of them.
	 */
	public int bigHeight = 0;
	public int bigWidth = 0;
	public int normalHeight = 0;
	public int normalWidth = 0;
	public int dividerWidth = 0;
	public int countdownPicHeight = 0;
	public int countdownPicWidth = 0;
	public int normalPicHeight = 0;
	public int textWidth = 0;

	public ViewHolderPlazaEnter3CellsWithCountdown(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View createView() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.plaza_enter_3cells_with_countdown, null);
		firstCell = rootView.findViewById(R.id.plazaenter_cell_1);
		secondCell = rootView.findViewById(R.id.plazaenter_cell_2);
		thirdCell = rootView.findViewById(R.id.plazaenter_cell_3);

		dividerView = rootView.findViewById(R.id.plazaenter_divider);

		cellViews.add(firstCell);
		cellViews.add(secondCell);
		cellViews.add(thirdCell);

		// Each cell reuses the same child ids, so each lookup is made within its own cell rather
		// than the root.
		for (int i = 0; i < 3; i++) {
			cellPicViews.add((ImageView) cellViews.get(i).findViewById(
					R.id.plazaenter_3_4_cell_pic));
			mainTitleViews.add((TextView) cellViews.get(i).findViewById(
					R.id.plazaenter_cell_info_main_title));
			// Skipping cell 0 here is what shifts subtitle indexes down by one in createView and
			// bind.
			if (i > 0) {
				subTitleViews.add((TextView) cellViews.get(i).findViewById(
						R.id.plazaenter_cell_info_sub_title));
			}
		}

		// The countdown picture and countdown container exist only inside the first cell.
		countdownPic = (ImageView) firstCell
				.findViewById(R.id.plazaenter_3_countdown_pic);
		countdownContainer = (LinearLayout) firstCell
				.findViewById(R.id.plazaenter_3_countdown_container);

		dividerWidth = DeviceConfig.dpToPx(1);
		// Each stored value defaults to 0, so a missing key counts as unknown.
		bigHeight = SharedPreferenceUtil.getIntWithDefault(context,
				"key_3cells_height_big", 0);
		bigWidth = SharedPreferenceUtil.getIntWithDefault(context,
				"key_3cells_width_big", 0);
		normalHeight = SharedPreferenceUtil.getIntWithDefault(context,
				"key_3cells_height_normal", 0);
		normalWidth = SharedPreferenceUtil.getIntWithDefault(context,
				"key_3cells_width_normal", 0);
		countdownPicHeight = SharedPreferenceUtil.getIntWithDefault(context,
				"key_3cells_height_countdownpic", 0);
		countdownPicWidth = SharedPreferenceUtil.getIntWithDefault(context,
				"key_3cells_width_countdownpic", 0);
		normalPicHeight = SharedPreferenceUtil.getIntWithDefault(context,
				"key_3cells_height_normalpic", 0);
		textWidth = SharedPreferenceUtil.getIntWithDefault(context,
				"key_3cells_width_textview", 0);
		// One missing value is enough to recompute and overwrite the whole set, so the stored
		// sizes always come from the same calculation.
		if (bigHeight == 0 || bigWidth == 0 || normalHeight == 0
				|| normalWidth == 0 || countdownPicHeight == 0
				|| countdownPicWidth == 0 || normalPicHeight == 0
				|| textWidth == 0) {
			// Scales from a 750-wide design: on a 1080 px screen ratio is 1.44, bigHeight
			// (int)380.16 = 380 and bigWidth (int)538.56 = 538.
			double ratio = ((double) DeviceConfig.getScreenWidth()) / 750;
			bigHeight = (int) (ratio * 264);
			bigWidth = (int) (ratio * 374);
			// The two right cells split the big height around a divider of dividerWidth, with
			// integer division; for example, with dividerWidth 3 this gives (380 - 3) / 2 = 188.
			normalHeight = (bigHeight - dividerWidth) / 2;
			normalWidth = bigWidth;
			SharedPreferenceUtil.putInt(context,
					"key_3cells_height_big", bigHeight);
			SharedPreferenceUtil.putInt(context,
					"key_3cells_width_big", bigWidth);
			SharedPreferenceUtil.putInt(context,
					"key_3cells_height_normal", normalHeight);
			SharedPreferenceUtil.putInt(context,
					"key_3cells_width_normal", normalWidth);

			// Keeps a 696:264 picture ratio. If dpToPx(66) is 198, the height is 380 - 198 = 182
			// and the width is 182 * 696 / 264 = 479.8, which truncates to 479.
			countdownPicHeight = bigHeight - DeviceConfig.dpToPx(66);
			countdownPicWidth = (int) (countdownPicHeight / (264.0 / 696));
			// The right-cell picture is square, so the text width is what is left of the cell
			// after the picture and 20 dp of margins.
			normalPicHeight = normalHeight - DeviceConfig.dpToPx(20);
			textWidth = normalWidth - normalPicHeight - DeviceConfig.dpToPx(20);

			SharedPreferenceUtil.putInt(context,
					"key_3cells_height_countdownpic",
					countdownPicHeight);
			SharedPreferenceUtil.putInt(context,
					"key_3cells_width_countdownpic",
					countdownPicWidth);
			SharedPreferenceUtil.putInt(context,
					"key_3cells_height_normalpic", normalPicHeight);
			SharedPreferenceUtil.putInt(context,
					"key_3cells_width_textview", textWidth);
		}

		// The first cell sets the row height; the divider, then both right cells, are chained to
		// its right through RIGHT_OF rules.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
		firstCell.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(dividerWidth, bigHeight);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.plazaenter_cell_1);
		dividerView.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.plazaenter_divider);
		secondCell.setLayoutParams(params);

		// Below the horizontal divider defined in the layout xml, so it stacks under the second
		// cell.
		params = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.plazaenter_divider);
		params.addRule(RelativeLayout.BELOW, R.id.plazaenter_divider_horizontal);
		thirdCell.setLayoutParams(params);

		// Pins the countdown picture to the bottom-left of the first cell, under the countdown
		// container.
		params = new RelativeLayout.LayoutParams(countdownPicWidth, countdownPicHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = DeviceConfig.dpToPx(10);
		params.leftMargin = DeviceConfig.dpToPx(10);
		cellPicViews.get(0).setLayoutParams(params);

		// One square params object is shared by the pictures of cells 1 and 2, placed at the right
		// edge and centred vertically.
		params = new RelativeLayout.LayoutParams(normalPicHeight, normalPicHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = DeviceConfig.dpToPx(10);

		// Width is capped at textWidth so titles stop before the square picture.
		RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(textWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textparams.leftMargin = DeviceConfig.dpToPx(10);
		textparams.topMargin = DeviceConfig.dpToPx(10);

		RelativeLayout.LayoutParams subparams = new RelativeLayout.LayoutParams(textWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		subparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		subparams.leftMargin = DeviceConfig.dpToPx(10);
		subparams.topMargin = DeviceConfig.dpToPx(3);
		// Both main titles have the same id, so the BELOW rule set on the shared subparams anchors
		// each subtitle under the title in its own cell.
		for (int i = 1; i < 3; i++) {
			cellPicViews.get(i).setLayoutParams(params);
			mainTitleViews.get(i).setLayoutParams(textparams);
			subparams.addRule(RelativeLayout.BELOW, mainTitleViews.get(i).getId());
			subTitleViews.get(i - 1).setLayoutParams(subparams);
		}

		// The holder is attached as the view's tag.
		rootView.setTag(this);
		return rootView;
	}

	@Override
	public void bind(IndexBlock model) {
		if (model != null) {
			// Assumes the block data is an IndexBlockBlock; any other type throws
			// ClassCastException here.
			final IndexBlockBlock block = (IndexBlockBlock) model.getBlockData();
			int size = block.getBlockList().length;
			for (int i = 0; i < size && i < 3; i++) {
				final SubBlockDetail detail = block.getBlockList()[i];
				String title = detail.getMainTitle();
				mainTitleViews.get(i).setText(title);
				int colorInt = detail.getMainTitleColor();
				// Drops the alpha byte so the colour is always opaque: 0x80FF0000 becomes
				// "#FF0000", which Color.parseColor reads as opaque red.
				int rgbColorInt = colorInt & 0x00FFFFFF;
				String htmlColor = String.format("#%06X", rgbColorInt);
				mainTitleViews.get(i).setTextColor(Color.parseColor(htmlColor));
				
				// Cell 0 gets the countdown and its picture instead of a subtitle.
				if (i == 0) {
					int countDownMsColor = detail.getCountDownColor();
					int countDownBgColor = detail.getCountDownBgColor();
					String finishStr = detail.getCountDownFinishStr();
					// Becomes -1 when the finish time is unparseable or already past.
					long countDownTime = toCountdownSeconds(detail
							.getCountDownFinish());

					int rgbCountdownMsColor = countDownMsColor & 0x00FFFFFF;
					String countdownMsColorStr = String.format("#%06X",
							rgbCountdownMsColor);

					int rgbCountdownBgColor = countDownBgColor & 0x00FFFFFF;
					String countdownBgColorStr = String.format("#%06X",
							rgbCountdownBgColor);

					// The countdown is given the cell width minus 30 dp.
					int width = bigWidth - DeviceConfig.dpToPx(30);
					CountdownView countdownView = new CountdownView(context,
							countDownTime,
							Color.parseColor(countdownMsColorStr),
							Color.parseColor(countdownBgColorStr), finishStr,
							width);
					// Cleared first so that rebinding replaces the old countdown rather than
					// adding a second one.
					countdownContainer.removeAllViews();
					countdownContainer.addView(countdownView);
					final String pic = detail.getCountDownPicUrl();
					String pcPicUrl = ApiConfig.getPlazaBanner(detail.getCountDownPicDomain(),
							pic, false);
					ImageLoader.displayImage(pcPicUrl, countdownPic);
				} else {
					// Cell i uses subtitle slot i - 1, matching the lists built in createView.
					String sub = detail.getSubTitle();
					subTitleViews.get(i - 1).setText(sub);
					int subColorInt = detail.getSubTitleColor();
					int subRgbColorInt = subColorInt & 0x00FFFFFF;
					String subHtmlColor = String.format("#%06X", subRgbColorInt);
					subTitleViews.get(i - 1).setTextColor(
							Color.parseColor(subHtmlColor));
				}
				// Every bound cell, including the countdown cell, also gets its own cell picture.
				final String cellpic = detail.getPicUrl();
				String pcPicUrl = ApiConfig.getPlazaBanner(detail.getPicDomain(), cellpic,
						false);
				ImageLoader.displayImage(pcPicUrl, cellPicViews.get(i));
				// Copies the loop index into a final local, because the anonymous listener can
				// only capture final variables.
				final int position = i;
				cellViews.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses an empty string when the main title is null or empty.
						ClickReferData refer = new ClickReferData(
								216,
								TextUtils.isEmpty(detail.getMainTitle()) ? ""
										: detail.getMainTitle(), "");
						Map<String, String> param = new HashMap<String, String>();
						// Logs the block sub-type and the cell index (0 to 2) before the target
						// URL is handled.
						param.put("type", block.getBlockSubType() + "");
						param.put("pos", position + "");
						UmengUtil.trackEventWithParams(context,
								"MainPageOperBanner", param);
						TUrlActionHandler.handleUrl(context,
								detail.getTargetH5Url(),
								detail.getMainTitle(), refer, -1);
					}
				});

			}
		}
	}

	/**
	 * Returns whole seconds from the current server time to targetDate. Gives -1 if the text does
	 * not match "yyyy-MM-dd HH:mm:ss" or the time is already past.
	 */
	private long toCountdownSeconds(String targetDate) {
		long leftSecond = -1;
		Date now = GetServerTimeModel.currentServerTime();
		// SimpleDateFormat reads the text in the device's default time zone.
		SimpleDateFormat dateFormatWithDay1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date target = null;
		try {
			target = dateFormatWithDay1.parse(targetDate);
		} catch (ParseException e) {
			return leftSecond;
		}
		// Calendar is used only to turn both dates into epoch milliseconds.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		long timeNow = calendar.getTimeInMillis();
		calendar.setTime(target);
		long timeTarget = calendar.getTimeInMillis();
		// Integer division truncates: 90 500 ms ahead gives 90. A target equal to now gives 0,
		// which is kept.
		leftSecond = (timeTarget - timeNow) / 1000;
		return leftSecond >= 0 ? leftSecond : -1;
	}
}
