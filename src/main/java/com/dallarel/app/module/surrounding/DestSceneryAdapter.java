/*
 * Adapts a Scenery array to the refresh-and-more list, building each row through
 * SceneryViewHolder. Pull-to-refresh becomes a WeekendModel request, and load-more paging always
 * ends at once.
 */
package com.dallarel.app.module.surrounding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.model.surrounding.WeekendModel;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.AdapterRefreshAndMore;

public class DestSceneryAdapter extends AdapterRefreshAndMore {
	
	private Scenery[] sceneryList;
	private Context context;
	private WeekendModel mModel;
	
	public DestSceneryAdapter (Context context, Scenery[] sceneryList) {
		this.context = context;
		this.sceneryList = sceneryList;
	}
	

	@Override
	public int getCount() {
		return sceneryList.length;
	}

	@Override
	public Object getItem(int position) {
		return sceneryList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getRefreshAndMoreView(int pos, View convertView, ViewGroup parent) {
		// The context given to the constructor must be an AndroidDallarelActivity for this cast.
		if(convertView == null) {
			SceneryViewHolder holder = new SceneryViewHolder((AndroidDallarelActivity)context);
			
			convertView = holder.getView();
		}
		
		// New and recycled rows are both read back through their tag, so the view from
		// holder.getView() must carry its holder as tag.
		SceneryViewHolder holder = (SceneryViewHolder) convertView.getTag();
		holder.setUpSceneryData(sceneryList[pos]);
		
		return convertView;
	}
	
	@Override
	protected void requestMoreData(int page) {
		// All items arrive in one array, so any page request ends paging immediately.
		notifyNoMoreData();
	}
	
	@Override
	protected void requestRefreshData() {
		// Without setmModel, a refresh does nothing. The response goes to the owning activity,
		// which builds a new adapter.
		if(mModel != null){
			mModel.requestItems();
		}
	}

	public void setmModel(WeekendModel mModel) {
		this.mModel = mModel;
	}
}
