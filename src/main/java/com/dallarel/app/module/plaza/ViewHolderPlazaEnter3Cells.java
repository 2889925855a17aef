/*
 * Builds and binds the three-cell banner row: one large cell on the left and two stacked smaller
 * cells to its right, split by a thin divider. createView inflates the layout and gathers each
 * cell's title, subtitle and picture into parallel lists indexed 0 to 2. It also sizes every cell,
 * picture and text area in pixels from the screen width and caches the sizes in shared
 * preferences. bind then fills the cells in order from the block's list and wires each tap to log
 * an analytics event and pass the target URL to TUrlActionHandler, so createView must run before
 * bind.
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
 * 三格banner
 */
public class ViewHolderPlazaEnter3Cells extends ViewHolder
{
	public View rootView;
	public View cellOne;
	public View cellTwo;
	public View cellThree;
	public View divider;

	/**
	 * Parallel lists: index i in each list holds a view of cell i, where 0 is the large cell and 1
	 * and 2 are the small ones.
	 */
	public ArrayList<View> cells = new ArrayList<View>();
	public ArrayList<TextView> mainTitles = new ArrayList<TextView>();
	public ArrayList<TextView> subTitles = new ArrayList<TextView>();
	public ArrayList<ImageView> pictures = new ArrayList<ImageView>();

	/**
	 * All sizes are in pixels and are read from, or written to, shared preferences in createView.
	 */
	public int bigHeight = 0;	//大格高度
	public int bigWidth = 0;	//大格宽度
	public int normalHeight = 0;	//右边两格共有高度
	public int normalWidth = 0;	//右边两格宽度
	public int dividerWidth = 0;	//格子之间的间距

	public int bigPicHeight = 0;	//大格的图片高度
	public int bigPicWidth = 0;	//大格的图片宽度
	public int normalPicHeight = 0;	//右边两格的图片高度
	public int textWidth = 0;	//中间文字显示的区域宽度


	public ViewHolderPlazaEnter3Cells(Activity context)
	{
		super(context);
		this.context = context;
	}


	@Override
	public View createView()
	{
		rootView = LayoutInflater.from(context).inflate(R.layout.plaza_enter_3cells, null);
		cellOne = rootView.findViewById(R.id.item_1);
		cellTwo = rootView.findViewById(R.id.item_2);
		cellThree = rootView.findViewById(R.id.item_3);
		divider = rootView.findViewById(R.id.divider_1);

		cells.add(cellOne);
		cells.add(cellTwo);
		cells.add(cellThree);

		for (int i=0; i<3; i++) {
			mainTitles.add((TextView)cells.get(i).findViewById(R.id.title));
			subTitles.add((TextView)cells.get(i).findViewById(R.id.subtitle));
			pictures.add((ImageView)cells.get(i).findViewById(R.id.img));
		}

		// The divider is 1 dp wide, converted to pixels for this screen.
		dividerWidth = DeviceConfig.dpToPx(1);

		// Sizes from an earlier run are reused. A stored 0, which is also the default for a
		// missing key, in any of the eight values makes createView recompute and store all of
		// them.
		bigHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_big", 0);
		bigWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_big", 0);
		normalHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_normal", 0);
		normalWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_normal", 0);
		bigPicHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_bigpic", 0);
		bigPicWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_bigpic", 0);
		normalPicHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_normalpic", 0);
		textWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_textview", 0);

		if (bigHeight==0 || bigWidth==0 || normalHeight==0 || normalWidth==0 || bigPicHeight==0 || bigPicWidth==0 || normalPicHeight==0 || textWidth==0) {

			// 以750宽的设计稿为基准缩放
			double scale = DeviceConfig.getScreenWidth() / 750.0;

			// With a 1080 px screen the scale is 1.44, so bigHeight = (int)380.16 = 380 and
			// bigWidth = (int)538.56 = 538. With a 3 px divider, normalHeight = (380 - 3) / 2 =
			// 188, so the two small cells and the divider nearly fill the big cell's height.
			bigHeight = (int)(264 * scale);
			bigWidth = (int)(scale * 374);
			normalHeight = (bigHeight - dividerWidth) / 2;
			normalWidth = bigWidth;

			SharedPreferenceUtil.putInt(context, "key_3cells_height_big", bigHeight);
			SharedPreferenceUtil.putInt(context, "key_3cells_width_big", bigWidth);
			SharedPreferenceUtil.putInt(context, "key_3cells_height_normal", normalHeight);
			SharedPreferenceUtil.putInt(context, "key_3cells_width_normal", normalWidth);

			// The big picture is the cell width less 20 dp, at a 664:300 width-to-height ratio, so
			// taking 20 dp as 60 px, a 538 px cell gives a 478 by 215 picture.
			bigPicWidth = bigWidth - DeviceConfig.dpToPx(20);
			bigPicHeight = (int)(300.0/664*bigPicWidth);
			// Small pictures are squares 20 dp shorter than the small cell (188 - 60 = 128), and
			// the text gets the width that is left: 538 - 128 - 60 = 350.
			normalPicHeight = normalHeight - DeviceConfig.dpToPx(20);
			textWidth = normalWidth - normalPicHeight - DeviceConfig.dpToPx(20);

			SharedPreferenceUtil.putInt(context, "key_3cells_height_bigpic", bigPicHeight);
			SharedPreferenceUtil.putInt(context, "key_3cells_width_bigpic", bigPicWidth);
			SharedPreferenceUtil.putInt(context, "key_3cells_height_normalpic", normalPicHeight);
			SharedPreferenceUtil.putInt(context, "key_3cells_width_textview", textWidth);
		}

		// The big cell has no position rule, so it sits at the top left; the divider and then the
		// small cells are placed to its right by id.
		LayoutParams cellLp = new LayoutParams(bigWidth, bigHeight);
		cellOne.setLayoutParams(cellLp);

		LayoutParams cellLp2 = new LayoutParams(dividerWidth, bigHeight);
		cellLp2.addRule(RelativeLayout.RIGHT_OF, R.id.item_1);
		divider.setLayoutParams(cellLp2);

		LayoutParams cellLp3 = new LayoutParams(normalWidth, normalHeight);
		cellLp3.addRule(RelativeLayout.RIGHT_OF, R.id.divider_1);
		cellTwo.setLayoutParams(cellLp3);

		LayoutParams cellLp4 = new LayoutParams(normalWidth, normalHeight);
		cellLp4.addRule(RelativeLayout.RIGHT_OF, R.id.divider_1);
		// The third cell also goes below divider_2, a view defined in the inflated layout.
		cellLp4.addRule(RelativeLayout.BELOW, R.id.divider_2);
		cellThree.setLayoutParams(cellLp4);

		// The big picture sits at the bottom left of its cell with 10 dp margins.
		LayoutParams bigLp = new LayoutParams(bigPicWidth, bigPicHeight);
		bigLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bigLp.bottomMargin = DeviceConfig.dpToPx(10);
		bigLp.leftMargin = DeviceConfig.dpToPx(10);
		pictures.get(0).setLayoutParams(bigLp);

		// This one params object serves the pictures of both small cells: a square aligned right,
		// centred vertically, with a 10 dp right margin.
		LayoutParams normalLp = new LayoutParams(normalPicHeight, normalPicHeight);
		normalLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		normalLp.addRule(RelativeLayout.CENTER_VERTICAL);
		normalLp.rightMargin = DeviceConfig.dpToPx(10);

		LayoutParams mainTextParams = new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
		mainTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mainTextParams.leftMargin = DeviceConfig.dpToPx(10);
		mainTextParams.topMargin = DeviceConfig.dpToPx(10);

		LayoutParams subTextParams = new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
		subTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		subTextParams.leftMargin = DeviceConfig.dpToPx(10);
		subTextParams.topMargin = DeviceConfig.dpToPx(3);

		// Only the two small cells get these params; the big cell's titles keep the sizes from the
		// layout file.
		for (int i=1; i<3; i++) {
			pictures.get(i).setLayoutParams(normalLp);
			mainTitles.get(i).setLayoutParams(mainTextParams);

			// Both titles were found by R.id.title, so each pass adds the same rule, and the
			// shared params place each subtitle under its own cell's title.
			subTextParams.addRule(RelativeLayout.BELOW, mainTitles.get(i).getId());
			subTitles.get(i).setLayoutParams(subTextParams);
		}

		rootView.setTag(this);
		return rootView;
	}

