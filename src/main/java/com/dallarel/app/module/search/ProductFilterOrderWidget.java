/*
 * A filter bar with two drop-down tabs, category and sort order, that share one ListView, plus a
 * toggle button for a date filter. Tapping a tab loads that tab's labels into the shared
 * ListAdapter and sets listType so rows know which selection to highlight, then toggles the list
 * panel. Arrow icons and tab title colours are then recomputed from the panel's visibility, so the
 * visibility must change before they are refreshed. Row taps report the choice to the
 * OnFilterOrderDoneListener, update the tab text and selected index, and close the panel.
 * setOrderNames must be called before the order tab is opened, since its labels are read from the
 * stored OrderTypeBean array.
 */
package com.dallarel.app.module.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.R;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.Arrays;

public class ProductFilterOrderWidget extends RelativeLayout implements View.OnClickListener {

	Context context;
	/**
	 * Index of the highlighted row in each list. ListAdapter.getView reads it, and
	 * RowClickListener writes it after a pick.
	 */
	int cateSelectedPos = 0;
	int orderSelectedPos = 0;
	ImageView cateImg, orderImg;
	private View categoryView, orderView, calendarFilterView, lastLine, listViewll;
	private TextView filterTv;
	private ImageView filterImg;
	private boolean checked = false;

	// 0 -> category type, 1 -> order type
	int listType = 0;
	private static final int TYPE_CATEGORY = 0;
	private static final int TYPE_ORDER = 1;

	private ListView list;
	/**
	 * The adapter is built with this widget so its rows can read listType, the selected indexes
	 * and the listener directly.
	 */
	private ListAdapter adapter = new ListAdapter(this);

	private String categoryNames[];
	boolean categorySelectedValues[];
	/**
	 * The order list is built from these labels in array order, so a row position indexes straight
	 * back into this array to get the value reported to the listener.
	 */
	OrderTypeBean[] orderNames;
	private boolean categoryValues[];

	TextView categoryTv, orderTv;
	private View firstView;

	OnFilterOrderDoneListener listener;

	public void setListener(OnFilterOrderDoneListener listener) {
		this.listener = listener;
	}

