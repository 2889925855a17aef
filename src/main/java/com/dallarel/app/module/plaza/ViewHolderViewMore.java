/*
 * Builds and fills a "view more" tile for a list of index blocks. createView inflates the layout
 * and gives the inner root_layout 8dp left and right margins. It keeps the text and container
 * views and tags the root view with this holder. bindData then sets the text and background and
 * makes a tap pass the module's target URL and name to TUrlActionHandler. bindData reads rootView
 * and moreTextView, so createView or createPaddedView must run first.
 * SingleDestinationClickListener separately starts SingleDestinationActivity with a destination id
 * and name taken from its fields.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlockModule;
import com.dallarel.app.module.localdeal.SingleDestinationActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.tornerex.lib.util.device.DeviceConfig;

public class ViewHolderViewMore extends ViewHolder {
	
	public View rootView;
	public TextView moreTextView;
	public RelativeLayout moreContainer;
	Context context;
	
	public ViewHolderViewMore(Activity context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public View createView() {
		// Converts 8dp to pixels for the left and right margins, with zero top and bottom.
		int pad = DeviceConfig.dpToPx(8);
		return createPaddedView(pad, 0, pad, 0);
	}
	
	@Override
	public View createPaddedView(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		
		// Inflates with no parent, so the layout's own root carries no parent layout params; only
		// the params of the inner root_layout are changed below.
		rootView = LayoutInflater.from(context).inflate(R.layout.pwiild_more, null);
		
		// The cast to RelativeLayout.LayoutParams on the following lines only works if
		// root_layout's parent in the layout file is a RelativeLayout.
		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.root_layout);
		
		moreTextView = (TextView) rootView.findViewById(R.id.more_text);
		moreContainer = (RelativeLayout) rootView.findViewById(R.id.more_content);
		// The tag lets code that holds only the view get this holder back.
		rootView.setTag(this);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		// The four values are applied as margins on root_layout, not as view padding.
		params.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
		
		return rootView;
	}
	
	public void bindData(final IndexBlockModule module, boolean animate) {
		moreTextView.setText(module.getNextMoreStr());

		View rootLayout = rootView.findViewById(R.id.root_layout);
		rootLayout.setBackgroundResource(R.drawable.img_category_bg);
		
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each tap reads the module captured at bind time, so rebinding replaces the
				// listener and the target URL.
				TUrlActionHandler.handleUrl(context, module.getModuleTargetH5Url(), module.getModuleName(), null, -1);
			}
		});
	}

	/**
	 * Its fields are filled by whoever creates it, and holder must be set before a click or
	 * holder.context throws a NullPointerException.
	 */
	static class SingleDestinationClickListener implements View.OnClickListener {
		long destId;
		String destName;
		ViewHolderViewMore holder;

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(holder.context,SingleDestinationActivity.class);
			intent.putExtra("destId",destId);
			intent.putExtra("destName", destName);
			holder.context.startActivity(intent);
		}
	}
}
