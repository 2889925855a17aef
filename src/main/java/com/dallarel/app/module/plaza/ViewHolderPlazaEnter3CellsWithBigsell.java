/*
 * Builds and binds a three-cell banner row with a large cell on the left and two smaller cells
 * stacked on the right. createView inflates the layout, collects each cell's title, subtitle and
 * picture into parallel lists indexed 0 to 2, and sizes the cells in pixels from the screen width.
 * It stores those sizes in shared preferences under keys of its own. bind fills the cells in list
 * order with text, colours and pictures, and each tap logs an analytics event and passes the
 * target URL to TUrlActionHandler, so createView must run before bind.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
 * 大图在左侧的三格banner
 * 
 */
public class ViewHolderPlazaEnter3CellsWithBigsell extends ViewHolder 
{
	public View rootView;
	public View cellOne;
	public View cellTwo;
	public View cellThree;
	
	public ArrayList<View> cells = new ArrayList<View>();
	public ArrayList<TextView> mainTitles = new ArrayList<TextView>();
	public ArrayList<TextView> subTitles = new ArrayList<TextView>();
	public ArrayList<ImageView> pictures = new ArrayList<ImageView>();
	
	/**
	 * Pixel sizes. dividerHeight is both the vertical gap between the small cells and part of the
	 * width split.
	 */
	public int bigHeight = 0;
	public int bigWidth = 0;
	public int normalHeight = 0;
	public int normalWidth = 0;
	public int dividerHeight = 0;
	
	public ViewHolderPlazaEnter3CellsWithBigsell(Activity context) 
	{
		super(context);
		this.context = context;
	}


	@Override
	public View createView() 
	{
		rootView = LayoutInflater.from(context).inflate(R.layout.plaza_enter_3cells_with_bigcell, null);
		
		cellOne = rootView.findViewById(R.id.item_1);
		cellTwo = rootView.findViewById(R.id.item_2);
		cellThree = rootView.findViewById(R.id.item_3);
		
		cells.add(cellOne);
		cells.add(cellTwo);
		cells.add(cellThree);
		
		for (int i=0; i<3; i++) 
		{
			mainTitles.add((TextView)cells.get(i).findViewById(R.id.title));
			subTitles.add((TextView)cells.get(i).findViewById(R.id.subtitle));
			pictures.add((ImageView)cells.get(i).findViewById(R.id.img));
		}
		
		// Cached sizes are reused. If any of the five is 0, as it is when the key is missing, all
		// five are recomputed and stored.
		bigHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_with_bigsell_height_big", 0);
		bigWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_with_bigsell_width_big", 0);
		normalHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_with_bigsell_height_normal", 0);
		normalWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_with_bigsell_width_normal", 0);
		dividerHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_with_bigsell_height_divider", 0);
		
		if (bigHeight==0 || bigWidth==0 || normalHeight==0 || normalWidth==0 || dividerHeight==0) {
			// margines
			int leftMargin = DeviceConfig.dpToPx(20);
			
			// For a 1080 px screen with 20 dp = 60 px: dividerHeight = 1020 / 71 = 14, bigWidth =
			// (1080 - 60 - 14) / 2 = 503, and bigHeight = (int)(242.0 / 350 * 503) = 347.
			dividerHeight = (DeviceConfig.getScreenWidth() - leftMargin)/71;
			bigWidth = (DeviceConfig.getScreenWidth() - leftMargin - dividerHeight)/2;
			bigHeight = (int)(242.0/350*bigWidth);
			normalWidth = bigWidth;
			// normalHeight = (347 - 14) / 2 = 166, so two small cells and one gap, 166 + 14 + 166
			// = 346, about match the big cell's height.
			normalHeight = (bigHeight - dividerHeight)/2;
			
			SharedPreferenceUtil.putInt(context, "key_3cells_with_bigsell_height_big", bigHeight);
			SharedPreferenceUtil.putInt(context, "key_3cells_with_bigsell_width_big", bigWidth);
			SharedPreferenceUtil.putInt(context, "key_3cells_with_bigsell_height_normal", normalHeight);
			SharedPreferenceUtil.putInt(context, "key_3cells_with_bigsell_width_normal", normalWidth);
			SharedPreferenceUtil.putInt(context, "key_3cells_with_bigsell_height_divider", dividerHeight);
		}
		
		
		// The big cell has no rule, so it sits at the top left; the small cells align to the
		// parent's right edge, and the space between the columns is the parent width minus two
		// cell widths.
		LayoutParams cellLp = new LayoutParams(bigWidth, bigHeight);
		cellOne.setLayoutParams(cellLp);
		
		
		LayoutParams cellLp2 = new LayoutParams(normalWidth, normalHeight);
		cellLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cellTwo.setLayoutParams(cellLp2);
		
		LayoutParams cellLp3 = new LayoutParams(normalWidth, normalHeight);
		cellLp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A top margin of one small cell plus the gap puts the third cell under the second: 166 +
		// 14 = 180 px in the example.
		cellLp3.setMargins(0, normalHeight+dividerHeight, 0, 0);
		cellThree.setLayoutParams(cellLp3);
		
		rootView.setTag(this);
		
		return rootView;
	}

	@Override
	public void bind(IndexBlock block) 
	{
		if (block != null) 
		{
			final IndexBlockBlock blockData = (IndexBlockBlock)block.getBlockData();
			
			int dataLength = blockData.getBlockList().length;
			// Cells are filled in order, up to three; entries after the third are ignored.
			for(int i=0; i<dataLength && i<3; i++)
			{
				final int position = i;
				final SubBlockDetail detail = blockData.getBlockList()[i];
	            String mainTitle = detail.getMainTitle();
	            mainTitles.get(i).setText(mainTitle);
	            int mainTitleColor = detail.getMainTitleColor();
	            // Only the low 24 bits of the colour are used, written as #RRGGBB, so the text is
	            // opaque.
	            mainTitles.get(i).setTextColor(Color.parseColor(String.format("#%06X", 0xFFFFFF&mainTitleColor)));
	            
	            String subTitle = detail.getSubTitle();
	            subTitles.get(i).setText(subTitle);
	            int subTitleColor = detail.getSubTitleColor();
	            subTitles.get(i).setTextColor(Color.parseColor(String.format("#%06X", 0xFFFFFF&subTitleColor)));
	            
	            ImageLoader.displayImage(ApiConfig.getPlazaBanner(detail.getPicDomain(), detail.getPicUrl(), false), pictures.get(i));
	            
	            cells.get(i).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tap builds referral data with the main title, or "" if it is empty,
						// logs the block sub-type and the zero-based position, then opens the
						// target URL.
						ClickReferData clickReferData = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION, TextUtils.isEmpty(detail.getMainTitle()) ? "" : detail.getMainTitle(), "");
						Map<String, String> tempMap = new HashMap<String, String>();
						tempMap.put("type", ""+blockData.getBlockSubType());
						tempMap.put("pos", ""+position);
						UmengUtil.trackEventWithParams(context, "MainPageOperBanner", tempMap);
						TUrlActionHandler.handleUrl(context, detail.getTargetH5Url(), detail.getMainTitle(), clickReferData, -1);
					}
				});
			}
			
		}
	}

}
