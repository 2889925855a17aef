package com.dallarel.app.module.me.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.bean.profile.SnsItem;
import com.dallarel.app.module.me.presenter.BindSnsPresenter.BindSnsUiCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the list with its own copy of the items. Item ids are list positions.
 */
public class BindSnsActivity$SnsAdapter extends BaseAdapter{
	private List<SnsItem> items = new ArrayList<SnsItem>();
	BindSnsActivity$OnSnsItemClickedListener itemClickListener;
	final BindSnsActivity activity;

	public BindSnsActivity$SnsAdapter(BindSnsActivity activity){
		super();
		this.activity = activity;
	}
	public void setItems(List<SnsItem> newList){
		// Copies the entries, so later changes to the caller's list don't show here. A null list
		// empties the adapter.
		this.items.clear();
		if (newList != null){
			this.items.addAll(newList);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		if(convertView==null){
			BindSnsActivity$SnsAdapter$ViewHolder holder = new BindSnsActivity$SnsAdapter$ViewHolder(this);
			itemView = holder.createView();
		}else{
			itemView = convertView;
		}
		// convertView is always a row this adapter created, so its tag holds a ViewHolder.
		BindSnsActivity$SnsAdapter$ViewHolder tempHolder = (BindSnsActivity$SnsAdapter$ViewHolder) itemView.getTag();
		tempHolder.bind(items.get(position));
		return itemView;
	}
	
	/**
	 * Stored as OnSnsItemClickedListener, so BindSnsUiCallBack has to implement that interface.
	 */
	public void setItemClickListener(BindSnsUiCallBack listener){
		this.itemClickListener = listener;
	}

}