	public ProductFilterOrderWidget(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ProductFilterOrderWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ProductFilterOrderWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public ProductFilterOrderWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Clearing earlier children keeps a repeated call from stacking two copies of the layout.
		if (getChildCount() > 0)
			removeAllViews();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The layout is inflated with no parent, so its size comes from the MATCH_PARENT by
		// WRAP_CONTENT params passed to addView below.
		View v = LayoutInflater.from(context).inflate(com.dallarel.R.layout.product_filter_order_layout, null);
		categoryView = v.findViewById(com.dallarel.R.id.tv_category_layout);
		orderView = v.findViewById(com.dallarel.R.id.tv_order_layout);
		calendarFilterView = v.findViewById(R.id.tv_filter_layout);
		lastLine = v.findViewById(R.id.tv_filter_line);

		listViewll = v.findViewById(R.id.category_list_ll);
		cateImg = (ImageView) v.findViewById(R.id.category_img);
		orderImg = (ImageView) v.findViewById(R.id.order_img);
		filterImg = (ImageView) v.findViewById(R.id.filter_img);
		categoryTv = (TextView) v.findViewById(R.id.tv_category);
		orderTv = (TextView) v.findViewById(R.id.tv_order);

		firstView = v.findViewById(com.dallarel.R.id.tv_filter_layout_left);

		filterTv = (TextView) v.findViewById(R.id.tv_filter);
		filterTv.setText("按日期筛选");

		list = (ListView) v.findViewById(com.dallarel.R.id.list);
		list.setAdapter(adapter);

		// All four targets route to onClick. A tap on the list container outside the rows closes
		// the panel.
		categoryView.setOnClickListener(this);
		orderView.setOnClickListener(this);
		listViewll.setOnClickListener(this);
		calendarFilterView.setOnClickListener(this);
		addView(v, params);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case com.dallarel.R.id.tv_category_layout:
				handleCategoryList();
				break;

			case com.dallarel.R.id.tv_order_layout:
				handleOrderList();
				break;

			case R.id.tv_filter_layout:
				handleCalendarView();
				break;

			case R.id.category_list_ll:
				hideListViewLl();
				break;

			default:
				break;
		}
	}
	
	/**
	 * Hides the date filter button together with its separator line view.
	 */
	public void hideCalendarBtn() {
		calendarFilterView.setVisibility(GONE);
		lastLine.setVisibility(GONE);
	}
	
	public void hideCateBtn() {
		categoryView.setVisibility(GONE);
		firstView.setVisibility(GONE);
	}

	/**
	 * While the panel is hidden, both titles use colour H whatever the arguments are. Otherwise
	 * the tab passed as true gets C2; for example, an open category panel calls (true, false),
	 * giving category C2 and order H.
	 */
	private void updateTitleColor(boolean cate, boolean order) {
		if (listViewll.getVisibility() == GONE) {
			categoryTv.setTextColor(ColorUtil.getColor2(R.color.H));
			orderTv.setTextColor(ColorUtil.getColor2(R.color.H));
		} else {
			if (cate) {
				categoryTv.setTextColor(ColorUtil.getColor2(R.color.C2));
			} else {
				categoryTv.setTextColor(ColorUtil.getColor2(R.color.H));
			}
			if (order) {
				orderTv.setTextColor(ColorUtil.getColor2(R.color.C2));
			} else {
				orderTv.setTextColor(ColorUtil.getColor2(R.color.H));
			}
		}
	}

	/**
	 * listType and items are set before the toggle, so the rows redrawn by notifyDataSetChanged
	 * highlight cateSelectedPos.
	 */
	private void handleCategoryList() {
		listType = 0;
		adapter.setItems(categoryNames);
		// For example, with the order panel open, tapping the category tab swaps the items to
		// categories but the toggle closes the panel, so a second tap is needed to show them.
		handleListView();
		updateImage(cateImg);
		updateTitleColor(true, false);
	}

	/**
	 * Shows an up arrow while the panel is visible and a down arrow while it is gone, so it must
	 * be called after the visibility changes.
	 */
	final void updateImage(ImageView imageView) {
		if (imageView != null) {
			if (listViewll.getVisibility() == GONE)
				imageView.setImageResource(com.dallarel.R.drawable.ic_arrow_bottom);
			else
				imageView.setImageResource(com.dallarel.R.drawable.ic_arrow_top);
		}
	}

	private void handleOrderList() {
		listType = 1;
		adapter.setItems(getOrderStrings());
		handleListView();
		updateImage(orderImg);
		updateTitleColor(false, true);
	}

	final void hideListViewLl() {
		listViewll.setVisibility(GONE);
		updateTitleColor(false, false);

		updateImage(orderImg);
		updateImage(cateImg);

	}

	/**
	 * On closing, both arrows are reset to down, because the caller refreshes only the tapped
	 * tab's arrow.
	 */
	private void handleListView() {

		if (listViewll.getVisibility() == GONE) {
			listViewll.setVisibility(View.VISIBLE);
		} else {
			listViewll.setVisibility(GONE);
			initImageViews();
		}

	}

	private void initImageViews() {
		if (cateImg != null)
			cateImg.setImageResource(R.drawable.ic_arrow_bottom);
		if (orderImg != null)
			orderImg.setImageResource(R.drawable.ic_arrow_bottom);
	}

	/**
	 * Flips the date flag, closes any open panel, resets both tabs, then swaps the filter icon and
	 * reports the new state. Starting from false, the first tap reports true.
	 */
	private void handleCalendarView() {
		checked = !checked;

		listViewll.setVisibility(GONE);
		updateTitleColor(false, false);

		updateImage(orderImg);
		updateImage(cateImg);
		filterImg.setImageResource(checked ? R.drawable.ic_filter_all_selected : R.drawable.ic_filter_all_normal);
		if (listener != null) {
			listener.onCalendarFilterChanged(checked);
		}
	}

	/**
	 * Row i of the order list matches orderNames[i], which RowClickListener relies on.
	 */
	private String[] getOrderStrings() {
		String[] res = new String[orderNames.length];
		for (int i = 0; i < orderNames.length; i++) {
			res[i] = orderNames[i].getLabel();
		}
		return res;
	}

	/**
	 * Null is treated as empty. A copy is stored, so later changes to the caller's array do not
	 * reach the list. The selection flags are resized to match, and the tab shows the first name.
	 */
	public void setCategoryNames(String[] categoryNames) {
		if (categoryNames == null) {
			categoryNames = new String[0];
		}
		this.categoryNames = Arrays.copyOf(categoryNames, categoryNames.length);
		categorySelectedValues = new boolean[this.categoryNames.length];
		if (this.categoryNames.length > 0) {
			categoryTv.setText(categoryNames[0]);
		}
	}

	/**
	 * Shows the label of the first entry whose selected flag is set and records its index. With
	 * flags false, true, true it picks index 1; if none is set, orderTv and orderSelectedPos keep
	 * their earlier values.
	 */
	public void setOrderNames(OrderTypeBean[] orderNames) {
		this.orderNames = orderNames;
		for (int i = 0; i < orderNames.length; i++) {
			if (this.orderNames[i].selected) {
				orderTv.setText(this.orderNames[i].getLabel());
				orderSelectedPos = i;
				break;
			}
		}
	}

	/**
	 * Clears every category flag before RowClickListener marks the picked one, so exactly one ends
	 * up true.
	 */
	final void initCateSelectedValues() {
		for (int i = 0; i < categorySelectedValues.length; i++) {
			categorySelectedValues[i] = false;
		}
	}

	public static class ListAdapter extends BaseAdapter {
        String[] items;
        final ProductFilterOrderWidget widget;

        public ListAdapter(ProductFilterOrderWidget widget) {
            this.widget = widget;
        }

        public void setItems(String[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null items give zero rows.
            return this.items == null ? 0 : this.items.length;
        }

        @Override
        public Object getItem(int position) {
            return this.items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and the ViewHolder stored as the view's tag saves repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = new ViewHolder(this).inflate(parent);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // A row is highlighted, with C2 text on H30, only when it is the selected index of the
            // list now shown; other rows get H on H36.
            if ((this.widget.listType == 0 && this.widget.cateSelectedPos == position) || (this.widget.listType == 1 && this.widget.orderSelectedPos == position)) {
                holder.titleView.setTextColor(ColorUtil.getColor2(R.color.C2));
                holder.rootView.setBackgroundColor(ColorUtil.getColor2(R.color.H30));
            } else {
                holder.titleView.setTextColor(ColorUtil.getColor2(R.color.H));
                holder.rootView.setBackgroundColor(ColorUtil.getColor2(R.color.H36));
            }
            holder.titleView.setText(this.items[position]);
            // A new listener is bound on every call because a recycled view can now sit at a
            // different position.
            convertView.setOnClickListener(new RowClickListener(this, position));
            return convertView;
        }

        static class RowClickListener implements View.OnClickListener {
            final ListAdapter adapter;
            final int position;

            RowClickListener(ListAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // A pick is applied only when a listener is set. A category pick reports the item
                // string, while an order pick reports the bean's int value rather than its label.
                if (this.adapter.widget.listType == 0) {
                    if (this.adapter.widget.listener != null) {
                        this.adapter.widget.listener.onCategorySelected(this.adapter.items[this.position]);
                        this.adapter.widget.categoryTv.setText(this.adapter.items[this.position]);
                        this.adapter.widget.initCateSelectedValues();
                        this.adapter.widget.categorySelectedValues[this.position] = true;
                        // hideListViewLl closes the panel first, so the updateImage call after it
                        // sets the down arrow.
                        this.adapter.widget.hideListViewLl();
                        // Stored after closing, so the next getView pass, when the panel reopens,
                        // highlights this row.
                        this.adapter.widget.cateSelectedPos = this.position;
                        this.adapter.widget.updateImage(this.adapter.widget.cateImg);
                    }
                } else if (this.adapter.widget.listener != null) {
                    this.adapter.widget.listener.onOrderTypeSelected(this.adapter.widget.orderNames[this.position].getValue());
                    this.adapter.widget.orderTv.setText(this.adapter.widget.orderNames[this.position].getLabel());
                    this.adapter.widget.hideListViewLl();
                    this.adapter.widget.orderSelectedPos = this.position;
                    this.adapter.widget.updateImage(this.adapter.widget.orderImg);
                }
            }
        }

        static class ViewHolder {
            final ListAdapter adapter;
            View rootView;
            public TextView titleView;

            ViewHolder(ListAdapter adapter) {
                this.adapter = adapter;
            }

            public View inflate(ViewGroup parent) {
                // Inflating against the parent with attachToRoot false applies the parent's layout
                // params while leaving the ListView to add the row itself.
                this.rootView = LayoutInflater.from(this.adapter.widget.context).inflate(R.layout.product_filter_order_list_item, parent, false);
                this.titleView = (TextView) this.rootView.findViewById(R.id.list_item_tv);
                this.rootView.setTag(this);
                return this.rootView;
            }
        }
	}

	/**
	 * Callbacks for date filter toggles, category name picks and order value picks.
	 */
	public interface OnFilterOrderDoneListener {
        void onCalendarFilterChanged(boolean checked);

        void onCategorySelected(String selectedCate);

        void onOrderTypeSelected(int type);
	}

	public static class OrderTypeBean {
        private String label;
        private int value;
        boolean selected;

        /**
         * selected is true when value equals defaultValue, so ("x", 2, 2) is selected and ("y", 3,
         * 2) is not. setOrderNames uses this flag to choose the initial tab text.
         */
        public OrderTypeBean(String label, int value, int defaultValue) {
            this.label = label;
            this.value = value;
            this.selected = defaultValue == this.value;
        }

        public String getLabel() {
            return this.label;
        }

        public int getValue() {
            return this.value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
	}
}
