/*
 * Builds a header view with a full-width top image whose height follows the screen width, a title
 * bar with a title and subtitle, and up to two category tiles. inflateView must run first, because
 * every other method uses the views it looks up; setTitles, bindCategories and
 * setCategoryClickListeners then fill and wire those views. Category taps go to the callback
 * passed to setUiCallback. That callback is read at tap time, so it can be set before or after
 * binding.
 */
package com.dallarel.app.module.localdeal.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.device.DeviceConfig;

public class SingleDestinationTopImgHeader {
	public ImageView topImage;
	public ImageView overlayImage;
	public View overlayContainer;
	public View rootView;
	public View categoryContainer;
	private LinearLayout titleBar;
	SingleDestTopImgHeaderUiCallBack uiCallback;
	private TextView titleText;
	private TextView subtitleText;
	private int imageHeight=0;
	private int imageOffset=0;
	
	private RelativeLayout firstCategoryLayout;
	private RelativeLayout secondCategoryLayout;
	private Context context;
	/**
	 * Only the handlers installed by setCategoryClickListeners check this flag; the handlers from
	 * bindCategories ignore it.
	 */
	boolean clickEnabled=true;
	
	private boolean listMode=false;
	
	public SingleDestinationTopImgHeader(boolean listmode){
		listMode=listmode;
	}
	public View inflateView(Context c){
		context=c;
		rootView=LayoutInflater.from(context).inflate(R.layout.cell_single_dest_top_img_header, null);
		topImage=(ImageView) rootView.findViewById(R.id.cell_single_dest_top_img_iv);
		overlayContainer=rootView.findViewById(R.id.cell_single_dest_top_overlay_container);
		overlayImage=(ImageView) rootView.findViewById(R.id.cell_single_dest_top_overlay_iv);
		categoryContainer=rootView.findViewById(R.id.cell_single_dest_category_container);
		firstCategoryLayout=(RelativeLayout) rootView.findViewById(R.id.single_dest_first_category_layout);
		secondCategoryLayout=(RelativeLayout) rootView.findViewById(R.id.single_dest_second_category_layout);
		titleText=(TextView) rootView.findViewById(R.id.cell_single_dest_top_titletext);
		subtitleText=(TextView) rootView.findViewById(R.id.cell_single_dest_top_subtitletext);
		titleBar=(LinearLayout) rootView.findViewById(R.id.cell_single_dest_titlebar);
		
		int screenWidth=DeviceConfig.getScreenWidth();
		// Keeps a 325:210 width-to-height ratio using integer division: a 1080 px screen gives
		// 1080 * 210 / 325 = 697 px.
		imageHeight=screenWidth *210 / 325;
		if(!listMode){
			// hide the overlay and the category area
			overlayContainer.setVisibility(View.GONE);
			overlayImage.setVisibility(View.GONE);
			firstCategoryLayout.findViewById(R.id.category_icon).setVisibility(View.GONE);
			firstCategoryLayout.findViewById(R.id.category_title).setVisibility(View.GONE);
			secondCategoryLayout.findViewById(R.id.category_icon_second).setVisibility(View.GONE);
			secondCategoryLayout.findViewById(R.id.category_title_second).setVisibility(View.GONE);
			categoryContainer.findViewById(R.id.category_divider).setVisibility(View.GONE);
			// The layout params type has to match the parent the root is added to: AbsListView
			// params here, LinearLayout params in the list-mode branch.
			AbsListView.LayoutParams params=new AbsListView.LayoutParams(screenWidth, imageHeight);
			rootView.setLayoutParams(params);
		}else{
			android.widget.LinearLayout.LayoutParams params=new android.widget.LinearLayout.LayoutParams(screenWidth, imageHeight);
			rootView.setLayoutParams(params);
		}
		rootView.setOnClickListener(null);
		// Lets a caller get this holder back from the returned view with getTag().
		rootView.setTag(this);
		return rootView;
	}

	/**
	 * Null or empty text hides its view with GONE, so it takes no space.
	 */
	public void setTitles(String title,String subtitle){
		if(!TextUtils.isEmpty(title)){
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}else{
			titleText.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(subtitle)){
			subtitleText.setVisibility(View.VISIBLE);
			subtitleText.setText(subtitle);
		}else{
			subtitleText.setVisibility(View.GONE);
		}
	}
	public int getImageHeight(){
		return imageHeight;
	}
	
