/*
 * Builds and fills a four-cell home-page block: a tall cell on the left, and on the right a wide
 * cell above two equal cells that sit side by side. createView must run before bind. It collects
 * each cell's title, subtitle and picture views and sizes every cell and picture. Those sizes come
 * from SharedPreferences, or are derived from the screen width and stored back when any value is
 * zero. bind copies up to four sub-block entries into the cells in order, and sets click handlers
 * that log an event and open each entry's target URL.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.app.bean.IndexBlockBlock.SubBlockDetail;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广场协议 四广场
 * 布局xml: R.layout.plaza_enter_4cells
 */
public class ViewHolderPlazaEnter4Cells extends ViewHolder {
	public View rootView;
	public View firstCell;
	public View secondCell;
	public View thirdCell;
	public View fourthCell;

	public View dividerView;
	public View spacerView;

	/**
	 * The four lists share one index, 0 to 3, for the big, wide, lower-left and lower-right cells.
	 */
	public ArrayList<View> cellViews = new ArrayList<View>();
	public ArrayList<TextView> mainTitleViews = new ArrayList<TextView>(); // 定义为ArrayList方便遍历，具体对应关系按cell大小顺序来排列
	public ArrayList<TextView> subTitleViews = new ArrayList<TextView>();
	public ArrayList<ImageView> cellPicViews = new ArrayList<ImageView>();

	/**
	 * Zero means unknown; createView then recomputes every size below and stores it.
	 */
	public int bigHeight = 0; // 外层布局动态计算适配比例
	public int bigWidth = 0;
	public int normalHeight = 0;
	public int normalWidth = 0;
	public int wideHeight = 0;
	public int wideWidth = 0;
	public int dividerWidth = 0;

	public int bigPicHeight = 0; // 内容布局适配比例
	public int bigPicWidth = 0;
	public int widePicHeight = 0;
	public int widePicWidth = 0;
	public int normalPicHeight = 0;
	public int normalPicWidth = 0;
	public int wideTextWidth = 0;

	public ViewHolderPlazaEnter4Cells(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View createView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.plaza_enter_4cells, null);

		firstCell = rootView.findViewById(R.id.plazaenter_cell_1);
		secondCell = rootView.findViewById(R.id.plazaenter_cell_2);
		thirdCell = rootView.findViewById(R.id.plazaenter_cell_3);
		fourthCell = rootView.findViewById(R.id.plazaenter_cell_4);

		dividerView = rootView.findViewById(R.id.plazaenter_divider);
		spacerView = rootView.findViewById(R.id.plazaenter_divider_2);

		cellViews.add(firstCell);
		cellViews.add(secondCell);
		cellViews.add(thirdCell);
		cellViews.add(fourthCell);

		// Ids repeat across cells, so each view is looked up within its own cell.
		for (int i = 0; i < 4; i++) {
			mainTitleViews.add((TextView) cellViews.get(i).findViewById(R.id.plazaenter_cell_info_main_title));
			subTitleViews.add((TextView) cellViews.get(i).findViewById(R.id.plazaenter_cell_info_sub_title));
			cellPicViews.add((ImageView) cellViews.get(i).findViewById(R.id.plazaenter_3_4_cell_pic));
		}

