/*
 * Builds a horizontally scrolling bar of filter tabs from a list of FilterBarItem, one inflated
 * view per titled item with a thin divider between tabs, plus one drop-down panel (listll holding
 * listView) shared by every type 1 tab. Tapping a type 1 tab fills the single ListAdapter with
 * that item's name list and slides and fades the panel in. Picking a row unchecks the other rows,
 * checks the picked one, writes its name into the tab, hides the panel and reports the item
 * through uiCallBack. Type 2 tabs flip the checked flag of their first sub item and report it.
 * animSet holds the current show or hide animation, and each new one ends the previous first.
 */
package com.dallarel.app.widget.weekendbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.bean.weekend.FilterBarItem;
import com.dallarel.app.troadon.R;
import com.dallarel.display.Display;
import com.tornerex.lib.util.resource.ColorUtil;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bar of filter tabs built from FilterBarItem data. Type 1 tabs open a drop-down list;
 * type 2 tabs toggle a checked state kept on their first sub item.
 */
public class CommonFilterBar extends HorizontalScrollView implements View.OnClickListener {
	private Context context;

	/**
	 * Weight 1 with width 0 splits the row evenly when there are at most DEFAULT_CHILD_COUNT
	 * items; wrapLp gives each tab a quarter of the screen width so more items overflow and
	 * scroll, e.g. 5 tabs on a 1080 px screen take 270 px each, 1350 px plus dividers.
	 */
	private LinearLayout.LayoutParams defaultLp;
	private LinearLayout.LayoutParams wrapLp;
	
	/**
	 * Only tab views, never dividers, in data order with their FilterBarItem as tag; items with an
	 * empty title get no tab, so an index here need not match the same index in datas.
	 */
	private List<View> childrens = new ArrayList<View>();
	private int DEFAULT_CHILD_COUNT = 4;

	/**
	 * The bar's own list; setItemsData copies into it, and a null list leaves it empty.
	 */
	private List<FilterBarItem> datas = new ArrayList<FilterBarItem>();

	private LinearLayout tabsContainer;

	private int drawablePadding = 0;
	private LinearLayout listll;
	private ListView listView;

	
 	/**
 	 * Made on first use by getListAdapter, which init already calls, and refilled for whichever
 	 * type 1 tab opens the panel.
 	 */
 	private ListAdapter adapter;
	private AnimatorSet animSet;
	
	public interface OnWeekendBarClicked {
		
		public void onBarListItemViewClicked(FilterBarItem item);
		public void onBarItemChecked(FilterBarItem item);
	}
	
	private OnWeekendBarClicked uiCallBack;

