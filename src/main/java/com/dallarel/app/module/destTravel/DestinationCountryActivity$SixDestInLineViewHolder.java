package com.dallarel.app.module.destTravel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One pager page: six city cells laid out as two rows of left, center and right.
 */
class DestinationCountryActivity$SixDestInLineViewHolder {
	private RelativeLayout cell1, cell2, cell3;
	private RelativeLayout cell4, cell5, cell6;
	private List<RelativeLayout> cellRows;

	final DestinationCountryActivity activity;

	DestinationCountryActivity$SixDestInLineViewHolder(DestinationCountryActivity destinationCountryActivity) {
		super();
		activity = destinationCountryActivity;
		this.cellRows = new ArrayList<RelativeLayout>();
	}

	/**
	 * Called once per holder. cellRows must stay in cell 1 to 6 order, which bind relies on.
	 */
	final View createView() {
		View result = LayoutInflater.from(
						this.activity).inflate(
							R.layout.view_dest_country_city_pager_item,
								null);
		this.cell1 = (RelativeLayout) result
				.findViewById(R.id.dest_city_cell_1);
		this.cell2 = (RelativeLayout) result
				.findViewById(R.id.dest_city_cell_2);
		this.cell3 = (RelativeLayout) result
				.findViewById(R.id.dest_city_cell_3);
		this.cell4 = (RelativeLayout) result
				.findViewById(R.id.dest_city_cell_4);
		this.cell5 = (RelativeLayout) result
				.findViewById(R.id.dest_city_cell_5);
		this.cell6 = (RelativeLayout) result
				.findViewById(R.id.dest_city_cell_6);

		this.cellRows.add(this.cell1);
		this.cellRows.add(this.cell2);
		this.cellRows.add(this.cell3);
		this.cellRows.add(this.cell4);
		this.cellRows.add(this.cell5);
		this.cellRows.add(this.cell6);

		return result;
	}

	final void bind(List<DestBean> beans) {
		// The shared params are reapplied on every bind, so all cells keep the stored width and
		// their left, center or right place.
		this.cell1.setLayoutParams(activity.cellLeftParams);
		this.cell2.setLayoutParams(activity.cellCenterParams);
		this.cell3.setLayoutParams(activity.cellRightParams);
		this.cell4.setLayoutParams(activity.cellLeftParams);
		this.cell5.setLayoutParams(activity.cellCenterParams);
		this.cell6.setLayoutParams(activity.cellRightParams);

		// beans always has six entries; a null entry hides its cell.
		for (int i = 0; i < 6; i++) {
			if (beans.get(i) == null) {
				cellRows.get(i).setVisibility(View.GONE);
			} else {
				cellRows.get(i).setVisibility(View.VISIBLE);
				this.bindCell(cellRows.get(i), beans.get(i));
			}
		}
	}

	private void bindCell(View item, final DestBean bean) {
		TextView zhCity = (TextView) item
				.findViewById(R.id.dest_city_name);
		TextView enCity = (TextView) item
				.findViewById(R.id.dest_city_english_name);
		ImageView icon = (ImageView) item
				.findViewById(R.id.dest_city_img);
		ImageView desImg = (ImageView) item
				.findViewById(R.id.bestdest);

		// Resets the image before binding, because a reused cell could otherwise keep the previous
		// city's picture.
		icon.setBackgroundResource(R.drawable.city_default_img);
		desImg.setVisibility(View.VISIBLE);
		icon.setImageBitmap(null);

		if (bean == null) {
			desImg.setVisibility(View.GONE);
			icon.setBackgroundResource(R.drawable.hot_dest_empty_cover);
			zhCity.setText("");
			enCity.setText("");
		} else {
			zhCity.setText(bean.getName());
			enCity.setText(bean.getEnglishName());
			ImageLoader.displayImage(
					ApiConfig.getPicUrl(bean.getPicDomain(), bean.getPicUrl()), icon);
			// The listener is replaced on every bind so the cell opens the city it currently
			// shows.
			item.setOnClickListener(new DestinationCountryActivity$SixDestInLineViewHolder$1(this, bean));
		}
	}
}
