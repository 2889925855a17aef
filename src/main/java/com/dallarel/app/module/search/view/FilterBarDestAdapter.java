/*
 * Adapts a list of destinations to ListView rows, marking the selected one with theme_color2 text,
 * a white1 background and no divider, while other rows get b1 text, an f2 background and a visible
 * divider. Rows show the name for leaf destinations and the set name otherwise. A row click hands
 * the item to onDestClicked, passes the list to SearchFilterDestItem.initUnSelectedDest, marks the
 * clicked item selected and redraws. Binding a selected row also calls onDestSelected, so that
 * callback fires on every rebind of such a row, not only once per click.
 */
package com.dallarel.app.module.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterBarDestAdapter extends BaseAdapter {
	
	Context context = DallarelApplication.getInstance().getApplicationContext();
	
	List<SearchFilterDestItem> items = new ArrayList<SearchFilterDestItem>();
	
	public void setItems ( List<SearchFilterDestItem>  items) {
		this.items.clear();
		if(items != null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	OnDestListItemClickedListener listener;
	
	public interface OnDestListItemClickedListener{
		void onDestClicked(SearchFilterDestItem item);
		void onDestSelected(SearchFilterDestItem item);
	}
	
	public void setOnDestListItemClickedListener(OnDestListItemClickedListener listener) {
		this.listener = listener;
	}
	
	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * When true, selected rows get a two-space prefix like every other row; when false, they get a
	 * dot prefix instead.
	 */
	boolean indentPrefix;
	
	public FilterBarDestAdapter(boolean indentPrefix) {
		this.indentPrefix = indentPrefix;
	}
	
	@Override
	public View getView(final int location, View view, ViewGroup parent) {
		if(view == null) {
			ViewHolder holder = new ViewHolder(this);
			view = holder.createView(parent);
		}
		((ViewHolder) view.getTag()).bind(items.get(location));
		
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(listener!= null) {
					listener.onDestClicked(items.get(location));
				}

				SearchFilterDestItem.initUnSelectedDest(items);
				items.get(location).setSelected(true);
				// The redraw rebinds the visible rows, which in turn reports the newly selected
				// item through onDestSelected.
				notifyDataSetChanged();
			}
			
		});
		
		return view;
	}
	
	static class ViewHolder {
		private View rootView;
		private View divider;
		
		public TextView titleView;
		public TextView subtitleView;
		
		final FilterBarDestAdapter adapter;
		ViewHolder(FilterBarDestAdapter a) {
			adapter = a;
		}
		
		public View createView(ViewGroup parent) {
			rootView = LayoutInflater.from(adapter.context).inflate(R.layout.filterbar_common_item, parent, false);
			titleView = (TextView)rootView.findViewById(R.id.title);
			subtitleView = (TextView)rootView.findViewById(R.id.sub_title);
			divider = rootView.findViewById(R.id.divider);
			rootView.setTag(this);
			return rootView;
		}
		
		public void bind(SearchFilterDestItem item) {
			if(item.isSelected()) {

				// Scrolling or any later notifyDataSetChanged can repeat this call for the same
				// item.
				if(adapter.listener != null) {
					adapter.listener.onDestSelected(item);
				}
				
				titleView.setTextColor(ColorUtil.getColor2(R.color.theme_color2));
				if(adapter.indentPrefix) {
					titleView.setText("  " + (item.isLeafDest() ? item.getName() : item.getSetName()));
				} else {
					titleView.setText("· " + (item.isLeafDest() ? item.getName() : item.getSetName()));
				}
				// Each branch sets color, text, divider and background, because a recycled row
				// still carries whatever the previous item left there.
				divider.setVisibility(View.GONE);
				
				rootView.setBackgroundColor(adapter.context.getResources().getColor(R.color.white1));
				
			} else {
				titleView.setTextColor(ColorUtil.getColor2(R.color.b1));
				titleView.setText("  " + (item.isLeafDest() ? item.getName() : item.getSetName()));
				divider.setVisibility(View.VISIBLE);
				
				rootView.setBackgroundColor(adapter.context.getResources().getColor(R.color.f2));
			}
		}
	}
}
