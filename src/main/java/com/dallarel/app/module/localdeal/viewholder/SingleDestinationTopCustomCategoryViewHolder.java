/*
 * Builds a grid of custom destination categories in rows of four, each cell showing an image, a
 * title and a separator, and passes the whole tapped DestCategory to a listener. createView must
 * come before setCategories, because it assigns the container and the two outer dividers. Rows are
 * appended on each call without clearing earlier ones. An empty or null array hides the outer
 * dividers instead of adding rows.
 */
package com.dallarel.app.module.localdeal.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;

public class SingleDestinationTopCustomCategoryViewHolder {
    private View itemView;
    private View leftDivider;
    private View rightDivider;
    private LinearLayout container;

    TopCustomCategoryItemClickedListener listener;

    public View createView() {
        itemView = LayoutInflater.from(DallarelApplication.getInstance().getApplicationContext()).inflate(R.layout.item_destination_top_category, null);
        leftDivider = itemView.findViewById(R.id.ddtc_v_leftdivider);
        rightDivider = itemView.findViewById(R.id.ddtc_v_rightdivider);
        container = (LinearLayout) itemView.findViewById(R.id.ddtc_ll_container);

        itemView.setTag(this);
        return itemView;
    }

    public void setCategories(DestCategory[] categories) {
        if (categories == null || categories.length == 0) {
            // Only the empty case changes divider visibility; non-empty input never sets the
            // dividers back to visible.
            leftDivider.setVisibility(View.GONE);
            rightDivider.setVisibility(View.GONE);
            return;
        }

        int size = categories.length;
        // The row count is the ceiling of size/4; for example, 10 categories give 3 rows, and the
        // last row holds 2 items plus 2 blank cells.
        int rowNum = size % 4 == 0 ? size / 4 : size / 4 + 1;
        for (int i = 0; i < rowNum; i++) {
            LinearLayout row = new LinearLayout(itemView.getContext());
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);

            int len = 4;
            // Every row always gets four cells of weight 1, so columns line up even when the last
            // row is only partly filled.
            for (int j = 0; j < len; j++) {
                // 如果最后一行不满4个，则添加一些空的view
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_viewpager_gridviewitem_dest_category2, row, false);
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                row.addView(view);

                // i*4+j maps the row and column to an index in categories. Blank cells past the
                // end get no content, listener or separator change.
                if (i * 4 + j < categories.length) {
                    final DestCategory category = categories[i * 4 + j];
                    TextView title = (TextView) view.findViewById(R.id.viweu_tv_title);
                    ImageView image = (ImageView) view.findViewById(R.id.viweu_iv_headimage);
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    image.setImageResource(R.drawable.balloon_categorysettingpage);
                    ImageLoader.displayImage(
                            ApiConfig.getPicUrl(category.getPicDomain(), category.getPicUrl()),
                            image);

                    title.setText(category.getTitle());
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The category captured for this cell is passed to the listener, which
                            // is read at click time.
                            if (listener != null && listener instanceof TopCustomCategoryItemClickedListener) {
                                listener.onItemClicked(category);
                            }
                        }

                    });

                    View divider = view.findViewById(R.id.viweu_v_separator);
                    // For example, with 6 categories the cell at index 5 hides its separator.
                    // INVISIBLE keeps the separator's space, so that cell stays the same width as
                    // the others.
                    if (i * 4 + j == categories.length - 1) {
                        // 最后一项不再显示分隔符
                        divider.setVisibility(View.INVISIBLE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                }
            }

            container.addView(row);
        }
    }

    public void setListener(TopCustomCategoryItemClickedListener listener) {
        this.listener = listener;
    }

    public interface TopCustomCategoryItemClickedListener {

        public void onItemClicked(DestCategory category);
    }
}