		dividerWidth = DeviceConfig.dpToPx(1);
		// Missing keys read as 0, which triggers the recompute branch below.
		bigHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_height_big", 0);
		bigWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_width_big", 0);
		normalHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_height_normal", 0);
		normalWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_width_normal", 0);
		wideHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_height_wide", 0);
		wideWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_width_wide", 0);
		bigPicHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_height_bigpic", 0);
		bigPicWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_width_bigpic", 0);
		widePicHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_height_widepic", 0);
		widePicWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_width_widepic", 0);
		normalPicHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_height_normalpic", 0);
		normalPicWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_width_normalpic", 0);
		wideTextWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_4cells_width_widetv", 0);
		// Recomputes the whole set if any one value is zero, so all stored sizes come from one
		// calculation.
		if (bigHeight == 0 || bigWidth == 0 || normalHeight == 0
				|| normalWidth == 0 || wideHeight == 0 || wideWidth == 0
				|| bigPicHeight == 0 || bigPicWidth == 0 || widePicHeight == 0
				|| widePicWidth == 0 || normalPicHeight == 0 || normalPicWidth == 0
				|| wideTextWidth == 0) {
			// Scales from a 750-wide design. On a 1080 px screen the ratio is 1.44, so bigHeight
			// is (int)518.4 = 518, bigWidth is (int)432.0 = 432 and wideHeight is (int)201.6 =
			// 201.
			double ratio = ((double) DeviceConfig.getScreenWidth()) / 750;
			bigHeight = (int) (ratio * 360);
			bigWidth = (int) (ratio * 300);
			wideHeight = (int) (ratio * 140);
			// The wide cell takes the screen width left after the big cell and a divider. With
			// dividerWidth 3 this gives 1080 - 432 - 3 = 645.
			wideWidth = DeviceConfig.getScreenWidth() - bigWidth - dividerWidth;
			// The lower cells fill the big height under the wide cell and a divider: 518 - 201 - 3
			// = 314.
			normalHeight = bigHeight - wideHeight - dividerWidth;
			// Two lower cells plus the spacer fill the wide width: (645 - 3) / 2 = 321, and 321 *
			// 2 + 3 = 645.
			normalWidth = (wideWidth - dividerWidth) / 2;
			SharedPreferenceUtil.putInt(context, "key_4cells_height_big", bigHeight);
			SharedPreferenceUtil.putInt(context, "key_4cells_width_big", bigWidth);
			SharedPreferenceUtil.putInt(context, "key_4cells_height_normal", normalHeight);
			SharedPreferenceUtil.putInt(context, "key_4cells_width_normal", normalWidth);
			SharedPreferenceUtil.putInt(context, "key_4cells_height_wide", wideHeight);
			SharedPreferenceUtil.putInt(context, "key_4cells_width_wide", wideWidth);

			// The big picture keeps a 480:520 ratio. If dpToPx(30) is 90, the width is 432 - 90 =
			// 342 and the height is 342 * 520 / 480 = 370.5, which truncates to 370.
			bigPicWidth = bigWidth - DeviceConfig.dpToPx(30);
			bigPicHeight = (int) ((520.0 / 480) * bigPicWidth);
			// The wide picture keeps a 528:240 ratio. If dpToPx(20) is 60, the height is 201 - 60
			// = 141 and the width is 141 * 528 / 240 = 310.2, which truncates to 310.
			widePicHeight = wideHeight - DeviceConfig.dpToPx(20);
			widePicWidth = (int) (widePicHeight / (240.0 / 528));
			// The lower pictures keep a 328:240 ratio: 321 - 90 = 231 wide and 231 * 240 / 328 =
			// 169.02, giving 169 high.
			normalPicWidth = normalWidth - DeviceConfig.dpToPx(30);
			normalPicHeight = (int) ((240.0 / 328) * normalPicWidth);
			// Text in the wide cell gets what the picture and 20 dp of margins leave: 645 - 310 -
			// 60 = 275.
			wideTextWidth = wideWidth - widePicWidth - DeviceConfig.dpToPx(20);
			SharedPreferenceUtil.putInt(context, "key_4cells_height_bigpic", bigPicHeight);
			SharedPreferenceUtil.putInt(context, "key_4cells_width_bigpic", bigPicWidth);
			SharedPreferenceUtil.putInt(context, "key_4cells_height_widepic", widePicHeight);
			SharedPreferenceUtil.putInt(context, "key_4cells_width_widepic", widePicWidth);
			SharedPreferenceUtil.putInt(context, "key_4cells_height_normalpic", normalPicHeight);
			SharedPreferenceUtil.putInt(context, "key_4cells_width_normalpic", normalPicWidth);
			SharedPreferenceUtil.putInt(context, "key_4cells_width_widetv", wideTextWidth);
		}

