/*
 * A profile list adapter over an owned copy of blocks. Only blocks of type 1 get a real row, built
 * and bound through ProfileCommonViewHolder. Every other type gets an empty View. The click
 * listener is handed to each holder when it is created.
 */
package com.dallarel.app.module.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.profile.ProfileBlockData;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends BaseAdapter {

	private List<ProfileBlockData> blocks = new ArrayList<ProfileBlockData>();
	private onProfileItemClicked itemClickListener;
	
	/**
	 * A null list just empties the adapter; the list view is told to redraw either way.
	 */
	public void setBlocks(List<ProfileBlockData> blocks) {
		this.blocks.clear();
		if(blocks != null) {
			this.blocks.addAll(blocks);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return blocks.size();
	}

	@Override
	public Object getItem(int position) {
		return blocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// With two view types, getItemViewType must return 0 or 1, since the list view only accepts view
		// types from 0 up to this count minus one.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Type 1 maps to view type 1 and every other type to 0, so recycled views only come back
		// for rows of the same kind.
		return blocks.get(position).getType() == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View targetView;
		switch(getItemViewType(position)) {
		case 1: {
			ProfileCommonViewHolder holder;
			if(convertView == null) {
				holder = new ProfileCommonViewHolder();
				// Only new holders get the listener, so setItemClickListener has to be called
				// before rows are built for those rows to report clicks.
				holder.setItemClickListener(itemClickListener);
				targetView = holder.createView();
			} else {
				targetView = convertView;
			}
			// For new and recycled views alike, the holder is read back from the view's tag, so
			// createView must leave it there.
			holder = (ProfileCommonViewHolder)targetView.getTag();
			ProfileBlockData item = blocks.get(position);
			holder.bindBlockData(item);
			break;
		}
		default: {
			// Other types get a new blank view on every call; it uses the application context and
			// is never reused.
			targetView = new View(DallarelApplication.getInstance().getApplicationContext());
		}
		}
		
		return targetView;
	}

	public void setItemClickListener(onProfileItemClicked listener) {
		itemClickListener = listener;
	}

	public interface onProfileItemClicked {
		public void onProfileItemClick(int type, String h5Url, String title);
	}
}
