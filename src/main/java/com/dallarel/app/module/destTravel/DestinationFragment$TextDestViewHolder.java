package com.dallarel.app.module.destTravel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;

/**
 * Holds the title and two rows of a text row. The fields are set only by createView, which must
 * run before any binding.
 */
class DestinationFragment$TextDestViewHolder {
    TextView titleView;
    LinearLayout firstRow; 
    LinearLayout secondRow;
    final DestinationFragment owner;
    
    DestinationFragment$TextDestViewHolder(DestinationFragment dest) {
        owner = dest;
    }
    
    final View createView() {
        View convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.listview_layout_text_dest, null);
        titleView = (TextView) convertView.findViewById(R.id.titleView);
        firstRow = (LinearLayout) convertView.findViewById(R.id.firstRow);
        secondRow = (LinearLayout) convertView.findViewById(R.id.secondRow);
        return convertView;
    }
}
