/*
 * Shows a list of UserAddress records as rows with name, phone, optional zip code and full
 * address, and sends a row tap to MeManageAddressListActivity's action menu. setAddresses refills
 * a list the adapter owns and tells the list to redraw. getView inflates a row or reuses one,
 * keeping its views in a ViewHolder stored as the row's tag, and bindLayout fills each titled
 * field or hides it when empty.
 */
package com.dallarel.app.module.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.address.UserAddress;
import com.tornerex.lib.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MeManageAddressAdapter extends BaseAdapter {
	static public class ViewHolder {
		final MeManageAddressAdapter adapter;
		ViewHolder(MeManageAddressAdapter adapter) {
			this.adapter = adapter;
		}
		TextView nameText;
		LinearLayout phoneLayout;
		LinearLayout zipcodeLayout;
	    LinearLayout addressLayout;
	    ImageView actionButton;
	}
	
	/**
	 * setAddresses copies into this list, so the caller's list can change without touching the
	 * rows until the next call.
	 */
	private List<UserAddress> addresses = new ArrayList<UserAddress>();
	Context context;
	
	public MeManageAddressAdapter(Context context, List<UserAddress> addresses) {
		setAddresses(addresses);
		this.context = context;
	}
	
	public void setAddresses(List<UserAddress> addresses) {
		// A null list clears the rows instead of failing, so getCount becomes 0.
		if(addresses == null) {
			this.addresses.clear();
		} else {
			this.addresses.clear();
			this.addresses.addAll(addresses);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_me_manage_address_list_item, parent, false);
			viewHolder = new ViewHolder(this);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.meManageAddressListItemName);
			viewHolder.phoneLayout = (LinearLayout)convertView.findViewById(R.id.meManageAddressListItemPhoneLayout);
			viewHolder.zipcodeLayout = (LinearLayout)convertView.findViewById(R.id.meManageAddressListItemZipcodeLayout);
			viewHolder.addressLayout = (LinearLayout)convertView.findViewById(R.id.meManageAddressListItemAddressLayout);
			viewHolder.actionButton = (ImageView)convertView.findViewById(R.id.meManageAddressListItemActionButton);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		UserAddress address = (UserAddress)getItem(position);
		viewHolder.nameText.setText(address.getName());
		// The phone text is built from the phone code and mobile using the
		// contact_mobile_display_format string; bindLayout hides the row only when that text is
		// empty.
		bindLayout(viewHolder.phoneLayout, 
				StringUtil.formatWith(context.getResources().getString(R.string.contact_mobile_display_format),
						address.getPhoneCode(), address.getMobile()),
				context.getResources().getString(R.string.manage_address_phone));
		// A null or empty zip code hides its row; otherwise bindLayout fills it.
		if(address.getZipcode() == null || address.getZipcode().equals("")) {
			viewHolder.zipcodeLayout.setVisibility(View.GONE);
		} else {
			bindLayout(viewHolder.zipcodeLayout, 
					address.getZipcode(),
					context.getResources().getString(R.string.manage_address_zipcode));
			viewHolder.zipcodeLayout.setVisibility(View.VISIBLE);
		}
		// The address parts are joined with no separator, so province P, city C, district D and
		// street S show as "PCDS".
		bindLayout(viewHolder.addressLayout, 
				address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress(),
				"地址");
		// Tagging the button with its address lets the activity's edit and delete actions read it
		// back; the tap listener casts context to MeManageAddressListActivity, which throws for
		// any other context.
		viewHolder.actionButton.setTag(address);
		final ImageView showView = viewHolder.actionButton;
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MeManageAddressListActivity)context).showActionWindow(showView);
			}
		});
		// The view under the meContactListBottomLine id shows only on the last row, and both
		// branches reset recycled rows.
		if(position == getCount() - 1) {
			convertView.findViewById(R.id.meContactListBottomLine).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.meContactListBottomLine).setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Puts data in the layout's label view and title in its title view; null or empty data hides
	 * the whole layout.
	 */
	private void bindLayout(LinearLayout layout, String data, String title) {
		if(!TextUtils.isEmpty(data)) {
			layout.setVisibility(View.VISIBLE);
			((TextView)layout.findViewById(R.id.meManageAddressEditLabel)).setText(data);
			((TextView)layout.findViewById(R.id.meManageAddressEditTitle)).setText(title);
		} else {
			layout.setVisibility(View.GONE);
		}
	}
}