		// The big cell sets the row height; the other views are placed with RIGHT_OF and BELOW
		// rules that point at the divider ids.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
		firstCell.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(dividerWidth, bigHeight);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.plazaenter_cell_1);
		dividerView.setLayoutParams(params);

		// The wide cell sits at the top, right of the vertical divider.
		params = new RelativeLayout.LayoutParams(wideWidth, wideHeight);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.plazaenter_divider);
		secondCell.setLayoutParams(params);

		// Below the horizontal divider from the layout xml, at the left of the lower pair.
		params = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.plazaenter_divider);
		params.addRule(RelativeLayout.BELOW, R.id.plazaenter_divider_horizontal);
		thirdCell.setLayoutParams(params);

		// The spacer is a vertical divider between the two lower cells; the fourth cell is
		// anchored to its right.
		params = new RelativeLayout.LayoutParams(dividerWidth, normalHeight);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.plazaenter_cell_3);
		params.addRule(RelativeLayout.BELOW, R.id.plazaenter_divider_horizontal);
		spacerView.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.plazaenter_divider_2);
		params.addRule(RelativeLayout.BELOW, R.id.plazaenter_divider_horizontal);
		fourthCell.setLayoutParams(params);

		// Pins the big picture to the bottom-left of the first cell.
		params = new RelativeLayout.LayoutParams(bigPicWidth, bigPicHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = DeviceConfig.dpToPx(5);
		params.leftMargin = DeviceConfig.dpToPx(15);
		cellPicViews.get(0).setLayoutParams(params);

		// Places the wide picture at the right edge, centred vertically, leaving the left side for
		// text.
		params = new RelativeLayout.LayoutParams(widePicWidth, widePicHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = DeviceConfig.dpToPx(5);
		cellPicViews.get(1).setLayoutParams(params);

		// One params object is applied to the pictures of both lower cells, centring each at the
		// bottom.
		params = new RelativeLayout.LayoutParams(normalPicWidth, normalPicHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin = DeviceConfig.dpToPx(5);
		cellPicViews.get(2).setLayoutParams(params);
		cellPicViews.get(3).setLayoutParams(params);

		// Only the wide cell's title and subtitle get explicit widths, so the text stops before
		// the picture. The other cells keep the params from the xml.
		RelativeLayout.LayoutParams wideTextParams = new RelativeLayout.LayoutParams(wideTextWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		wideTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		wideTextParams.leftMargin = DeviceConfig.dpToPx(15);
		wideTextParams.topMargin = DeviceConfig.dpToPx(10);
		mainTitleViews.get(1).setLayoutParams(wideTextParams);

		wideTextParams = new RelativeLayout.LayoutParams(wideTextWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		wideTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		wideTextParams.leftMargin = DeviceConfig.dpToPx(15);
		wideTextParams.topMargin = DeviceConfig.dpToPx(3);
		// The BELOW rule anchors the subtitle under the wide cell's main title.
		wideTextParams.addRule(RelativeLayout.BELOW, mainTitleViews.get(1).getId());
		subTitleViews.get(1).setLayoutParams(wideTextParams);

		rootView.setTag(this);
		return rootView;
	}

	@Override
	public void bind(IndexBlock model) {
		if (model != null) {
			// Assumes the block data is an IndexBlockBlock, otherwise a ClassCastException is
			// thrown.
			final IndexBlockBlock block = (IndexBlockBlock) model.getBlockData();
			int size = block.getBlockList().length;
			for (int i = 0; i < size && i < 4; i++) {
				final SubBlockDetail detail = block.getBlockList()[i];
				String title = detail.getMainTitle();
				mainTitleViews.get(i).setText(title);
				int colorInt = detail.getMainTitleColor();
				// Masking drops the alpha byte, so 0x80FF0000 becomes "#FF0000" and the text is
				// drawn fully opaque.
				int rgbColorInt = colorInt & 0x00FFFFFF;
				String htmlColor = String.format("#%06X", rgbColorInt);

				mainTitleViews.get(i).setTextColor(Color.parseColor(htmlColor));
				// Unlike the three-cell block, every cell here has a subtitle at the same index as
				// its title.
				String sub = detail.getSubTitle();
				subTitleViews.get(i).setText(sub);
				int subColorInt = detail.getSubTitleColor();
				int subRgbColorInt = subColorInt & 0x00FFFFFF;
				String subHtmlColor = String.format("#%06X", subRgbColorInt);
				subTitleViews.get(i).setTextColor(Color.parseColor(subHtmlColor));

				final String cellpic = detail.getPicUrl();
				String pcPicUrl = ApiConfig.getPlazaBanner(detail.getPicDomain(), cellpic, false);
				ImageLoader.displayImage(pcPicUrl, cellPicViews.get(i));
				// The final copy lets the anonymous listener report this cell's index.
				final int position = i;
				cellViews.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses an empty string when the main title is null or empty.
						ClickReferData refer = new ClickReferData(
								216, TextUtils.isEmpty(detail
										.getMainTitle()) ? "" : detail
										.getMainTitle(), "");
						Map<String, String> param = new HashMap<String, String>();
						// Logs the block sub-type and the cell index (0 to 3), then passes the
						// target URL, the title and the refer data to the URL handler.
						param.put("type", block.getBlockSubType() + "");
						param.put("pos", position + "");
						UmengUtil.trackEventWithParams(context, "MainPageOperBanner", param);
						TUrlActionHandler.handleUrl(context, detail.getTargetH5Url(),
								detail.getMainTitle(), refer,
								-1);
					}
				});
			}
		}
	}
}
