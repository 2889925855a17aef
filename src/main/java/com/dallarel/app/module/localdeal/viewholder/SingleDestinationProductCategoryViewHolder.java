/*
 * Builds a white panel of product categories laid out in rows of five, each cell showing an image
 * and name, and reports a tapped category's name to a listener. createView must be called before
 * setCategories, which fills the container assigned there. Each setCategories call appends rows
 * without removing earlier ones. The listener is read when a cell is clicked, so it can be set
 * before or after binding.
 */
package com.dallarel.app.module.localdeal.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.dest.ProductCategory;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.resource.ColorUtil;

public class SingleDestinationProductCategoryViewHolder {
    private View itemView;
    private LinearLayout container;

    ProductCategoryItemClickedListener listener;

    public View createView() {
        itemView = LayoutInflater.from(DallarelApplication.getInstance().getApplicationContext()).inflate(R.layout.item_destination_daogou_category, null);
        itemView.setBackgroundColor(ColorUtil.getColor2(R.color.white));
        container = (LinearLayout) itemView.findViewById(R.id.ddic_ll_container);

        itemView.setTag(this);
        return itemView;
    }

    public void setListener(ProductCategoryItemClickedListener listener) {
        this.listener = listener;
    }

    public void setCategories(ProductCategory[] categories) {
        // Null or empty input adds nothing and leaves the container as it is.
        if (categories == null || categories.length == 0) {
            return;
        }

        int size = categories.length;
        // The row count is the ceiling of size/5; for example, 12 categories give 3 rows, and the
        // last row has 2 filled cells and 3 blank ones.
        int rowNum = size % 5 == 0 ? size / 5 : size / 5 + 1;
        for (int i = 0; i < rowNum; i++) {
            LinearLayout row = new LinearLayout(itemView.getContext());
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);

            int len = 5;
            // Every row always gets five equally weighted cells, so a short last row keeps its
            // items aligned with the columns above.
            for (int j = 0; j < len; j++) {
                // 如果最后一行不满5个，则添加一些空的view
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_viewpager_gridviewitem_dest_category, row, false);
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                row.addView(view);

                // i*5+j is the flat index into categories. Cells past the end keep the inflated
                // layout's default content and get no click listener.
                if (i * 5 + j < categories.length) {
                    final ProductCategory category = categories[i * 5 + j];
                    TextView title = (TextView) view.findViewById(R.id.viweu_tv_title);
                    ImageView image = (ImageView) view.findViewById(R.id.viweu_iv_headimage);
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // The bundled drawable shows until the image loader replaces it with the
                    // remote picture.
                    image.setImageResource(R.drawable.balloon_categorysettingpage);
                    ImageLoader.displayImage(
                            ApiConfig.getPicUrl(category.getPicDomain(), category.getPicUrl()),
                            image);

                    title.setText(category.getName());
                    // The name is captured at bind time, so the click reports this cell's category
                    // even though the listener may change later.
                    final String name = category.getName();
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (listener != null && listener instanceof ProductCategoryItemClickedListener) {
                                listener.onItemClicked(name);
                            }
                        }

                    });
                }
            }

            container.addView(row);
        }
    }

    public interface ProductCategoryItemClickedListener {

        void onItemClicked(String name);
    }
}
