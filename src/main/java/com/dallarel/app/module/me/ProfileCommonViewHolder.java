/*
 * Builds one profile group as a container of rows, rebuilt from a block's entries on each bind,
 * and passes row taps to a listener set from outside. createView must run before bindBlockData,
 * since it sets up the container the rows go into.
 */
package com.dallarel.app.module.me;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.profile.ProfileBlockData;
import com.dallarel.app.bean.profile.ProfileSubItem;
import com.dallarel.app.module.plaza.ViewHolder;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.resource.ColorUtil;

/**
 * One group of the profile page: a row per entry, with its icon, title, info and message dot. A
 * tap on a row reports the entry's id, H5 address and title.
 */
public class ProfileCommonViewHolder extends ViewHolder {

	private LinearLayout container;
	private ProfileAdapter.onProfileItemClicked itemClickListener;

	public void setItemClickListener(ProfileAdapter.onProfileItemClicked listener) {
		itemClickListener = listener;
	}

	@Override
	public View createView() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.profile_common_layout, null);
		container = (LinearLayout) rootView.findViewById(R.id.profile_common_layout_container);
		// Stores the holder on the view, so code that recycles the view can get it back with
		// getTag.
		rootView.setTag(this);
		return rootView;
	}

	public void bindBlockData(ProfileBlockData block) {
		// Old rows are dropped first, so binding twice does not double them; a block with no
		// entries leaves the group empty.
		container.removeAllViews();
		if (block.getNavBlock() == null) {
			return;
		}
		for (final ProfileSubItem item : block.getNavBlock()) {
			View row = LayoutInflater.from(context).inflate(R.layout.profile_common_item, container, false);
			TextView title = (TextView) row.findViewById(R.id.title);
			TextView info = (TextView) row.findViewById(R.id.info);
			title.setText(item.getTitle());
			title.setTextColor(ColorUtil.toOpaqueColor(item.getTitleColor()));
			info.setText(item.getInfo());
			info.setTextColor(ColorUtil.toOpaqueColor(item.getInfoColor()));
			row.findViewById(R.id.notification).setVisibility(item.isShowMsgHint() ? View.VISIBLE : View.GONE);
			if (!TextUtils.isEmpty(item.getPicUrl())) {
				// The icon is loaded only when a path is given; otherwise the image view is left
				// as inflated.
				ImageLoader.displayImage(item.getPicDomain() + item.getPicUrl(), (ImageView) row.findViewById(R.id.icon));
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so one set after binding still receives
					// taps; with none set, taps do nothing.
					if (itemClickListener != null) {
						itemClickListener.onProfileItemClick((int) item.getId(), item.getTargetH5url(), item.getTitle());
					}
				}
			});
			container.addView(row);
		}
	}
}
