/*
 * Builds a flat list for a ListView: setData copies the data, groups consecutive entries by the
 * uppercased sort key a subclass supplies, and records each header's row in sectionIndexMap.
 * getView inflates and recycles destination rows and Section headers as two view types, and
 * forwards a tap on a destination row to the DestItemSelectedListener with the item and its row.
 * getSectionName, getSectionHeaderPosition and getPositionForSection convert between rows and
 * section keys.
 */
package com.dallarel.app.module.localdeal;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallarel.app.R;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;
import com.dallarel.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class DestListBaseAdapter<T extends Parcelable> extends
		BaseAdapter {
	protected int headerCount = 0;
	/**
	 * Copy of the caller's list; items is the flat list actually shown, mixing Section and T
	 * objects.
	 */
	protected List<T> data = new ArrayList<T>();
	protected List<Object> items;
	/**
	 * Section key to the row of its header in items; keys are uppercased sort keys or #.
	 */
	protected HashMap<String, Integer> sectionIndexMap = new HashMap<String, Integer>();
	protected Context context;
	protected DestItemSelectedListener<T> itemSelectedListener;

	public DestListBaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setData(List<T> data) {
		if(data==null){
			this.data.clear();
		}else{
			this.data.clear();
			this.data.addAll(data);
		}
		this.notifyDataSetChanged();
		this.items = new ArrayList<Object>();
		if (data != null) {
			this.headerCount = this.items.size();
			
			String lastInitial = "";
			for (T dest : data) {
				String firstLetter = getSortKey(dest).toUpperCase(Locale.UK);
				
				// 如果首字母不是a-z或A-Z，则置为#
				if (!isAlphabetic(firstLetter)) {
					firstLetter = "#";
				}
				// A header is added only when the key differs from the previous one, so input is
				// expected sorted; a run B, S, B yields two B headers and the map keeps the later
				// row.
				if (!firstLetter.toUpperCase().equals(
						lastInitial.toUpperCase())) {
					Section section = new Section(this, firstLetter);
					this.items.add(section);
					sectionIndexMap.put(firstLetter, this.items.size() - 1);
				}
				this.items.add(dest);
				lastInitial = firstLetter;
			}
		}
	}

	protected boolean isAlphabetic(String s) {
		char c = s.charAt(0);
		if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
			return true;
		return false;
	}

	@Override
	public int getCount() {
		return (this.items == null ? 0 : this.items.size());
	}

	@Override
	public Object getItem(int position) {
		if (this.items == null || this.items.size() == 0) {
			return null;
		}
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is a destination row and type 1 a Section header, matching getItemViewType, so a
		// recycled view always has the layout its row needs.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (getItem(position) instanceof Section ? 1 : 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (getItemViewType(position) == 0) {

			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.dest_list_item, null);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DeviceConfig.dpToPx(48));
				view.setLayoutParams(layoutParams);
				ViewHolder holder = new ViewHolder(
						this);
				holder.nameView = ((TextView) view
						.findViewById(R.id.searchResultItemTitle_search_item_title));
				holder.detailView = ((TextView) view
						.findViewById(R.id.searchResultItemName_search_item_name));
				holder.regionView = ((TextView) view
						.findViewById(R.id.searchResultItemRequiredname_list_item_requiredname));
				view.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) view
					.getTag();
			// item and position are captured on every bind, so a recycled row reports the entry it
			// currently shows.
			final T item = (T) getItem(position);
			holder.nameView.setText(getItemName(position));
			holder.regionView.setText(getItemRegion(position));
			holder.detailView.setText(getItemDetail(position));

			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (DestListBaseAdapter.this.itemSelectedListener != null)
						DestListBaseAdapter.this.itemSelectedListener
								.onItemSelected(item, position);
				}
			});
			ViewUtil.expandTouchArea(view, holder.detailView);
		} else {
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.dest_list_section, null);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DeviceConfig.dpToPx(22));
				view.setLayoutParams(param);
				view.setBackgroundColor(ColorUtil.getColor2(R.color.dest_section_header_bg));
			}

			Section section = (Section) this.getItem(position);
			TextView tv = (TextView) view.findViewById(R.id.mTrip_weekday);
			// Header views carry no holder, so the TextView is looked up on each bind.
			tv.setText(section.letter);
		}
		return view;
	}

	protected abstract String getItemName(int position);

	public abstract String getSortKey(T data);

	protected abstract String getItemRegion(int position);

	protected abstract String getItemDetail(int position);

	public void setOnItemSelectedListener(
			DestItemSelectedListener<T> itemSelectedListener) {
		this.itemSelectedListener = itemSelectedListener;
	}

	/**
	 * Maps any row to its section's header row through getSectionName; -1 when that key has no
	 * header.
	 */
	public int getSectionHeaderPosition(int chindPosition) {
		String key = getSectionName(chindPosition);
		int pos;
		if (sectionIndexMap.containsKey(key)) {
			 pos = sectionIndexMap.get(key);
		} else {
			pos = -1;
		}
		return pos;
	}

	public String getSectionName(int index) {
		if (getItem(index) instanceof Section) {
			return getItem(index) == null ? "" : ((Section) getItem(index)).letter;
		} else {
			// Data rows rebuild the key exactly as setData did, including the # fallback, so it
			// matches sectionIndexMap.
			String key = getSortKey((T) getItem(index)).toUpperCase(Locale.UK);
			return isAlphabetic(key) ? key : "#";
		}
	}

	/**
	 * Returns the header row for a key such as B or #, or -1 when there is none.
	 */
	public int getPositionForSection(String key) {
		int position;
		if (sectionIndexMap.containsKey(key)) {
			position = sectionIndexMap.get(key);
		} else {
			position = -1;
		}
		return position;
	}

	public abstract interface DestItemSelectedListener<T>
	{
	  public abstract void onItemSelected(T item, int position);
	}

	public static class Section {
		final DestListBaseAdapter adapter;
		public String letter;
		public boolean selected;

		public Section(DestListBaseAdapter adapter, String letter) {
			this.adapter = adapter;
			this.selected = false;
			this.letter = letter;
		}
	}

	static class ViewHolder
	{
	  public TextView nameView;
	  public TextView detailView;
	  public TextView regionView;

	 final DestListBaseAdapter  adapter ;
	  ViewHolder(DestListBaseAdapter adapter ) {
		  this.adapter=adapter;
		}
	}
}
