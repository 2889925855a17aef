/*
 * Builds and fills one plaza list row made of a large left tile and two stacked right tiles, each
 * with an image, a title and a subtitle. getView must run before setDatas, because it inflates the
 * layout, caches every child view in fields and sizes the tiles from the screen width. setDatas
 * then binds up to three sub-blocks of an IndexBlock to the left, upper-right and lower-right
 * tiles in that order. For each tile it loads the image, sets and shortens the texts, and wires a
 * click that starts an event action carrying a tracking string.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.config.ApiConfig;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.troadon.R;
import com.dallarel.util.TEventActionUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.imageloader.TornerexImageLoader;

public class ViewHolderPlazaEnter12 extends ViewHolder {

	public static final int VIEW_TYPE = 9;

	private LinearLayout leftPart;
	private View rightUp;
	private View rightDown;
	public View topLine;
	public View view;

	/**
	 * Image slots in tile order: index 0 is the left tile, 1 the upper right and 2 the lower
	 * right; setDatas uses the same index as the sub-block position.
	 */
	public ImageView[] imgs = new ImageView[3];

	public View emptyView;
	
	/**
	 * Title and subtitle views per tile, looked up once in getView and chosen by slot index in
	 * setDatas.
	 */
	private TextView title_l,title_ru,title_rd,subtitle_l,subtitle_ru,subtitle_rd;
		
	public ViewHolderPlazaEnter12(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView() {
		view = LayoutInflater.from(context).inflate(R.layout.v20_plaza_enter_1_2_layout, null);
		// bindControls
		rightUp = view.findViewById(R.id.v20_plaza_enter1_2_right_1);
		rightDown = view.findViewById(R.id.v20_plaza_enter1_2_right_2);
		topLine = view.findViewById(R.id.top_line);
		imgs[0] = (ImageView) view.findViewById(R.id.v20_plaza_enter1_2_left);
		imgs[1] = (ImageView) rightUp.findViewById(R.id.img);
		imgs[2] = (ImageView) rightDown.findViewById(R.id.img);
		emptyView = view.findViewById(R.id.emptyview);
		leftPart=(LinearLayout) view.findViewById(R.id.left_part);
		// The left texts are searched from the root view, while the right ones are searched only
		// inside their own containers, so the shared ids resolve to a separate view for each tile.
		title_l=(TextView) view.findViewById(com.dallarel.lib.base.R.id.title);
		subtitle_l=(TextView) view.findViewById(R.id.subtitle);
		title_ru=(TextView) rightUp.findViewById(com.dallarel.lib.base.R.id.title);
		subtitle_ru=(TextView) rightUp.findViewById(R.id.subtitle);
		title_rd=(TextView) rightDown.findViewById(com.dallarel.lib.base.R.id.title);
		subtitle_rd=(TextView) rightDown.findViewById(R.id.subtitle);
		
        //左右两部分各占（屏幕宽度-24dp）的一半
        //绘制左侧
        int width = (DeviceConfig.getScreenWidth() - DeviceConfig.getPxByDp(24))/2;
        // Each half is (screen width - 24dp) / 2; for example, on a 1080 px wide screen where
        // getPxByDp(24) gives 72, width = (1080 - 72) / 2 = 504 and the left part's height = 1080
        // * 334 / 1080 = 334.
        int HeightLeft = (int) (DeviceConfig.getScreenWidth() * 334f /1080);
        RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(width,HeightLeft);
        rootLp.setMargins(DeviceConfig.getPxByDp(8), DeviceConfig.getPxByDp(8), 0, DeviceConfig.getPxByDp(8));
        leftPart.setLayoutParams(rootLp);
        
        // Heights scale with the half width; with width 504 the left image is 504 * 197 / 504 =
        // 197 px high and each right image is 150 px.
        int leftImgHeight = (int) (width *197f /504);
        int rightImgHeigh = (int) (width *150f /504);
        
        ViewGroup.LayoutParams lp0=imgs[0].getLayoutParams();
        lp0.height = leftImgHeight;
        lp0.width = width;
        ViewGroup.LayoutParams lp1=imgs[1].getLayoutParams();
        // The right images are made square, using the right image height for both sides.
        lp1.height = rightImgHeigh;
        lp1.width = rightImgHeigh;
        ViewGroup.LayoutParams lp2=imgs[2].getLayoutParams();
        lp2.height = rightImgHeigh;
        lp2.width = rightImgHeigh;
        imgs[0].setLayoutParams(lp0);
        imgs[1].setLayoutParams(lp1);
        imgs[2].setLayoutParams(lp2);
				
		// Storing the holder as the tag lets code holding only the row view get this holder back
		// with getTag.
		view.setTag(this);
		return view;
	}



	@Override
	public void setDatas(IndexBlock indexBlock) {
		// A null block leaves the row as it was; the block data is cast to IndexBlockBlock, so any
		// other data type throws ClassCastException here.
		if(indexBlock!=null){
			
			final IndexBlockBlock block=(IndexBlockBlock) indexBlock.getBlockData();
			if (indexBlock.isShoudShowFirstBlankView()) {
				emptyView.setVisibility(View.VISIBLE);
			}else {
				emptyView.setVisibility(View.GONE);
			}
//			标题超过5字、副标题超过6字时截断，最后再加上三个点
			for(int i=0;i<block.getBlockList().length&&i<3;i++){
				IndexBlockBlock.SubBlockDetail subBlock=block.getBlockList()[i];
				String url=ApiConfig.getPlazaBanner(subBlock.getPicDomain(),subBlock.getPicUrl(),false);
				TextView t1,t2;
				// The image goes into the slot with the same index as the sub-block, so sub-block
				// i always lands in imgs[i].
				TornerexImageLoader.getInstance().display(url, imgs[i], TDisplayImageOptions.INSTANCE.getDisplayImageOptions(), new TaoImageLoadingListener(imgs[i]), null);
				if(i==0){
					t1=title_l;
					t2=subtitle_l;
					leftPart.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// The last part of the tracking string is the tile number; for
							// example, sub type 5 at section position 2 clicked on the left tile
							// gives "5-2-1".
							ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION, subBlock.getMainTitle(), block.getBlockSubType()+"-"+indexBlock.getSectionPos()+"-1");
							TEventActionUtil.action(context, subBlock.getTargetType(),subBlock.getTargetId(),
									subBlock.getTargetUrl(), subBlock.getTargetQuery(),subBlock.getTargetTag(), "", 7,refer);
						}
					});
					
				}else if (i==1) {
					t1=title_ru;
					t2=subtitle_ru;
					rightUp.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION, subBlock.getMainTitle(), block.getBlockSubType()+"-"+indexBlock.getSectionPos()+"-2");
							TEventActionUtil.action(context, subBlock.getTargetType(), subBlock.getTargetId(),
									subBlock.getTargetUrl(), subBlock.getTargetQuery(),subBlock.getTargetTag(), "", 7,refer);
						}
					});
				}else {
					t1=title_rd;
					t2=subtitle_rd;
					rightDown.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION, subBlock.getMainTitle(), block.getBlockSubType()+"-"+indexBlock.getSectionPos()+"-3");
							TEventActionUtil.action(context, subBlock.getTargetType(),subBlock.getTargetId(),
									subBlock.getTargetUrl(), subBlock.getTargetQuery(),subBlock.getTargetTag(), "", 7,refer);
						}
					});
				}
				// The texts are cleared first so that a reused row does not keep the text of an
				// earlier binding when the new sub-block has an empty title.
				t1.setText("");
				t2.setText("");
				
				if(!TextUtils.isEmpty(subBlock.getMainTitle())){
					
					t1.setText(subBlock.getMainTitle());
					
					// Titles longer than five characters keep their first five plus "..."; for
					// example, "ABCDEFG" becomes "ABCDE...".
					if(subBlock.getMainTitle().length()>5){
						t1.setText(subBlock.getMainTitle().substring(0,5)+"...");
					}
				
					// Only the low 24 bits of the colour are kept and written as six hex digits,
					// so the colour is always opaque; for example, 0x80FF8800 becomes "#FF8800".
					t1.setTextColor(Color.parseColor(String.format("#%06X", 0xFFFFFF&subBlock.getMainTitleColor())));
					// The subtitle is filled only when the main title is non-empty; subtitles
					// longer than six characters keep their first six plus "...".
					if(!TextUtils.isEmpty(subBlock.getSubTitle())){
					
						t2.setText(subBlock.getSubTitle());
						if(subBlock.getSubTitle().length()>6){
							t2.setText(subBlock.getSubTitle().substring(0,6)+"...");
						}
					}
				}
			}
		}
	}
	
	
}
