/*
 * Builds and fills a plaza block of five tappable cells: one big cell at the top left, two small
 * cells stacked to its right, and two small cells side by side beneath. createView inflates the
 * layout and collects the cells and their title, subtitle and image views into lists that share
 * one index order. It also sizes the cells from the screen width and caches the pixel sizes in
 * shared preferences. bind walks the block's sub-items in that same order, so item i lands in
 * cells.get(i). bind must run after createView, because createView fills the lists.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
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

public class ViewHolderPlazaEnter5CellsWithBigsell extends ViewHolder {

	public View rootView;
	
	public View bigCell;
	public View topRightCell;
	public View middleRightCell;
	public View bottomLeftCell;
	public View bottomRightCell;
	
	/**
	 * Index order is big, top-right, middle-right, bottom-left, bottom-right, and the three view
	 * lists below follow it.
	 */
	public ArrayList<View> cells = new ArrayList<View>();
	public ArrayList<TextView> mainTitleViews = new ArrayList<TextView>();
	public ArrayList<TextView> subTitleViews = new ArrayList<TextView>();
	
	public ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	
	public int bigHeight = 0;
	public int bigWidth = 0;
	public int normalHeight = 0;
	public int normalWidth = 0;
	
	public int dividerHeight = 0;
	
	public ViewHolderPlazaEnter5CellsWithBigsell(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View createView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.item_plaza_enter_5cells_with_bigcell, null);
		
		bigCell = rootView.findViewById(R.id.big_cell);
		topRightCell = rootView.findViewById(R.id.top_right_cell);
		middleRightCell = rootView.findViewById(R.id.middle_right_cell);
		bottomLeftCell = rootView.findViewById(R.id.bottom_left_cell);
		bottomRightCell = rootView.findViewById(R.id.bottom_right_cell);
		
		cells.add(bigCell);
		cells.add(topRightCell);
		cells.add(middleRightCell);
		cells.add(bottomLeftCell);
		cells.add(bottomRightCell);
		
		// Each lookup is scoped to one cell, so the main_title, sub_title and header_picture ids
		// that repeat in every cell resolve to that cell's own views.
		for(int i=0; i<5; i++) {
			mainTitleViews.add((TextView) cells.get(i).findViewById(R.id.main_title));
			subTitleViews.add((TextView) cells.get(i).findViewById(R.id.sub_title));
			
			imageViews.add((ImageView) cells.get(i).findViewById(R.id.header_picture));
		}
	
		bigHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_with_bigsell_height_big", 0);
		bigWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_with_bigsell_width_big", 0);
		normalHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_with_bigsell_height_normal", 0);
		normalWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_with_bigsell_width_normal", 0);
		dividerHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_with_bigsell_height_divider", 0);
		
		// A zero in any stored value recomputes and rewrites all five. Once all five are non-zero,
		// they are reused as stored and the screen width is not read.
		if (bigHeight == 0 || bigWidth == 0 || normalHeight == 0 || normalWidth == 0 || dividerHeight == 0) {
			// set sizes
			final int totalPadding = DeviceConfig.dpToPx(20);
			// Example on a 1080 px screen where 20 dp is 60 px: divider = 1020/71 = 14, bigWidth =
			// (1020-14)/2 = 503, bigHeight = (int)(242/350*503) = 347, normalHeight = (347-14)/2 =
			// 166. Two stacked small cells plus a divider then span 346 px, because integer
			// division drops a pixel.
			dividerHeight = (DeviceConfig.getScreenWidth() - totalPadding) / 71;
			bigWidth = (DeviceConfig.getScreenWidth() - totalPadding - dividerHeight) / 2;
			bigHeight = (int) (242.0 / 350.0 * bigWidth);
			normalWidth = bigWidth;
			normalHeight = (bigHeight - dividerHeight)/2;
			
			SharedPreferenceUtil.putInt(context, "key_3cells_with_bigsell_height_big", bigHeight);
			SharedPreferenceUtil.putInt(context, "key_3cells_with_bigsell_width_big", bigWidth);
			SharedPreferenceUtil.putInt(context, "key_3cells_with_bigsell_height_normal", normalHeight);
			SharedPreferenceUtil.putInt(context, "key_3cells_with_bigsell_width_normal", normalWidth);
			SharedPreferenceUtil.putInt(context, "key_3cells_with_bigsell_height_divider", dividerHeight);
		}
		
		LayoutParams params = new LayoutParams(bigWidth, bigHeight);
		bigCell.setLayoutParams(params);
		
		params = new LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		topRightCell.setLayoutParams(params);
		
		params = new LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A top margin of one small cell plus one divider stacks this cell under the top-right
		// cell without a rule that names it.
		params.setMargins(0, normalHeight+dividerHeight, 0, 0);
		middleRightCell.setLayoutParams(params);
		
		params = new LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.BELOW, R.id.big_cell);
		params.setMargins(0, dividerHeight, 0, 0);
		bottomLeftCell.setLayoutParams(params);
		
		params = new LayoutParams(normalWidth, normalHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW, R.id.middle_right_cell);
		params.setMargins(0, dividerHeight, 0, 0);
		bottomRightCell.setLayoutParams(params);
		
		// Stores the holder on the returned view, so code that holds only the view can reach the
		// holder through getTag.
		rootView.setTag(this);
		return rootView;
	}
	
	@Override
	public void bind(IndexBlock indexBlock) {
		
		if (indexBlock != null) {
			final IndexBlockBlock blockBlockData = (IndexBlockBlock) indexBlock.getBlockData();

			final int count = blockBlockData.getBlockList().length;

			// At most five sub-items are shown, and extra items are ignored.
			for (int i = 0; i < count; i++) {

				if (i >= 5) {
					break;
				}

				final IndexBlockBlock.SubBlockDetail subBlockDetail = blockBlockData.getBlockList()[i];
				final int position = i;

				final String mainTitle = subBlockDetail.getMainTitle();
				mainTitleViews.get(i).setText(mainTitle);
				int mainTitleColor = subBlockDetail.getMainTitleColor();
				// Masking to the low 24 bits drops any alpha byte before formatting, so the text
				// is always opaque. For example, 0x12AB34 gives "#12AB34", and -1 gives "#FFFFFF".
				mainTitleViews.get(i).setTextColor(Color.parseColor(String.format("#%06X", mainTitleColor & 0xFFFFFF)));
				
				final String subTitle = subBlockDetail.getSubTitle();
				subTitleViews.get(i).setText(subTitle);
				int subTitleColor = subBlockDetail.getSubTitleColor();
				subTitleViews.get(i).setTextColor(Color.parseColor(String.format("#%06X", subTitleColor & 0xFFFFFF)));
				
				ImageLoader.displayImage(ApiConfig.getPlazaBanner(subBlockDetail.getPicDomain(), subBlockDetail.getPicUrl(), false), imageViews.get(i));
				
				// The listener captures this item and its index, so a tap reports the position
				// from bind time. A later bind replaces the listener.
				cells.get(i).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// An empty or null main title goes into the referral data as an empty
						// string. The analytics event is sent before the URL is handed to the
						// navigation handler.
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
	
}
