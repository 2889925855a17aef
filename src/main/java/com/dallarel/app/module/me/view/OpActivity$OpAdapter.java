package com.dallarel.app.module.me.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.R;
import com.dallarel.app.bean.GlobalConfigBean;

/**
 * Position 0 is the fixed row; position n shows activities[n - 1].
 */
public class OpActivity$OpAdapter extends BaseAdapter 
{
	GlobalConfigBean.Activity[] activities= null;
	public OpActivity$OpAdapter(OpActivity activity,GlobalConfigBean.Activity[] acts)
	{
		this.activity = activity;
		this.activities = acts;
	}
	
	final OpActivity activity;
	
	// the first row is a fixed entry followed by the configured activities
	@Override
	public int getCount()
	{
		// For example, 3 activities give 4 rows. acts must not be null.
		return activities.length+1;
	}
	
	@Override
	public Object getItem(int position)
	{
		return position == 0 ? null : activities[position - 1];
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		OpActivity$OpAdapter$OpActivityViewHolder holder = null; 
		if (convertView == null) {
			holder =new OpActivity$OpAdapter$OpActivityViewHolder(this);
			convertView =holder.createView();
		} else {
			holder = (OpActivity$OpAdapter$OpActivityViewHolder)convertView.getTag();
		}
		// Listeners are reassigned on every bind because rows are recycled.
		if(position == 0){
			holder.titleView.setText(R.string.set_with_traveler);
			holder.itemView.setOnClickListener(new OpActivity$OpAdapter$1(this));
		}else{
			GlobalConfigBean.Activity item = activities[position -1];
			holder.titleView.setText(item.title);
			holder.itemView.setOnClickListener(new OpActivity$OpAdapter$2(this, item));
		}
		// The divider is hidden only on the last row. It is set back to visible otherwise, since a
		// recycled view may have had it hidden.
		if(position == (getCount() -1)){
			holder.itemView.findViewById(R.id.op_activity_divider_line)
				.setVisibility(View.GONE);
		}else{
			holder.itemView.findViewById(R.id.op_activity_divider_line)
				.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
};
