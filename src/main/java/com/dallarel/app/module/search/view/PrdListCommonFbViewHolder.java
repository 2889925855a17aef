/*
 * Builds the three-tab filter bar on top of PrdListBaseFbViewHolder, whose context, rootView,
 * listView, bottomEmptyArea, commonAdapter and currentTab it fills or reads. onClick routes each
 * tab tap: the first and third tabs react only when they are not already current, while the price
 * tab either switches to itself or, if already current, flips the sort direction. Each switch
 * calls resetIndicators to set all tab titles to b1 and return the price tab to its default icon
 * and counter, then highlights the chosen tab. The listener learns which tab was chosen, or which
 * price direction now applies.
 */
package com.dallarel.app.module.search.view;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.tornerex.lib.util.resource.ColorUtil;

/**
 * 通用FilterBar的实现，有三个Tab，其中第二个Tab按价格升/降排序
 *
 */
public class PrdListCommonFbViewHolder extends PrdListBaseFbViewHolder implements View.OnClickListener {
	
	private LinearLayout firstTabLayout;
	
	private TextView firstTabText;
	
	private LinearLayout priceTabLayout;
	
	private TextView priceTabText;
	
	private LinearLayout thirdTabLayout;
	
	private TextView thirdTabText;
	
	public interface OnCommonFilterClickedListener {
		void onFirstTabClicked();
		
		void onPriceAscendingClicked();
		
		void onPriceDescendingClicked();
		
		void onThirdTabClicked();
		
	}
	
	public PrdListCommonFbViewHolder() {
		
		// Inflated with no parent; the bar starts with the first tab highlighted and the price tab
		// showing its default icon.
		rootView = LayoutInflater.from(context).inflate(R.layout.prd_list_common_filter_bar, null);
		firstTabLayout = (LinearLayout) rootView.findViewById(R.id.first_tab);
		firstTabText = (TextView)firstTabLayout.findViewById(R.id.tab_text);
		
		priceTabLayout = (LinearLayout) rootView.findViewById(R.id.second_tab);
		priceTabText = (TextView)priceTabLayout.findViewById(R.id.tab_text);
		
		thirdTabLayout = (LinearLayout) rootView.findViewById(R.id.third_tab);
		thirdTabText = (TextView)thirdTabLayout.findViewById(R.id.tab_text);
		
		listView = (ListView)rootView.findViewById(R.id.common_list);
		bottomEmptyArea  = (LinearLayout)rootView.findViewById(R.id.bottom_empty_area);
		listView.setAdapter(commonAdapter);
		firstTabText.setText(getString(R.string.dest));
		priceTabText.setText(getString(R.string.price_descending));
		thirdTabText.setText(getString(R.string.most_popularity));
		
		// The first and third tabs show text only, with no compound drawables.
		firstTabText.setCompoundDrawables(null, null, null, null);
		thirdTabText.setCompoundDrawables(null, null, null, null);
		
		firstTabLayout.setOnClickListener(this);
		priceTabLayout.setOnClickListener(this);
		thirdTabLayout.setOnClickListener(this);
		
		firstTabText.setTextColor(ColorUtil.getColor2(R.color.theme_color2));
		
		Drawable theDrawable = context.getResources().getDrawable(R.drawable.price_default);  
		// setCompoundDrawables draws a drawable only within its bounds, so these are set to its
		// minimum size first.
		theDrawable.setBounds(0, 0, theDrawable.getMinimumWidth(), theDrawable.getMinimumHeight());  
		priceTabText.setCompoundDrawables(null, null, theDrawable, null);
	}
	
	private OnCommonFilterClickedListener listener;
	
	public void setOnCommonFilterClickedListener(OnCommonFilterClickedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Also highlights the price tab, so this must run after resetIndicators greys the tabs.
	 */
	protected  void setPriceSortOrder(boolean ascending) {
		Drawable theDrawable;
		// A false flag picks the descending icon and label, a true one the ascending ones.
		if(!ascending) {
			theDrawable = context.getResources().getDrawable(R.drawable.price_descending);
			priceTabText.setText("价格最高");
		} else {
			theDrawable = context.getResources().getDrawable(R.drawable.price_ascending);  
			priceTabText.setText("价格最低");
		}
		theDrawable.setBounds(0, 0, theDrawable.getMinimumWidth(), theDrawable.getMinimumHeight());  
		priceTabText.setCompoundDrawables(null, null, theDrawable, null);
		priceTabText.setTextColor(ColorUtil.getColor2(R.color.theme_color2));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.first_tab:
			// Tapping the tab that is already current does nothing and sends no callback.
			if(!isCurrentTab(0)) {
				setCurrentTab(0);
				// resetIndicators greys every tab, so the highlight must come after it.
				resetIndicators();
				setIndicator(firstTabText, currentTab == 0);
				if(hasListener()) {
					listener.onFirstTabClicked();
				}
			}
			break;
		case R.id.second_tab:
			// A repeat click flips the order. Coming from another tab, resetIndicators restarts it at
			// ascending.
			if(isCurrentTab(1)) {
				incrementClickCount();
			} else {
				setCurrentTab(1);
				resetIndicators();
			}
			setPriceSortOrder(isPriceAscending());
			if(hasListener()) {
				// The callback matches the direction just shown: the first tap after another tab
				// gives onPriceAscendingClicked, the next onPriceDescendingClicked.
				if(isPriceAscending()) {
					listener.onPriceAscendingClicked();
				} else {
					listener.onPriceDescendingClicked();
				}
			}
			break;
		case R.id.third_tab:
			if(!isCurrentTab(2)) {
				setCurrentTab(2);
				resetIndicators();
				setIndicator(thirdTabText, currentTab == 2);
				if(hasListener()) {
					listener.onThirdTabClicked();
				}
			}
			break;
		default:
			break;
		}
	}
	
	private boolean hasListener() {
		return listener != null && listener instanceof OnCommonFilterClickedListener;
	}
	
	/**
	 * An even value means ascending. resetIndicators sets 2, so the first click on the price tab sorts
	 * ascending, the next gives 3 (descending), then 4 (ascending) again.
	 */
	private int clickCount = 2;
	
	private boolean isPriceAscending() {
		synchronized(this) {
			return clickCount % 2 == 0;
		}
	}
	
	private void incrementClickCount() {
		synchronized(this) {
			clickCount ++;
		}
	}
	
	@Override
	protected void resetIndicators() {
		clickCount = 2;
		
		Drawable theDrawable = context.getResources().getDrawable(R.drawable.price_default); 
		theDrawable.setBounds(0, 0, theDrawable.getMinimumWidth(), theDrawable.getMinimumHeight());  
		
		firstTabText.setTextColor(ColorUtil.getColor2(R.color.b1));
		
		// Only the price tab's icon and label are reset here; the first and third tabs only have
		// their color changed.
		priceTabText.setCompoundDrawables(null, null, theDrawable, null);
		priceTabText.setTextColor(ColorUtil.getColor2(R.color.b1));
		priceTabText.setText("价格最低");
		
		thirdTabText.setTextColor(ColorUtil.getColor2(R.color.b1));
	}
}
