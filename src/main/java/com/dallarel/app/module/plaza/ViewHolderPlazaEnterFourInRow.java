/*
 * Shows up to four navigation cells in one row, each with a title, a main picture, an optional
 * right-hand picture and a tap action. createView looks up the four cell views and a bottom shadow
 * view. bind must follow it: it fills cells in order from the block's sub-item list and hides any
 * cell left without an item.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.app.imageloader.listener.TornerexFailReason;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingListener;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.HashMap;
import java.util.Map;

public class ViewHolderPlazaEnterFourInRow extends ViewHolder {
	private View[] cellViews = new View[4];
	private View rootView;
	public View bottomView;
	
	public ViewHolderPlazaEnterFourInRow(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View createView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.item_plaza_enter_four_in_row, null);

		cellViews[0] = rootView.findViewById(R.id.cell1);
		cellViews[1] = rootView.findViewById(R.id.cell2);
		cellViews[2] = rootView.findViewById(R.id.cell3);
		cellViews[3] = rootView.findViewById(R.id.cell4);
		bottomView = rootView.findViewById(R.id.bottom_shadow);
		
		rootView.setTag(this);
		return rootView;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void bind(IndexBlock indexBlock) {
		if (indexBlock != null) {
			IndexBlockBlock blockBlockData = (IndexBlockBlock) indexBlock.getBlockData();
			
			int count = 0;
			
			// A null list counts as empty, so all four cells are hidden. A list longer than four
			// is cut to four.
			if (blockBlockData.getBlockList() == null) {
				count = 0;
			} else {
				count = blockBlockData.getBlockList().length;
			}
			
			if (count > 4) {
				count = 4;
			}
			
			int i = 0;
			for (; i < count; i++) {
				bindCell(cellViews[i], blockBlockData.getBlockList()[i]);
			}
			
			// i continues from count, so only the unused trailing cells are hidden. bindCell makes
			// each used cell visible again, which undoes a hide from an earlier bind.
			for (; i < 4; i++) {
				cellViews[i].setVisibility(View.GONE);
			}
		}
	}
	
	private void bindCell(View cellView, final IndexBlockBlock.SubBlockDetail subBlockDetail) {
		// A null sub-item leaves the cell as it was, including its visibility.
		if (cellView == null || subBlockDetail == null) {
			return;
		}
		cellView.setVisibility(View.VISIBLE);
		
		TextView mainTitleView = (TextView) cellView.findViewById(R.id.v21_product_how_to_play_category_name);
		mainTitleView.setText(subBlockDetail.getMainTitle());
		// Title size and colour are fixed here, not taken from the sub-item.
		mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		mainTitleView.setTextColor(ColorUtil.getColor2(R.color.tc_main));
		
		final ImageView leftPicView = (ImageView) cellView.findViewById(R.id.left_pic);
		// The placeholder drawable shows until the remote picture arrives.
		leftPicView.setImageResource(R.drawable.plaza_enter_nearby_bg);
		ImageLoader.displayImage(ApiConfig.getPicUrl(subBlockDetail.getPicDomain(), subBlockDetail.getPicUrl()), leftPicView);
		
		final ImageView rightPicView = (ImageView) cellView.findViewById(R.id.right_pic);
		// The right picture is shown only when both its domain and path are non-empty. Otherwise
		// it is hidden, so a rebound cell does not keep showing an earlier image.
		if (!TextUtils.isEmpty(subBlockDetail.getSubPicDomain()) && !TextUtils.isEmpty(subBlockDetail.getSubPicUrl())) {
			rightPicView.setVisibility(View.VISIBLE);
			ImageLoader.displayImageWithOptions(ApiConfig.getPicUrl(subBlockDetail.getSubPicDomain(), subBlockDetail.getSubPicUrl()), 
					rightPicView, 
					TDisplayImageOptions.INSTANCE.getDisplayImageOptions(),
					new TornerexImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
	 
						@Override
						public void onLoadingFailed(String imageUri, View view,	TornerexFailReason failReason) {
						}
	 
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// The loaded bitmap is stretched to the view bounds only after a
							// successful load.
							rightPicView.setScaleType(ImageView.ScaleType.FIT_XY);
						}
	 
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					}, null);
		} else {
			rightPicView.setVisibility(View.GONE);
		}
		
		cellView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the tap with the title as category, then hands the target URL to the
				// navigation handler. An empty title goes into the referral data as an empty
				// string.
				Map<String, String> valueMap = new HashMap<String, String>();
				valueMap.put("category", subBlockDetail.getMainTitle());
				UmengUtil.trackEventWithParams(context, "MainPageNaviIconClicked", valueMap);
				ClickReferData referData = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION, TextUtils.isEmpty(subBlockDetail.getMainTitle())? "" : subBlockDetail.getMainTitle(), "");
				TUrlActionHandler.handleUrl(context, subBlockDetail.getTargetH5Url(), subBlockDetail.getMainTitle(), referData, -1);
			}
		});
	}
	
}
