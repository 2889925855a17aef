/*
 * Wraps a horizontal sliding tab strip used as the share section's menu. The constructor inflates
 * the layout and finds the strip. setData turns each string into a tab entry and applies the menu
 * text and background colours, while setClickListener and setTab simply forward to the strip.
 */
package com.dallarel.app.module.community.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.widget.HorizontalSlidingTab;
import com.dallarel.app.widget.HorizontalSlidingTab.DescriptionAndName;
import com.dallarel.app.widget.HorizontalSlidingTab.OnTabItemClickedListener;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderShareMenu {
	
	private Activity context;
	private View view;
	private HorizontalSlidingTab tab;
	
	public ViewHolderShareMenu(Activity context){
		this.context = context;
		init();
	}
	
	private void init(){
		view = LayoutInflater.from(context).inflate(R.layout.community_share_menu, null);
		tab = (HorizontalSlidingTab) view.findViewById(R.id.hstPocketMenu);
	}
	
	public View getView(){
		return view;
	}
	
	/**
	 * menu must not be null; each call builds a fresh entry list and hands it to the strip, then
	 * reapplies both colours.
	 */
	public void setData(String[] menu){
		List<DescriptionAndName>	mynav =	new ArrayList<DescriptionAndName>(); 	
		for (String str: menu) {
			mynav.add(new DescriptionAndName(str));
		}
		tab.setDatas(mynav);
		tab.setTextColorResource( R.color.share_menu_text_color);
		tab.setBackgroundColor( ColorUtil.getColor2( R.color.share_menu_bg));
	}
	
	public void setClickListener(OnTabItemClickedListener listener){
		tab.setListener(listener);
	}
	
	public void setTab(int tabIndex){
		tab.selectTab(tabIndex);
	}

	
	
}
