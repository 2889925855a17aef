/*
 * Inflates a search row from the application context, shows a line of text in it, and forwards
 * taps on the whole row to a TopSearchViewClickedListener. createView must run before bindText,
 * because bindText uses the views it looks up.
 */
package com.dallarel.app.module.localdeal.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;

public class SingleDestinationTopSearchViewHolder {
	private View rootView;
	private LinearLayout searchContainer;
	private TextView searchText;
	TopSearchViewClickedListener clickListener;
	public View createView(){
		rootView=LayoutInflater.from(DallarelApplication.getInstance().getApplicationContext()).inflate(R.layout.item_single_dest_search, null);
		searchContainer=(LinearLayout) rootView.findViewById(R.id.cell_single_dest_search_container);
		searchText=(TextView) rootView.findViewById(R.id.cell_single_dest_top_titletext);
		rootView.setTag(this);
		return rootView;
	}
	
		public static interface TopSearchViewClickedListener{
			public void onSearchClicked();
		}

	public void bindText(String text){
		searchText.setText(text);
		// The listener field is read at tap time, so setClickListener may be called before or
		// after bindText. With no listener, a tap does nothing. Each bindText call replaces the
		// previous handler.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(clickListener !=null && clickListener instanceof TopSearchViewClickedListener){
					clickListener.onSearchClicked();
				}
			}
		});
	}
	
	public void setClickListener(TopSearchViewClickedListener listener){
		clickListener=listener;
	}
}