	@Override
	public void bind(IndexBlock block)
	{
		// A null block leaves the row as it is.
		if (block != null)
		{
			final IndexBlockBlock blockData = (IndexBlockBlock)block.getBlockData();

			int dataLength = blockData.getBlockList().length;
			// At most three entries are shown. With fewer, the remaining cells are hidden, so a
			// recycled row shows and opens no earlier entry.
			for(int i=dataLength; i<3; i++)
				cells.get(i).setVisibility(View.INVISIBLE);
			for(int i=0; i<dataLength && i<3; i++)
			{
				// position and detail are final copies so each listener reports and opens its own
				// cell.
				final int position = i;
				final SubBlockDetail detail = blockData.getBlockList()[i];
				cells.get(i).setVisibility(View.VISIBLE);
	            String mainTitle = detail.getMainTitle();
	            mainTitles.get(i).setText(mainTitle);
	            int mainTitleColor = detail.getMainTitleColor();
	            // The colour is masked to its low 24 bits and printed as six upper-case hex
	            // digits, so any alpha is dropped and the text is opaque: 0xFF3366 gives "#FF3366"
	            // and -1 gives "#FFFFFF".
	            mainTitles.get(i).setTextColor(Color.parseColor(String.format("#%06X", 0xFFFFFF&mainTitleColor)));

	            String subTitle = detail.getSubTitle();
	            subTitles.get(i).setText(subTitle);
	            int subTitleColor = detail.getSubTitleColor();
	            subTitles.get(i).setTextColor(Color.parseColor(String.format("#%06X", 0xFFFFFF&subTitleColor)));

	            ImageLoader.displayImage(ApiConfig.getPlazaBanner(detail.getPicDomain(), detail.getPicUrl(), false), pictures.get(i));

	            cells.get(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty main title is sent as "" in the referral data.
						ClickReferData clickReferData = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION, TextUtils.isEmpty(detail.getMainTitle()) ? "" : detail.getMainTitle(), "");
						Map<String, String> tempMap = new HashMap<String, String>();
						// The event records the block sub-type and the zero-based cell index
						// before the target URL is handled.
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