	public void setClickEnabled(boolean b){
		clickEnabled=b;
	}
	
	
	/**
	 * A null or empty array clears both handlers. A one-element array sets only the first handler
	 * and leaves the second layout's handler as it was. Each handler passes 0 plus the category's
	 * target URL and target title. bindCategories sets handlers on the same two layouts, so
	 * whichever method runs last decides the behaviour.
	 */
	public void setCategoryClickListeners(final DestCategory[] categories){
		if(categories ==null ||categories.length==0){
			firstCategoryLayout.setOnClickListener(null);
			secondCategoryLayout.setOnClickListener(null);
		}else{
			final DestCategory category=categories[0];
			firstCategoryLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(clickEnabled){
						if(uiCallback !=null){
							uiCallback.onFirstCategoryClick(0, category.getTargetH5Url(),
									category.getTargetTitle() );
						}
					}
				}
			});
			if(categories.length!=1){
			final DestCategory secondCategory=categories[1];

				secondCategoryLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(clickEnabled){
							if(uiCallback !=null){
								uiCallback.onSecondCategoryClick(0, secondCategory.getTargetH5Url(),
										secondCategory.getTargetTitle() );
							}
						}
					}
				});
				
			}
			
		}
		
	}
	
	public void setUiCallback(SingleDestTopImgHeaderUiCallBack callback){
		uiCallback=callback;
	}
	
	/**
	 * Uses at most the first two entries. Each tile gets its title, an icon loaded from the URL
	 * that ApiConfig.getPicUrl builds from the picture domain and path, and a tap handler.
	 */
	public void bindCategories(final DestCategory[] categories){
		if(categories ==null ||categories.length==0){
			categoryContainer.setVisibility(View.GONE);
		}else{
			final DestCategory category=categories[0];
			
			TextView titleTV=(TextView) firstCategoryLayout.findViewById(R.id.category_title);
			titleTV.setText(category.getTitle());
			
			ImageView iconIV=(ImageView) categoryContainer.findViewById(R.id.category_icon);
			String url=ApiConfig.getPicUrl(category.getPicDomain(), category.getPicUrl());
			ImageLoader.displayImage(url, iconIV);
			
			
			firstCategoryLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(uiCallback !=null){
						uiCallback.onFirstCategoryClick(0, category.getTargetH5Url(),
								category.getTargetTitle() );
					}
				}
			});
			// With exactly one category, the second tile is hidden.
			if(categories.length==1){
				secondCategoryLayout.setVisibility(View.GONE);
			}else{

				final DestCategory secondCategory=categories[1];
				
				TextView secondtitleTV=(TextView) secondCategoryLayout.findViewById(R.id.category_title_second);
				secondtitleTV.setText(secondCategory.getTitle());
				ImageView secondiconIV=(ImageView) categoryContainer.findViewById(R.id.category_icon_second);
				String secondurl=ApiConfig.getPicUrl(secondCategory.getPicDomain(), secondCategory.getPicUrl());
				ImageLoader.displayImage(secondurl, secondiconIV);
				
				secondCategoryLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(uiCallback !=null){
							uiCallback.onSecondCategoryClick(0, secondCategory.getTargetH5Url(),
									secondCategory.getTargetTitle() );
						}
					}
				});
				
			}
			
		}
			
	}
	
	
	/**
	 * The int argument is 0 in every call made here.
	 */
	public static interface SingleDestTopImgHeaderUiCallBack{
		
		public void onFirstCategoryClick(int category,String url,String name);
		
		public void onSecondCategoryClick(int category,String url,String name);
		
	}
	/**
	 * Returns half of the image height left over after the title bar, e.g. (697 - 97) / 2 = 300,
	 * and caches it in imageOffset. getMeasuredHeight is 0 until the view has been measured, so an
	 * earlier call returns imageHeight / 2.
	 */
	public int getImageOffset(){
		imageOffset=(int)((imageHeight - titleBar.getMeasuredHeight()) /2);
		return imageOffset;
	}
}
