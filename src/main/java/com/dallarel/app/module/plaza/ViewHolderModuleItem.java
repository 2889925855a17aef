/*
 * Renders one row of the home channel's two-topic list. createView inflates the row layout and
 * keeps its child views in fields, and bind then fills them from an IndexBlock whose data is an
 * IndexBlockTheme, so createView must run first. Each row shows up to two topic cells with title,
 * subtitle and picture, and a tap on a cell opens that topic's target URL through openUrl. The
 * first block also shows a header with the list title, and the last block gets the bottom
 * background drawable.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockTheme;
import com.dallarel.app.bean.IndexBlockTheme.BlockTheme;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.util.image.ImageTag;

/**
 * 首页频道2个专题
 */
public class ViewHolderModuleItem extends ViewHolder {

    private RelativeLayout container;
    private View headerView;
    private LinearLayout firstCell;
    private LinearLayout secondCell;
    private ImageView firstImage;
    private TextView firstTitle;
    private TextView firstSubTitle;

    private ImageView secondImage;
    private TextView secondTitle;
    private TextView secondSubTitle;

    public View rootView;
    private double earthRadius = 6378.137;

    public ViewHolderModuleItem(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.plaza_module_item, null);
        headerView = rootView.findViewById(R.id.v21_product_item_cell_title);
        firstCell = (LinearLayout) rootView.findViewById(R.id.product_cover_container_left);
        firstImage = (ImageView) rootView.findViewById(R.id.v120_module_img_left);
        firstTitle = (TextView) rootView.findViewById(R.id.v120_cell_module_jingxuan_title_left);
        firstSubTitle = (TextView) rootView.findViewById(R.id.v120_cell_module_jingxuan_description_left);

        secondCell = (LinearLayout) rootView.findViewById(R.id.product_cover_container_right);
        secondImage = (ImageView) rootView.findViewById(R.id.v120_module_img_right);
        secondTitle = (TextView) rootView.findViewById(R.id.v120_cell_module_jingxuan_title_right);
        secondSubTitle = (TextView) rootView.findViewById(R.id.v120_cell_module_jingxuan_description_right);

        container = (RelativeLayout) rootView.findViewById(R.id.v21_product_module_item_root);

        // The holder stores itself as the root view's tag, so code that holds the row view can get
        // this holder back without repeating the lookups.
        rootView.setTag(this);

        return rootView;
    }

    @Override
    public void bind(IndexBlock block) {
        IndexBlockTheme blockData = (IndexBlockTheme) block.getBlockData();

        // Only the first block shows the header, with the list title and the top background. Every
        // other row hides it with GONE so it takes no space.
        if (block.isFirst()) {
            headerView.setVisibility(View.VISIBLE);
            TextView moduleTitle = (TextView) headerView.findViewById(R.id.v21_dest_main_hot_dest_item_dest_name);
            headerView.setBackgroundResource(R.drawable.bg_pic_cell_top);
            moduleTitle.setText(blockData.getThemeListTitle());
        } else {
            headerView.setVisibility(View.GONE);
        }

        // The middle background is set on every bind before the last-row check, so a reused view
        // that was bound as the last row before gets the middle drawable back.
        rootView.findViewById(R.id.linearLayout1).setBackgroundResource(R.drawable.bg_pic_cell_middle);
        if (block.isLast()) {
            rootView.findViewById(R.id.linearLayout1).setBackgroundResource(R.drawable.bg_pic_cell_down);
        }

        BlockTheme theme1 = null;
        BlockTheme theme2 = null;

        // Exactly two themes fill both cells, and exactly one fills only the left cell. Any other
        // length, including an empty array, leaves both null and both cells hidden.
        if (blockData.getThemeList().length == 2) {
            theme1 = blockData.getThemeList()[0];
            theme2 = blockData.getThemeList()[1];
        }

        if (blockData.getThemeList().length == 1) {
            theme1 = blockData.getThemeList()[0];
        }

        if (theme1 != null) {
            firstCell.setVisibility(View.VISIBLE);
            // Captured as a final local so the listener opens the URL from this bind.
            final String targetUrl = theme1.getTargetUrl();
            firstTitle.setText(theme1.getTitle());
            firstSubTitle.setText(theme1.getSubTitle());
            // The ImageView is tagged with the URL it is meant to show before the loader starts.
            ImageTag tag = new ImageTag();
            String url = ApiConfig.getPicUrl(theme1.getPicDomain(), theme1.getPicUrl());
            tag.setTagText(url);
            firstImage.setTag(tag);
            firstImage.setScaleType(ScaleType.CENTER_INSIDE);
            ImageLoader.displayImage(url, firstImage);
            firstCell.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    openUrl(targetUrl);
                }
            });

        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the other cell stays
            // where it is.
            firstCell.setVisibility(View.INVISIBLE);
        }

        if (theme2 != null) {
            secondCell.setVisibility(View.VISIBLE);
            final String targetUrl = theme2.getTargetUrl();
            secondTitle.setText(theme2.getTitle());
            secondSubTitle.setText(theme2.getSubTitle());
            ImageTag tag = new ImageTag();
            String url = ApiConfig.getPicUrl(theme2.getPicDomain(), theme2.getPicUrl());
            tag.setTagText(url);
            secondImage.setTag(tag);
            secondImage.setScaleType(ScaleType.CENTER_INSIDE);
            ImageLoader.displayImage(url, secondImage);
            secondCell.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    openUrl(targetUrl);
                }
            });

        } else {
            secondCell.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Starts the in-app web view and passes the target in the "url" extra, unchanged.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(context, TaoWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
