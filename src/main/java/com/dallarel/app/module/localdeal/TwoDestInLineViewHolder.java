/*
 * Builds and fills one list row that holds two destination cells side by side. createView inflates
 * the row, gives both cells the same height and margin, and stores the holder as the row's tag. It
 * must run before bind, because bind uses the cell views it sets. bind fills the left cell with
 * the first destination and the right cell with the second, hiding the right cell when the second
 * is null.
 */
package com.dallarel.app.module.localdeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.device.DeviceConfig;

public class TwoDestInLineViewHolder {
    private View rootView;
    public View leftView, rightView;
    private Context context;

    public TwoDestInLineViewHolder(Context context) {
        this.context = context;
    }

    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.two_dest_in_line, null);
        leftView = rootView.findViewById(R.id.dest_left);
        rightView = rootView.findViewById(R.id.dest_right);

        // Two cells share the width left after 30 dp of gaps; if dpToPx(30) gives 90, a 1080 px
        // screen yields (1080 - 90) / 2 = 495 px per cell.
        int realheight = (DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(3 * 10)) / 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftView.getLayoutParams();
        lp.height = realheight;
        lp.bottomMargin = (int)context.getResources().getDimension(R.dimen.two_dest_cell_margin);
        leftView.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) rightView.getLayoutParams();
        lp.height = realheight;
        lp.bottomMargin = (int)context.getResources().getDimension(R.dimen.two_dest_cell_margin);
        rightView.setLayoutParams(lp);

        rootView.setTag(this);
        return rootView;
    }

    public void bind(DestBean dest1, DestBean dest2, int posi) {
        if (dest2 == null) {
            // INVISIBLE, unlike GONE, keeps the right cell's space in the layout.
            rightView.setVisibility(View.INVISIBLE);
        } else {
            rightView.setVisibility(View.VISIBLE);
        }

        bindCell(leftView, dest1, posi);
        bindCell(rightView, dest2, posi);
    }

    private void bindCell(View cell, DestBean dest, int posi) {
        TextView name = (TextView) cell.findViewById(R.id.dest_name);
        TextView desc = (TextView) cell.findViewById(R.id.dest_description);
        ImageView img = (ImageView) cell.findViewById(R.id.dest_cover);
        ImageView countryLabelImg = (ImageView) cell.findViewById(R.id.mask);
        // Rows are reused, so every bind resets the placeholder background, shows the label again
        // and clears the old bitmap before the new image loads.
        img.setBackgroundResource(R.color.dest_img_placeholder_bg);
        countryLabelImg.setVisibility(View.VISIBLE);
        img.setImageBitmap(null);

        // A null destination leaves a blank cell with empty texts, a hidden label and the empty
        // background, and starts no image load.
        if (dest == null) {
            countryLabelImg.setVisibility(View.GONE);
            img.setBackgroundResource(R.color.two_dest_empty_bg);
            name.setText("");
            desc.setText("");
            return;
        }

        name.setText(dest.getName());
        desc.setText(dest.getEnglishName());
        ImageLoader.displayImage(ApiConfig.getDestImgUrl(dest.getPicDomain(), dest.getPicUrl()), img);
    }
}
