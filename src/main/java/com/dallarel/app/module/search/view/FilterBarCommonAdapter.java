/*
 * Adapts a list of filter options to ListView rows that show a title and a description, coloring
 * each selected option's title with theme_color2 and the others with b1. setItems copies the given
 * entries into the adapter's own list and redraws. A row click first hands the clicked item to the
 * listener, then passes the whole list to FilterBarItemBean.initUnSelectedDest, marks the clicked
 * item selected and redraws, so bind recolors every visible row.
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
import com.dallarel.app.bean.product.FilterBarItemBean;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterBarCommonAdapter extends BaseAdapter {
	
	Context context = DallarelApplication.getInstance().getApplicationContext();
	
	List<FilterBarItemBean> items = new ArrayList<FilterBarItemBean>();
	
	public void setItems( List<FilterBarItemBean>  items) {
		// Clearing before copying means a null argument leaves the adapter empty rather than
		// keeping the old rows.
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

	OnListItemClickedListener listener;
	
	public interface OnListItemClickedListener {
		void onItemClicked(FilterBarItemBean item);
	}
	
	public void setOnListItemClickedListener(OnListItemClickedListener listener) {
		this.listener = listener;
	}
	
	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int id) {
		// The row position doubles as its id.
		return id;
	}

	@Override
	public View getView(final int location, View view, ViewGroup parent) {
		if(view == null) {
			ViewHolder holder = new ViewHolder(this);
			view = holder.createView(parent);
		}
		// Works for new and recycled rows alike, since createView stores the holder as the view's
		// tag.
		ViewHolder holder = (ViewHolder) view.getTag();
		
		holder.bind(items.get(location));
		
		// A fresh listener is set on each bind, so a recycled row acts on the position it now
		// shows, not the one it was created for.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener runs before the selection changes, so the item's selected flag
				// still holds its earlier value there.
				if(listener!= null) {
					listener.onItemClicked(items.get(location));
				}

				FilterBarItemBean.initUnSelectedDest(items);
				items.get(location).setSelected(true);
				notifyDataSetChanged();
			}
			
		});
		
		return view;
	}
	
	static class ViewHolder {
		private View rootView;
		private View divider;
		
		public TextView titleView;
		public TextView descriptionView;
		
		final FilterBarCommonAdapter adapter;
		ViewHolder(FilterBarCommonAdapter a) {
			adapter = a;
		}
		
		public View createView(ViewGroup parent) {
			rootView = LayoutInflater.from(adapter.context).inflate(R.layout.filterbar_common_item, parent, false);

			titleView = (TextView)rootView.findViewById(R.id.title);
			descriptionView = (TextView)rootView.findViewById(R.id.sub_title);
			divider = rootView.findViewById(R.id.bottom_divider);

			rootView.setTag(this);
			return rootView;
		}
		
		public void bind(FilterBarItemBean item) {
			titleView.setText(item.getTitle());
			descriptionView.setText(item.getDescripion());
			if(item.isSelected()) {
				titleView.setTextColor(ColorUtil.getColor2(R.color.theme_color2));
			} else {
				titleView.setTextColor(ColorUtil.getColor2(R.color.b1));
			}
		}
	}
}
