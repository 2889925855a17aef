/*
 * Builds a two-cell row of destination categories and binds up to two DestCategory items to it.
 * Tapping a cell opens ProductListActivity filtered to that category. getView must run before
 * setDestCategoryData, because getView is what finds the child views the binder writes to, and it
 * stores the holder as the root view's tag. Each cover shows a centered placeholder until the
 * image loader reports success, then switches to center-crop. A null category makes its cell
 * INVISIBLE, so the other cell keeps its half of the row.
 */
package com.dallarel.app.module.localdeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.config.ApiConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.app.module.search.ProductListActivity;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.troadon.R;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.dallarel.util.image.ImageTag;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;

public class ViewHolderDestCategory {
    private Context context;
    public View view;

    private View moduleTitleLayout;

    private RelativeLayout leftContainer;
    private ImageView leftImg;
    private TextView leftTitle;

    private RelativeLayout rightContainer;
    private ImageView rightImg;
    private TextView rightTitle;

    private RelativeLayout root;

    public ViewHolderDestCategory(Context c) {
        context = c;
    }

    /**
     * Each call inflates a new layout and overwrites every view field, so a holder only binds to
     * the view returned last.
     */
    public View getView() {
        view = LayoutInflater.from(context).inflate(R.layout.v30_singledest_category_item, null);

        moduleTitleLayout = view.findViewById(R.id.v21_product_item_cell_title);

        leftContainer = (RelativeLayout) view.findViewById(R.id.product_cover_container_left);
        leftImg = (ImageView) view.findViewById(R.id.v120_module_img_left);
        leftTitle = (TextView) view.findViewById(R.id.v120_cell_module_jingxuan_title_left);

        rightContainer = (RelativeLayout) view.findViewById(R.id.product_cover_container_right);
        rightImg = (ImageView) view.findViewById(R.id.v120_module_img_right);
        rightTitle = (TextView) view.findViewById(R.id.v120_cell_module_jingxuan_title_right);

        root = (RelativeLayout) view.findViewById(R.id.v21_product_module_item_root);

        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) leftImg.getLayoutParams();
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rightImg.getLayoutParams();
        // Width of one cell is the screen width minus 30dp of margins, halved for two columns. On
        // a 1080px screen at 3x density: (1080 - 90) / 2 = 495, and the height is 495 * 157 / 345
        // = 225px, giving a fixed 345:157 box.
        int imgWidth = (DeviceConfig.getScreenWidth() - DeviceConfig.getPxByDp(30)) / 2;
        llp.height = (int) (imgWidth * 157.0F / 345.0F);
        // Only the heights are set, and both get the same value so the two covers line up.
        rlp.height = llp.height;

        view.setTag(this);
        return view;
    }

    /**
     * Binds one row. destId, destName, isNearBy, lat and lng are not used for display; they are
     * captured by the click listeners and passed on to invokeProductList.
     */
    public void setDestCategoryData(final DestCategory left, final DestCategory right, final long destId, final String destName, final boolean isNearBy, final double lat, final double lng) {
        // The title area is hidden on every bind, so this row never shows a header.
        moduleTitleLayout.setVisibility(View.GONE);
        if (left != null) {
            leftContainer.setVisibility(View.VISIBLE);
            leftTitle.setText(left.getName());

            ImageTag tag = new ImageTag();

            String cover = ApiConfig.getModuleItemIcon(left.getPicDomain(), left.getPicUrl());
            tag.setUrl(cover);
            leftImg.setTag(tag);
            // The placeholder and CENTER_INSIDE are reset on each bind, so a reused view does not
            // keep the previous cover or crop the placeholder.
            leftImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            leftImg.setImageResource(R.drawable.bg_placeholder_130);
            TornerexImageLoader.getInstance().display(cover, leftImg, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The view switches to CENTER_CROP only on success, so the loaded cover fills
                    // the fixed-height box. On failure or cancel the placeholder stays.
                    leftImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    leftImg.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            }, null);

            leftContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The left cell records its own event before invokeProductList records the
                    // shared one. The right cell records only the shared one.
                    UmengUtil.stat(context, "DestPrdClassifyButtonClicked");
                    invokeProductList(left.getId(), left.getName(), destId, destName, isNearBy, lat, lng);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space, so a lone left cell does
            // not stretch.
            leftContainer.setVisibility(View.INVISIBLE);
        }

        if (right != null) {
            rightContainer.setVisibility(View.VISIBLE);
            rightTitle.setText(right.getName());

            ImageTag tag = new ImageTag();

            String cover = ApiConfig.getModuleItemIcon(right.getPicDomain(), right.getPicUrl());
            tag.setUrl(cover);
            rightImg.setTag(tag);
            rightImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            rightImg.setImageResource(R.drawable.bg_placeholder_130);
            TornerexImageLoader.getInstance().display(cover, rightImg, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    rightImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    rightImg.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            }, null);

            rightContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    invokeProductList(right.getId(), right.getName(), destId, destName, isNearBy, lat, lng);
                }
            });
        } else {
            rightContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the product list for one category. isCurrentDest is true only when the given
     * destination id equals AppConfig's current one, and IS_EIGHT_CATEGORY is always false here.
     * The activity is started from the holder's context.
     */
    private void invokeProductList(long catId, String catName, long paraDestId, String paraDestName, boolean paraIsNearby,double lat, double lng) {
        UmengUtil.stat(context, "DestHowToPlayCatagoryClicked");

        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("destCategoryName", catName);
        intent.putExtra("destId", paraDestId);
        intent.putExtra("isCurrentDest", (paraDestId == AppConfig.getCurrentDestId()));
        intent.putExtra("destName", paraDestName);
        intent.putExtra("destCatId", catId);
        boolean isEightCat = false;
        intent.putExtra("IS_EIGHT_CATEGORY", isEightCat);
        intent.putExtra("searchFrom", SearchFromTypes.FROM_DEST_CATEGORY.getValue());
        context.startActivity(intent);
    }
}