	public CommonFilterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	};

	public CommonFilterBar(Context context) {
		this(context,null);
	}

	public CommonFilterBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setUiCallBack(OnWeekendBarClicked uiCallBack) {
		this.uiCallBack = uiCallBack;
	}
	
	private void init(Context context) {
		this.context = context;
		// Fill-viewport stretches the content to the scroller's width, which the weighted
		// defaultLp needs to share the full row.
		this.setFillViewport(true);
		this.setWillNotDraw(false);
		
		int scrollerWidth = DeviceConfig.getScreenWidth();
		defaultLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		wrapLp = new LinearLayout.LayoutParams(scrollerWidth / 4, LinearLayout.LayoutParams.MATCH_PARENT);

		// Passing this as root attaches the inflated layout to the bar, so the ids below are found
		// in it.
		View view = inflate(context, R.layout.weekend_bar_main_layout, this); 
		tabsContainer = (LinearLayout) view.findViewById(R.id.tab_container);
		listll = (LinearLayout) view.findViewById(R.id.listview_ll);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setAdapter(getListAdapter());
		animSet = new AnimatorSet();
		listll.setOnClickListener(this);
	
	}
	
	public void setItemsData(List<FilterBarItem> list) {
		datas.clear();
		if (list != null) {
			datas.addAll(list);
		}
		initWeekendBar();
	}

	/**
	 * Rebuilds every tab from datas; calling it again drops the old views and childrens entries
	 * first.
	 */
	private void initWeekendBar() {
		if (tabsContainer.getChildCount() > 0) {
			tabsContainer.removeAllViews();
		}
		childrens.clear();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		drawablePadding = (int) Display.dipToPixels(5, dm);

		int len = datas.size();
		for (int i = 0; i < len; i++) {
			View view = inflate(context,R.layout.weekend_filter_bar_item, null);
			final FilterBarItem item = datas.get(i);
			if (!TextUtils.isEmpty(item.getTitle())) {
				TextView textView = (TextView) view.findViewById(R.id.filter_item_title);
				textView.setText(item.getTitle() + " ");
				view.setTag(item);
				textView.setGravity(Gravity.CENTER);
				if (item.getType() == 1) {
					setSelectTypeNormalIcon(textView);
					// A type 1 item starts with its first choice checked, so that row is
					// highlighted the first time the panel opens.
					if (datas.get(i).getNameList() != null && datas.get(i).getNameList().size() > 0) {
						datas.get(i).getNameList().get(0).setChecked(true);
					}
				} else if (item.getType() == 2) {
					setCheckableTypeNormalIcon(textView);
				}
				float padding = Display.dipToPixels(2, dm);
				textView.setCompoundDrawablePadding((int) padding);
				// len counts all items, titled or not, when choosing between the two widths.
				if (len > DEFAULT_CHILD_COUNT) {
					tabsContainer.addView(view, wrapLp);
				} else {
					tabsContainer.addView(view, defaultLp);
				}
				view.setOnClickListener(this);
				childrens.add(view);
				if (i != len - 1) {
					View divider = new View(context);
					divider.setBackgroundResource(R.color.v30_line_2);
					// Divider 0.6 dp wide with 10 dp kept clear above and below, placed after each
					// tab but the last item.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)Display.dipToPixels(0.6f, dm), LinearLayout.LayoutParams.MATCH_PARENT);
					params.topMargin = (int)Display.dipToPixels(10, dm);
					params.bottomMargin = (int)Display.dipToPixels(10, dm);
					tabsContainer.addView(divider, params);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tab's root view; every tab and the panel background share this listener.
		case R.id.filter_root:
			// Resets every type 1 tab to the down arrow first, so at most the tapped tab shows the
			// up arrow.
			initTextViews();
			FilterBarItem item = (FilterBarItem) v.getTag();
			if (item != null) {
				TextView tv = (TextView) v.findViewById(R.id.filter_item_title);
				switch (item.getType()) {
				case 1:
					// The arrow turns up only when the panel is closed, because initListViewData
					// will then open it; a tap while the panel is open closes it instead, even on
					// another type 1 tab.
					if (listll.getVisibility() == View.GONE) {
						setSelectTypeCheckedIcon(tv);
					}
					initListViewData(item);
					break;
				case 2:
					// A type 2 tap closes any open panel before toggling the first sub item's
					// flag.
					hideListView();
					if (item != null && item.getNameList() != null && item.getNameList().size() != 0) {
						FilterBarItem.WeekendBarSubItem subItem = item.getNameList().get(0);
						if (subItem.isChecked()) {
							setCheckableTypeNormalIcon(tv);
							subItem.setChecked(false);
						} else {
							setCheckableTypeCheckedIcon(tv);
							subItem.setChecked(true);
						}
						if (uiCallBack != null) {
							uiCallBack.onBarItemChecked(item);
						}
					}
					break;

				default:
					break;
				}
			}
			break;

		// A tap on the panel outside the list rows closes it.
		case R.id.listview_ll:
			hideListView();
			break;
		}

	}

	private void initListViewData(FilterBarItem item) {
		if (item != null) {
			if (listll.getVisibility() == View.VISIBLE) {
				hideListView();
			} else {
				showListView(item);
			}
		}
	}

	private void showListView(FilterBarItem item) {
		// Ending the running set fires its end listener now, so a hide's late GONE cannot land
		// after the VISIBLE below.
		if (animSet.isRunning()) {
			animSet.end();
		}
		animSet = new AnimatorSet();
		listll.setVisibility(View.VISIBLE);
		// Data goes in before the slide is built, since getListHeight reads the adapter's row
		// count.
		getListAdapter().setDatas(item);
		animSet.playTogether(getShowListViewAnim(), getFadeInListView());
		animSet.start();
	}

	private Animator getFadeInListView() {
		return getFadeListViewAnim(0.0f, 1.0f);
	}

	private Animator getFadeListViewAnim(float start, float end) {
		Animator anim = ObjectAnimator.ofFloat(listll, "alpha", new float[] { start, end });
        // Fades listll over 300 ms, matching the slide; the listener does nothing.
        anim.setDuration(300);
        anim.addListener(new Animator.AnimatorListener() {
        	@Override
        	public void onAnimationStart(
        			android.animation.Animator animation) {
        	
        	}
        	
        	@Override
        	public void onAnimationRepeat(
        			android.animation.Animator animation) {
        		
        	}
        	
        	@Override
        	public void onAnimationEnd(
        			android.animation.Animator animation) {
        		
        	}
        	
        	@Override
        	public void onAnimationCancel(
        			android.animation.Animator animation) {
        		
        	}
        });
		return anim;
	}

	private Animator getFadeOutListView() {
		return getFadeListViewAnim(1.0f, 0.0f);
	}

	/**
	 * Callable from outside the bar; the list slides up by its height while the panel fades out,
	 * the type 1 arrows reset when it starts and the panel turns GONE when it ends.
	 */
	public void hideListView() {
		if (animSet.isRunning()) {
			animSet.end();
		}
		animSet = new AnimatorSet();
		animSet.playTogether(getHideListViewAnim(0, true), getFadeOutListView());
		animSet.start();
	}

	private Animator getShowListViewAnim() {
		// Slides the list down from one list height above its place, e.g. 3 rows of 44 dp at
		// density 3 with 2 px dividers: 3 * 132 + 2 * 2 = 400, so from -400 to 0.
		Animator anim = ObjectAnimator.ofFloat(listView, "translationY", new float[] { (-1.0f * getListHeight()), 0.0f});
		anim.setDuration(300);
		return anim;
	}

	private Animator getHideListViewAnim(long delay, boolean isAnimVisibility) {
		Animator anim = ObjectAnimator.ofFloat(listView, "translationY", new float[] { 0.0f, -1.0f * getListHeight() });
		anim.setDuration(300);
		// A start delay is set only when positive; the one caller here passes 0.
		if (delay > 0) {
			anim.setStartDelay(delay);
		}
		// When true, the animation's start resets the tab arrows and its end hides the panel.
		final boolean hideOnFinish = isAnimVisibility;
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(
					android.animation.Animator animation) {
				if(hideOnFinish) {
					initTextViews();
				}
			}

			@Override
			public void onAnimationRepeat(
					android.animation.Animator animation) {
				
			}

			@Override
			public void onAnimationEnd(
					android.animation.Animator animation) {
				if(hideOnFinish) {
					listll.setVisibility(View.GONE);	
				}
			}
			@Override
			public void onAnimationCancel(
					android.animation.Animator animation) {
				
			}
		});
		return anim;
	}

	private ListAdapter getListAdapter() {
		if (adapter == null) {
			adapter = new ListAdapter();
		}
		return adapter;
	}
	
	/**
	 * Looks up the position of the item's tab in childrens.
	 */
	private void updateSelectedTitle(FilterBarItem barItem, String selectedValue) {
		int i = getSelectedTitlePos(barItem);
		// A tab not found (-1) leaves every title unchanged; a found one gets the value as its
		// whole text.
		if (i >= 0 && childrens.get(i) != null) {
			TextView titleTv = (TextView) childrens.get(i).findViewById(R.id.filter_item_title);
			if (titleTv != null) {
				titleTv.setText(selectedValue);
			}
		}
	}
	
	private int getSelectedTitlePos(FilterBarItem barItem) {
		for (int i = 0; i < childrens.size(); i++) {
			// Matches by equals against the tab's tag and returns the first match.
			if (barItem.equals(childrens.get(i).getTag())) {
				return i;
			}
		}
		return -1;
	}

	private int getListHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int count = getListAdapter().getCount();
		// Rows are taken as 44 dp each with a divider between each pair, so n rows add n - 1
		// divider heights.
		return (int) (count * Display.dipToPixels(44, dm) + (count - 1) * listView.getDividerHeight());
	}

	private void initTextViews() {
		for (View view : childrens) {
			TextView tv = (TextView) view.findViewById(R.id.filter_item_title);
			FilterBarItem item = (FilterBarItem) view.getTag();
			if (item != null && tv != null) {
				switch (item.getType()) {
				// Only type 1 tabs are reset here; type 2 tabs keep their checkbox state.
				case 1:
					setSelectTypeNormalIcon(tv);
					break;
				}
			}
		}
	}

	private void setSelectTypeNormalIcon(TextView v) {
		Drawable icon = getResources().getDrawable(R.drawable.btn_down_weekend);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		v.setCompoundDrawables(null, null, icon, null);
		v.setTextColor(ColorUtil.getColor(R.color.font_main));
	}

	private void setSelectTypeCheckedIcon(TextView textView) {
		Drawable icon = getResources().getDrawable(R.drawable.btn_up_on_weekend);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		textView.setCompoundDrawables(null, null, icon, null);
		textView.setTextColor(ColorUtil.getColor(R.color.brand_color));
	}

	private void setCheckableTypeNormalIcon(TextView v) {
		Drawable icon = getResources().getDrawable(R.drawable.checkbox_weekend);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		v.setCompoundDrawables(null, null, icon, null);
		v.setTextColor(ColorUtil.getColor(R.color.font_main));
	}

	private void setCheckableTypeCheckedIcon(TextView v) {
		Drawable icon = getResources().getDrawable(R.drawable.checkbox_on_weekend);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		v.setCompoundDrawables(null, null, icon, null);
	}
	
	/**
	 * Output has the form {"list": [a,b]}. Strings are appended as is until one adds text; later
	 * empty strings are dropped along with their comma.
	 */
	public String getQueryString() {
		String qureyString = "{\"list\": [";
		// For items giving "", "a", "" and "b": the first "" leaves the opening unchanged, "a" is
		// added without a comma, the later "" is dropped and "b" gets one, giving {"list": [a,b]}.
		for (int i = 0; i < datas.size(); i++) {
			if (qureyString.equals("{\"list\": [")) {
				qureyString += datas.get(i).getQueryJsonStr();
			} else {
				String subString = TextUtils.isEmpty(datas.get(i).getQueryJsonStr()) ? "" : "," + datas.get(i).getQueryJsonStr();
				qureyString += subString;
			}
		}
		return qureyString += "]}";
	}
	
	private void initAllBarDatas() {
		for (FilterBarItem item : datas) {
			item.initAllSubItems();
			// Each item's sub items are reset by initAllSubItems, then type 1 items choose their
			// first entry.
			if (item.getType() == 1) {
				item.chooseItem(0);
			}
		}
	}

	public void chooseCate(String query, FilterBarItem weekendBarItem) {
		// Tabs are rebuilt and selections reset before the query is selected and written into the
		// tab's title, which otherwise the rebuild would overwrite.
		initWeekendBar();
		initAllBarDatas();
		// The adapter is set during init, so this runs for any built bar; weekendBarItem must not
		// be null, since equals is called on it.
		if (adapter != null) {
			for (FilterBarItem barItem : datas) {
				if (weekendBarItem.equals(barItem)) {
					barItem.selectItem(query);
					break;
				}
			}
		}
		updateSelectedTitle(weekendBarItem, query);
		if (uiCallBack != null) {
			uiCallBack.onBarListItemViewClicked(weekendBarItem);
		}
	}
	
	/**
	 * Shows the sub items of the type 1 tab last opened; item remembers that tab for the title
	 * update and the callback.
	 */
	public class ListAdapter extends BaseAdapter {
		private List<FilterBarItem.WeekendBarSubItem> listValues = new ArrayList<FilterBarItem.WeekendBarSubItem>();
		private FilterBarItem item;
		
		public void setDatas(FilterBarItem subItem) {
			item = subItem;
			listValues.clear();
			// A null item or name list leaves the adapter empty.
			if (item != null && subItem.getNameList() != null) {
				listValues.addAll(item.getNameList());
			}
			notifyDataSetChanged();
		}
		
		public ListAdapter() {
			
		}
		public ListAdapter(FilterBarItem item) {
			setDatas(item);
		}
		
		@Override
		public int getCount() {
			return listValues == null ? 0 : listValues.size();
		}
		
		@Override
		public Object getItem(int position) {
			return listValues.get(position);
		}
		
		public List<FilterBarItem.WeekendBarSubItem> getDatas() {
			return listValues;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = holder.getView(parent);
			}
			// A recycled row carries the ViewHolder that its getView stored in its tag.
			holder = (ViewHolder) convertView.getTag();
			FilterBarItem.WeekendBarSubItem subItem = listValues.get(position);
			holder.textView.setText(subItem.getName());
			if (subItem.isChecked()) {
				holder.textView.setTextColor(ColorUtil.getColor(R.color.brand_color));
				holder.view.setBackgroundColor(ColorUtil.getColor(R.color.v30_list_item_selected_bg));
			} else {
				holder.textView.setTextColor(ColorUtil.getColor(R.color.font_main));
				holder.view.setBackgroundColor(ColorUtil.getColor(R.color.white));
			}
			
			// The listener is replaced on each bind so it uses this row's current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unchecks every row before checking the tapped one, so each list keeps a
					// single choice.
					initAllDatas();
					listValues.get(position).setChecked(true);
					updateSelectedTitle(item, listValues.get(position).getName());
					hideListView();
					if (uiCallBack != null) {
						uiCallBack.onBarListItemViewClicked(item);
					}
				}
			});
			return convertView;
		}
		
		public void initAllDatas() {
			for (FilterBarItem.WeekendBarSubItem bottomBarItem : getDatas()) {
				bottomBarItem.setChecked(false);
			}
		}
		class ViewHolder {
			public TextView textView;
			private View view;
			public View getView(ViewGroup parent) {
				// Inflated against the parent for its layout params but not attached, as the
				// ListView adds the row itself.
				view = LayoutInflater.from(context).inflate(R.layout.filter_order_widget_item_layout, parent, false);
				textView = (TextView) view.findViewById(R.id.list_item_tv);
				view.setTag(this);
				return view;
			};
		}
	}
}
