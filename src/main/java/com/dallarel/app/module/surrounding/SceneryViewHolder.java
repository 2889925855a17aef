/*
 * Builds and binds a scenery row. createView, or getView, inflates the scenery layout, sizes the
 * image from the screen width and tags the root with this holder. setUpSceneryData must run
 * afterwards because it writes to the views found there. It sets the name and picture and shows
 * the distance from the last known location only when that location passes the trust check. It
 * also attaches a click listener that opens SingleSceneryActivity with the scenery's id and name.
 */
package com.dallarel.app.module.surrounding;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DistanceUtil;
import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.module.localdeal.SingleSceneryActivity;
import com.dallarel.app.module.plaza.ViewHolder;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.util.device.DeviceConfig;

public class SceneryViewHolder extends ViewHolder {

	public RelativeLayout container;
	public TextView nameView;

	private ImageView imageView;

	private Context rowContext;

	private TextView distanceView;

	public View root;

	public SceneryViewHolder(Context context) {
		super(context);
		rowContext = context;
	}

	/** 创建行视图, 视图的tag即本holder */
	public View getView() {
		return createView();
	}

	/**
	 * 绑定景点: 名称, 图片, 有定位时显示距离; 点击打开景点页
	 */
	public void setUpSceneryData(Scenery scenery) {
		nameView.setText(scenery.getName());
		ImageLoader.displayImage(ApiConfig.getPicUrl(scenery.getPicDomain(), scenery.getPicUrl()), imageView);
		TornerexLocation location = TornerexLocationManager.INSTANCE.getLastKnownLocation();
		// The distance is hidden when there is no last known location or when the location fails
		// isTrustLocation.
		if (location == null || !TornerexLocationManager.isTrustLocation(location)) {
			distanceView.setVisibility(View.GONE);
		} else {
			distanceView.setVisibility(View.VISIBLE);
			// One decimal place is shown, so a distance of 3.456 prints as 3.5km.
			distanceView.setText(String.format("%.1fkm", DistanceUtil.GetDistance(location.getLat(), location.getLng(), scenery.getLat(), scenery.getLng())));
		}
		// Each bind attaches a new listener in place of the previous one, so a reused row opens
		// the scenery it was last bound to.
		SceneryClickListener listener = new SceneryClickListener();
		listener.scenery = scenery;
		listener.holder = this;
		root.setOnClickListener(listener);
	}

	@Override
	public View createView() {
		// The side padding is read from a dimension resource and passed to createPaddedView.
		int padding = DeviceConfig.getDimensionPx(R.dimen.local_deal_scenery_item_padding);
		return createPaddedView(padding, 0, padding, 0);
	}

	@Override
	public View createPaddedView(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		// Every call inflates a new root and reassigns all the view fields, so the holder refers
		// to the view it created most recently.
		root = LayoutInflater.from(rowContext).inflate(R.layout.scenery, null);
		container = (RelativeLayout) root.findViewById(R.id.row_layout);
		imageView = (ImageView) root.findViewById(R.id.img);
		nameView = (TextView) root.findViewById(R.id.title);
		distanceView = (TextView) root.findViewById(R.id.distance);

		// full width minus margins, 608:240 aspect ratio
		int width = DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(16);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// A width of 1032px gives 1032 * 240 / 608 = 407.37, which truncates to 407px.
		p.height = (int) (width * 240f / 608f);
		p.width = width;
		imageView.setLayoutParams(p);
		root.setTag(this);
		
		int innerPad = DeviceConfig.dpToPx(8);
		// The root gets 8dp of padding on the left, top and right, and none at the bottom.
		root.setPadding(innerPad, innerPad, innerPad, 0);
		
		return root;
	}

	/**
	 * The id goes in as a long extra and the name as a string extra, under the keys id and name.
	 */
	void startSceneryActivity(String name, long id) {
		Intent intent = new Intent(rowContext, SingleSceneryActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		rowContext.startActivity(intent);
	}

	/**
	 * Being static, the listener holds no reference to an outer instance; setUpSceneryData fills
	 * in the scenery and holder before attaching it.
	 */
	static class SceneryClickListener implements View.OnClickListener{
		Scenery scenery;
		SceneryViewHolder holder;
		@Override
		public void onClick(View v) {
			holder.startSceneryActivity(scenery.getName(), scenery.getSceneryId());
		}
	}
}
