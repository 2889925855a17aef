/*
 * Builds and fills a single full-width banner image row, either for a plaza index block or for a
 * destination travel banner. Each mode pairs a view builder with a data binder: getView with
 * setDatas(IndexBlock), and getViewForDestTravel with setDatas(TravBanner). The builder must run
 * first, because the binder uses the img and emptyView fields it sets. The binder loads the image
 * through the shared image loader and wires a click that hands the target fields to
 * TEventActionUtil.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.config.ApiConfig;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.troadon.R;
import com.dallarel.util.TEventActionUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.imageloader.TornerexImageLoader;

public class ViewHolderPlazaEnter1 extends ViewHolder {

	public static final int VIEW_TYPE = 11;
	public View view;
	
	private RelativeLayout root;
	public View emptyView;
	public View topLine;
	private ImageView img;
	
	
	public ViewHolderPlazaEnter1(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView() {
		view = LayoutInflater.from(context).inflate(R.layout.v20_plaza_enter_1_pic_layout, null);
		root = (RelativeLayout)view.findViewById(R.id.root);
		topLine = view.findViewById(R.id.top_line);
		img = (ImageView)view.findViewById(R.id.v20_plaza_enter1_1_left);
		emptyView = view.findViewById(R.id.emptyview);
		
		// Width is the screen width less 16dp, while height scales the full screen width by
		// 100/608; for example, a 1080px screen where 16dp is 48px gives 1032 by 177 px.
		int margin = DeviceConfig.getPxByDp(16);
		int picWidth = DeviceConfig.getScreenWidth() - margin;
		
		ViewGroup.LayoutParams lp1 = img.getLayoutParams();
		lp1.height = (int)(DeviceConfig.getScreenWidth() * 100F / 608F);
		lp1.width = picWidth;
		img.setLayoutParams(lp1);
		
		
		view.setTag(this);
		
		return view;
	}
	@Override
	public void setDatas(IndexBlock indexBlock) {
		if(indexBlock == null){
			return;
		}
		
		// getBlockData must return an IndexBlockBlock or this cast throws.
		final IndexBlockBlock block = (IndexBlockBlock) indexBlock.getBlockData();
		
		if(indexBlock.isShoudShowFirstBlankView()){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
		// Only the first sub-block is shown, so the block list must hold at least one entry.
		final IndexBlockBlock.SubBlockDetail subBlock = block.getBlockList()[0];
		String imgUrl = ApiConfig.getPlazaBanner(subBlock.getPicDomain(), subBlock.getPicUrl(), false);
		
		TornerexImageLoader.getInstance().display(imgUrl, img, TDisplayImageOptions.INSTANCE.getDisplayImageOptions(), new TaoImageLoadingListener(img), null);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The refer label joins the block subtype, the section position and a fixed 1, so
				// subtype 3 at position 5 gives "3-5-1".
				ClickReferData referdata = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION, subBlock.getMainTitle(),
						block.getBlockSubType() + "-" + indexBlock.getSectionPos() + "-" + 1);
				TEventActionUtil.action(context, subBlock.getTargetType(), subBlock.getTargetId(),
						subBlock.getTargetUrl(), subBlock.getTargetQuery(), subBlock.getTargetTag(), "", 7, referdata);
			}
		});
		
	}
	
	public View getViewForDestTravel() {
		view = LayoutInflater.from(context).inflate(R.layout.v20_plaza_enter_1_pic_layout, null);
		root = (RelativeLayout)view.findViewById(R.id.root);
		topLine = view.findViewById(R.id.top_line);
		img = (ImageView)view.findViewById(R.id.v20_plaza_enter1_1_left);
		emptyView = view.findViewById(R.id.emptyview);
		
		int padding = DeviceConfig.getPxByDp(20);
		int picWidth = DeviceConfig.getScreenWidth() - padding;
		
		// The cast requires img to sit directly in a RelativeLayout in this layout.
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)img.getLayoutParams();
		// Width and height both start from the screen width less 20dp; for example, 1080px with
		// 20dp at 60px gives 1020 by 267 px (1020 * 186 / 710 = 267.2, truncated).
		lp1.height = (int)((DeviceConfig.getScreenWidth() - DeviceConfig.getPxByDp(20))*186F / 710F);
		lp1.width = picWidth;
		lp1.bottomMargin = 0;
		lp1.topMargin = 0;
		// Margins and root padding are cleared so the banner sits flush in the travel layout.
		root.setPadding(0, 0, 0, 0);

		img.setLayoutParams(lp1);
		
		view.setTag(this);
		
		return view;
	}
	
	public void setDatas(final TravBanner bannerInfo) {
		if(bannerInfo == null){
			return;
		}
		
		String imgUrl = ApiConfig.getPlazaBanner(bannerInfo.getPicDomain(), bannerInfo.getPicUrl(), false);
		
		TornerexImageLoader.getInstance().display(imgUrl, img, TDisplayImageOptions.INSTANCE.getDisplayImageOptions(), new TaoImageLoadingListener(img), null);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Unlike index blocks, the target type is the fixed value 3, and no query, tag or
				// refer data is passed.
				TEventActionUtil.action(context, 3, bannerInfo.getTargetId(),
						bannerInfo.getTargetUrl(), null, null, "", 2, null);
				
			}
		});
		
	}

}
