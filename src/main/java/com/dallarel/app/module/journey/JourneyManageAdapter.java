/*
 * Backs a list of journey diary orders with two row layouts chosen by sale mode: a simple holder,
 * and a multi holder that also shows a date string and reports date changes through a listener.
 * The adapter keeps its own copy of the orders, replaced wholesale by setOrders, which refreshes
 * the list. Each row of either type records an analytics event on tap and opens the order's
 * offline page, passing whether the network is unavailable.
 */
package com.dallarel.app.module.journey;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.bean.journeyplan.JourneyDiaryOrder;
import com.dallarel.app.module.journey.holder.JourneyManageMultiViewHolder;
import com.dallarel.app.module.journey.holder.JourneyManageSimpleViewHolder;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.util.net.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class JourneyManageAdapter extends BaseAdapter{
	Context context;
	private String dateStr;
	/**
	 * Orders are copied into this list, so later changes to the caller's list show only after
	 * setOrders is called again.
	 */
	ArrayList<JourneyDiaryOrder> orders = new ArrayList<JourneyDiaryOrder>();
	private JourneyManageMultiViewHolder.OnChangeDateListener onChangeDateListener;

	/**
	 * Leaves the context, date string and listener null, so getView needs them set before rows are
	 * built.
	 */
	public JourneyManageAdapter()
	{
	}

	public JourneyManageAdapter(Context context,List<JourneyDiaryOrder> orders,String dateStr, JourneyManageMultiViewHolder.OnChangeDateListener onChangeDateListener)
	{
		this.context = context;
		this.dateStr = dateStr;
		this.onChangeDateListener = onChangeDateListener;
		setOrders(orders);
	}
	/**
	 * No refresh is triggered here; multi rows pick up the new date on their next getView.
	 */
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	public void setOrders(List<JourneyDiaryOrder> orders) {
		// A null list clears every order instead of failing.
		if(null != orders) {
			this.orders.clear();
			this.orders.addAll(orders);
		}else{
			this.orders.clear();
		}
		notifyDataSetChanged();

	}
	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public int getItemViewType(int position) {
		return getViewType(orders.get(position));
	}
	
	@Override
	public int getViewTypeCount() {
		// This must stay 2 to match getViewType, which returns only 0 or 1, since ListView keeps
		// one recycle pool per type.
		return 2;
	}

	@Override
	public Object getItem(int viewposition) {
		return orders.get(viewposition);
	}

	@Override
	public long getItemId(int viewposition) {
		// Ids are positions, so they change whenever setOrders reorders or replaces the data.
		return viewposition;
	}

	@Override
	public View getView(final int viewposition, View convertView, ViewGroup viewgroup) {
		switch (getItemViewType(viewposition)) {
			case 0:
				// ListView only passes a convertView of the same view type, so the holder cast
				// from its tag matches the case.
				if (convertView == null) {
					convertView = new JourneyManageSimpleViewHolder(context).getView();
				}
				((JourneyManageSimpleViewHolder)convertView.getTag()).setData(orders.get(viewposition));
				break;
			case 1: {
				if (convertView == null) {
					convertView = new JourneyManageMultiViewHolder(context,dateStr).getView();
				}
				JourneyManageMultiViewHolder viewHolder = (JourneyManageMultiViewHolder)convertView.getTag();
				// The listener and date are reapplied on every bind because a recycled row may
				// have been built with an older date string.
				viewHolder.setOnPlandateClickListener(onChangeDateListener);
				viewHolder.setDateStr(dateStr);
				viewHolder.setData(orders.get(viewposition));
				break;
			}
			default:
				break;
		}
		// Each bind installs a new listener that captures this position, so a recycled row opens
		// the order it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengUtil.trackEvent(context, "JournalAssistOrderClicked");
				// The last argument is true when no network is available, so the page is opened in
				// its offline mode.
				ModuleFactory.getInstance().openOfflinePage(context,orders.get(viewposition).getOrderId(),"from_journey",!NetUtil.isNetworkAvailable(context));
			}
		});
		return convertView;
	}

	// Sale mode 1 uses the simple layout, everything else the multi layout
	private  int getViewType(JourneyDiaryOrder journeyDiaryOrder) {
		return journeyDiaryOrder.getSaleMode() == 1 ? 0:1;
	}


}
