/*
 * Lists destinations two per row. The array is copied when set, getCount rounds half its length
 * up, and each row's holder binds the pair at indexes 2p and 2p+1, or only the left one for a
 * trailing odd entry. A click on either half opens that destination through TUrlActionHandler.
 * Refresh and load-more requests do nothing here.
 */
package com.dallarel.app.module.surrounding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.localdeal.TwoDestInLineViewHolder;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.widget.AdapterRefreshAndMore;

import java.util.Arrays;

public class DestListAdapter extends AdapterRefreshAndMore {

	private Context context;
	DestBean[] beans;
	public DestListAdapter(Context context, DestBean[] values) {
		this.context = context;
		setBeans(values);
	}
	
	public void setBeans(DestBean[] arr) {
		if (arr == null) {
			arr = new DestBean[0];
		}
		// Copying means later writes to the caller's array slots do not change the rows, and a
		// null input becomes an empty array with zero rows.
		this.beans = Arrays.copyOf(arr, arr.length);
		notifyDataSetChanged();
	}

	// two destinations per row
	@Override
	public int getCount() {
		// Five beans give 5 / 2 = 2 rows, plus one for the odd remainder, so 3.
		int size = beans.length / 2;
		if (beans.length % 2 != 0) size++;
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns only the left destination of the row.
		return beans[position * 2];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void requestMoreData(int curpos) {
	}

	@Override
	protected void requestRefreshData() {
	}

	final void openDest(DestBean bean, boolean federal, ClickReferData crD) {
		TUrlActionHandler.invokeSingleDestination(context, bean, federal, crD, false);
	}
	
	@Override
	public View getRefreshAndMoreView(final int position, View convertView,ViewGroup parent) {
		TwoDestInLineViewHolder hodler = null;
		if (convertView == null) {
			convertView = new TwoDestInLineViewHolder(context).createView();
		}
		
		// The cast expects the row view created above to carry its TwoDestInLineViewHolder as its
		// tag.
		hodler = (TwoDestInLineViewHolder) convertView.getTag();
		
		// With 5 beans, row 2 gives 2*2+1 = 5, which is not below 5, so only bean 4 is bound, on
		// the left.
		if (position * 2 + 1 < beans.length) {
			hodler.bind(beans[position*2], beans[position*2 + 1], position);
			hodler.leftView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDest(beans[position*2], false, null);
				}
			});
			hodler.rightView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDest(beans[position*2 + 1], false, null);
				}
			});
		} else {
			hodler.bind(beans[position*2], null, position);
			hodler.leftView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDest(beans[position*2], false, null);
				}
			});
		}

		return convertView;
	}


}
