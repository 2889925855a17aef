/*
 * Lists destinations grouped by country, two per row, and opens journey settings for the
 * destination tapped. onCreate builds the model with the fragment's request handler; building the
 * view calls loadData, and results come back through onHandleData or onHandleErr keyed by the
 * request id's value. The adapter keeps the country groups and, inside getCount, flattens them
 * into row cells of one or two destinations, the first cell of each country carrying its name as a
 * header. Pull-to-refresh asks the model for items again, and the adapter's own refresh request
 * calls the model's onStart.
 */
package com.dallarel.app.module.journey;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.journey.JourneyDest;
import com.dallarel.app.model.journey.GetJourneyDestListModel;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.app.widget.TornerexDragableListView.DragableListViewCallBack;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectJourneyDestFragment extends BaseFragment 
{
	/**
	 * Package-visible because the adapter calls model.onStart from requestRefreshData.
	 */
	GetJourneyDestListModel model;
	private DestAdatper adapter;
	private TornerexDragableListView listView;
	private LoadingView loadingView;

	/**
	 * Refresh re-requests the items; a load-more request only calls onStop, and the more view is
	 * hidden at setup.
	 */
	private DragableListViewCallBack callback = new DragableListViewCallBack() {
		
		@Override
		public void onRequestMore() {
			model.onStop();
		}
		
		@Override
		public void onRefresh() {
			model.requestItems();
		}
	};

	@Override
	public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.journey_select_dest_fragment, container, false);
		listView = (TornerexDragableListView) view.findViewById(R.id.select_dest_listview);
		listView.initListView(callback);
		listView.hideMoreView();
		
		loadingView = (LoadingView) view.findViewById(R.id.journey_loading_view);

		loadData();
		return view;
	}
	
	public void loadData() {
		// Shows the loading state until onHandleData or onHandleErr reports back.
		loadingView.loading();
		model.requestItems();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The model must exist before the view is built, since onCreateViewDelegate calls loadData.
		model = new GetJourneyDestListModel(reqHandler);
	}

	@Override
	public void onHandleData(AbstractProxyId pId) {
		// The loading view is marked done for any id, before the switch checks it.
		loadingView.ok();
		switch (pId.getValue()) {
		case 23002:
			listView.setVisibility(View.VISIBLE);
			if(adapter == null) {
				// The first result creates the adapter and sets it on the list; later results only
				// replace its destinations.
				adapter = new DestAdatper(this, model.getItemsCopy());
				listView.setAdapter(adapter);
			} else {
				adapter.setDests(model.getItemsCopy());
			}
			listView.refreshFinished(model.isLoading());
			break;
		case 23003:
			// Ends the adapter's refresh state, then swaps in the model's new copy of the items.
			adapter.notifyRefreshComplete();
			adapter.setDests(model.getItemsCopy());
			adapter.notifyDataSetChanged();
			
			listView.refreshFinished(model.isLoading());
			break;
		default:
			break;
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId pId, int errcode, String errMsg) {
		switch (pId.getValue()) {
		case 23002:
			// Only id 23002 shows the error state; refreshFinished runs for every id so a
			// pull-to-refresh always ends.
			loadingView.error();
			break;
		default:
			break;
		}
		listView.refreshFinished(model.isLoading());
	}

	/**
	 * Caches a row's two cell views and header text; stored as the row's tag.
	 */
	static class DestViewHolder {
		public View leftCell;
		public View rightCell;
		public TextView headerText;
		final SelectJourneyDestFragment fragment;
		DestViewHolder(SelectJourneyDestFragment f){
			fragment = f;
		}
	}

	static class DestAdatper extends AdapterRefreshAndMore {
		
		/**
		 * One list row: isHeader is set only on the first row of a country, and beans holds one or
		 * two destinations.
		 */
		static class CellData {
			public boolean isHeader;
			public String countryName;
			public List<DestBean> beans;
			CellData(){
				beans = new ArrayList<DestBean>();
			}
		}
		
		private List<JourneyDest> dests = new ArrayList<JourneyDest>();
		/**
		 * Rebuilt from dests on each getCount call; getItem reads from it.
		 */
		private List<Object> cells = new ArrayList<Object>();
		
		final SelectJourneyDestFragment fragment;
		public DestAdatper(SelectJourneyDestFragment f, List<?> dests2) {
			super();
			this.fragment = f;
			// The cast is unchecked, so elements that are not JourneyDest fail only when getCount
			// reads them.
			setDests((List<JourneyDest>)dests2);
		}

		@Override
		protected void requestRefreshData() {
			fragment.model.onStart();
		}

		@Override
		protected void requestMoreData(int lastItem) {
			
		}

		@Override
		public int getCount() {
			// getItem depends on this rebuild, so it only returns rows created by the most recent
			// getCount call.
			cells.clear();
			if(dests == null || dests.size() == 0) {
				return 0;
			}
			
			int count = 0;
			for(int j = 0; j<dests.size(); j++) {
				JourneyDest dest = dests.get(j);
				// A country with a null list adds no rows, not even a header.
				if(dest.destList == null) {
					continue;
				}
				CellData data = null;
				for(int i = 0; i<dest.destList.length; i++) {
					// Each even index starts a new cell; e.g. 5 destinations give cells [d0,d1]
					// (header), [d2,d3], [d4], which matches ceil(5/2) = 3, and an empty array
					// gives none.
					if(i % 2 == 0) {
						data = new CellData();
						if(i == 0) {
							data.countryName = dest.countryName;
							data.isHeader = true;
						}
						cells.add(data);
					}
					data.beans.add(dest.destList[i]);
				}
				count += (int)Math.ceil((float)dest.destList.length / 2.00f);
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return cells.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getRefreshAndMoreView(int position, View convertView,
				ViewGroup parent) {
			View view;
			DestViewHolder holder;

			if (convertView == null) { 
				view = LayoutInflater.from(fragment.getActivity()).inflate(
						R.layout.journey_select_cell, null);
				holder = new DestViewHolder(fragment);
				holder.leftCell = view.findViewById(R.id.tornerex_select_left_cell);
				holder.rightCell = view.findViewById(R.id.tornerex_select_right_cell);
				holder.headerText = (TextView) view.findViewById(R.id.tornerex_select_cell_text);
				// Cells are square: with a 1080px screen at density 3, (1080 − 90) / 2 = 495px
				// high.
				int width = (DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(30))/2;
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.leftCell.getLayoutParams();
				params.height = width;
				holder.leftCell.setLayoutParams(params);
				
				params = (LinearLayout.LayoutParams) holder.rightCell.getLayoutParams();
				params.height = width;
				holder.rightCell.setLayoutParams(params);
				
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (DestViewHolder) view.getTag();
			}

			bindCell(holder, (CellData)getItem(position), view);
			return view;
		}

		private void bindCell(DestViewHolder holder, CellData item, View view) {
			View v = view.findViewById(R.id.tornerex_select_cell_layout);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
			// A header row shows the country name with no top margin; other rows clear the text
			// and get a 10dp gap.
			if(item.isHeader) {
				holder.headerText.setVisibility(View.VISIBLE);
				holder.headerText.setText(item.countryName);
				params.topMargin = 0;
			} else {
				holder.headerText.setVisibility(View.GONE);
				holder.headerText.setText("");
				params.topMargin = DeviceConfig.dpToPx(10);
			}
			v.setLayoutParams(params);
			
			bindDest(holder.leftCell, item.beans.get(0));

			// A one-destination row makes the right cell INVISIBLE rather than GONE, so it still
			// takes up its space.
			if(item.beans.size() == 2) {
				holder.rightCell.setVisibility(View.VISIBLE);
				bindDest(holder.rightCell, item.beans.get(1));
			} else {
				holder.rightCell.setVisibility(View.INVISIBLE);
			}
			// The row itself takes no clicks; only the two cells open a destination.
			view.setOnClickListener(null);
		}
		
		private void bindDest(View view, final DestBean bean) {
			TextView nameText = (TextView) view.findViewById(R.id.cell_text);
			TextView descText = (TextView) view.findViewById(R.id.cell_engtext);
			ImageView img = (ImageView) view.findViewById(R.id.cell_img);
			nameText.setText(bean.getName());
			descText.setText(bean.getDescription());
			// ApiConfig builds the image address from the bean's domain and path.
			ImageLoader.displayImage(ApiConfig.getPicUrl(bean.getPicDomain(), bean.getPicUrl()), img);
			// The listener is rebuilt on each bind so that a recycled cell opens its current bean.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					fragment.startJourneySetting(bean);
				}
			});
		}

		/**
		 * A null list clears the destinations; both paths notify, which recounts cells through
		 * getCount.
		 */
		public void setDests(List<JourneyDest> dests2) {
			if(dests2 == null){
				dests.clear();
				notifyDataSetChanged();
				return;
			}

			dests.clear();
			dests.addAll(dests2);

			notifyDataSetChanged();
		}
		
	}
	
	/**
	 * The bean goes in as the "dest" extra, and the activity starts it with request code 1291, so
	 * the result goes to the activity rather than to this fragment.
	 */
	protected void startJourneySetting(DestBean bean) {
		Intent intent = new Intent(getActivity(), JourneySettingActivity.class);
		intent.putExtra("dest", bean);
		getActivity().startActivityForResult(intent, 1291);
	}
}
