/*
 * Builds and fills a home-plaza block of five tappable cells: a big cell at the top left, two
 * stacked cells to its right that together match its height, and a lower row of two cells, with a
 * one-dip vertical line between the columns. createView must run first. It inflates the layout and
 * gathers each cell's title, sub title and picture views into index-aligned lists. It then takes
 * pixel sizes from SharedPreferences, recomputing them from the screen width and storing them when
 * any is zero. bind then copies up to five sub-blocks into the cells and gives each one a click
 * handler that logs an event and opens its target URL.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * cells, mainTitles, subTitles and pics share indexes 0 to 4, where 0 is the big cell; every cell
 * here has a sub title.
 */
public class ViewHolderPlazaEnter5Cells extends ViewHolder {
    public View rootView;
    public ArrayList<View> cells = new ArrayList<View>();
    public View bigCell;
    public View cell2;
    public View cell3;
    public View cell4;
    public View cell5;
    public View divider;
    
    public ArrayList<TextView> mainTitles = new ArrayList<TextView>();
    public ArrayList<TextView> subTitles = new ArrayList<TextView>();
    public ArrayList<ImageView> pics = new ArrayList<ImageView>();
    
    /**
     * Pixel sizes filled in createView, either from stored values or recomputed.
     */
    public int bigHeight = 0;
    public int bigWidth = 0;
    public int normalHeight = 0;
    public int normalWidth = 0;
    public int dividerWidth = 0;
    public int bigPicHeight = 0;
    public int bigPicWidth = 0;
    public int normalPicSize = 0;
    public int textViewWidth = 0;

    public ViewHolderPlazaEnter5Cells(Activity context) {
        super(context);
        this.context = context;
    }
    
    @Override
    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_holder_plaza_enter_5cells, null);
        
        bigCell = rootView.findViewById(R.id.rl_big);
        cell2 = rootView.findViewById(R.id.rl_2);
        cell3 = rootView.findViewById(R.id.rl_3);
        cell4 = rootView.findViewById(R.id.rl_4);
        cell5 = rootView.findViewById(R.id.rl_5);
        divider = rootView.findViewById(R.id.view_divider);
        // Insertion order fixes the index used by bind and by the click position: 0 big, then
        // cells 2 to 5 as indexes 1 to 4.
        cells.add(bigCell);
        cells.add(cell2);
        cells.add(cell3);
        cells.add(cell4);
        cells.add(cell5);
        
        // Child ids repeat in every cell, so each lookup runs inside its own cell.
        for (int i = 0; i < 5; i++) {
            mainTitles.add((TextView) cells.get(i).findViewById(R.id.tv_main_title));
            subTitles.add((TextView) cells.get(i).findViewById(R.id.tv_sub_title));
            pics.add((ImageView) cells.get(i).findViewById(R.id.iv_pic));
        }
        
        dividerWidth = DeviceConfig.dipToPx(1);
        // A zero from any key, as when nothing is stored yet, makes the block below recompute and
        // store all eight values. Otherwise the stored sizes are used as they are and the screen
        // width is not consulted.
        bigHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_big", 0);
        bigWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_big", 0);
        normalHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_normal", 0);
        normalWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_normal", 0);
        bigPicHeight = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_bigpic", 0);
        bigPicWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_bigpic", 0);
        normalPicSize = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_height_normalpic", 0);
        textViewWidth = SharedPreferenceUtil.getIntWithDefault(context, "key_3cells_width_textview", 0);
        if (bigHeight==0 || bigWidth==0 || normalHeight==0 || normalWidth==0 || bigPicHeight==0 || 
            bigPicWidth==0 || normalPicSize==0 || textViewWidth==0) {
            // sizes are scaled from a 750px wide design
            double scale = DeviceConfig.getScreenWidth()/750.0; 
            // At a 1080px width the scale is 1.44, so bigHeight is 380 and bigWidth 538 after
            // truncation.
            bigHeight = (int) (264*scale);
            bigWidth = (int) (374*scale);
            // Two normal cells and a one-dip line stack to the big cell's height; with a 3px line,
            // (380 - 3) / 2 = 188. Normal cells are as wide as the big cell.
            normalHeight = (bigHeight - dividerWidth) / 2;
            normalWidth = bigWidth;
            
            SharedPreferenceUtil.putInt(context, "key_3cells_height_big", bigHeight);
            SharedPreferenceUtil.putInt(context, "key_3cells_width_big", bigWidth);
            SharedPreferenceUtil.putInt(context, "key_3cells_height_normal", normalHeight);
            SharedPreferenceUtil.putInt(context, "key_3cells_width_normal", normalWidth);

            // The big picture is 20dp narrower than its cell, with a height of 300/664 of its
            // width; at 3px per dip, 538 - 60 = 478 wide and 215 high.
            bigPicWidth = bigWidth-DeviceConfig.dipToPx(20);
            bigPicHeight = (int)(300.0/664*bigPicWidth);
            // Normal pictures are square, 20dp less than the cell height (188 - 60 = 128). Titles
            // get the width left beside them, less 20dp (538 - 128 - 60 = 350).
            normalPicSize = normalHeight-DeviceConfig.dipToPx(20);
            textViewWidth = normalWidth - normalPicSize - DeviceConfig.dipToPx(20);
            
            // Keys match those read above, so later createView calls reuse these values.
            SharedPreferenceUtil.putInt(context, "key_3cells_height_bigpic", bigPicHeight);
            SharedPreferenceUtil.putInt(context, "key_3cells_width_bigpic", bigPicWidth);
            SharedPreferenceUtil.putInt(context, "key_3cells_height_normalpic", normalPicSize);
            SharedPreferenceUtil.putInt(context, "key_3cells_width_textview", textViewWidth);
        }
        // The divider is tall enough to cover the big cell, one normal row and the one-dip line,
        // so it runs beside both rows. cell2 and cell3 stack right of the divider; cell4 sits
        // below view_spacer at the left, and cell5 beside it right of the divider.
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
        bigCell.setLayoutParams(bigParams);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(dividerWidth, bigHeight+normalHeight+dividerWidth);
        dividerParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_big);
        divider.setLayoutParams(dividerParams);
        RelativeLayout.LayoutParams normalParams1 = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
        normalParams1.addRule(RelativeLayout.RIGHT_OF, R.id.view_divider);
        cell2.setLayoutParams(normalParams1);
        RelativeLayout.LayoutParams normalParams2 = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
        normalParams2.addRule(RelativeLayout.RIGHT_OF, R.id.view_divider);
        normalParams2.addRule(RelativeLayout.BELOW, R.id.view_divider2);
        cell3.setLayoutParams(normalParams2);
        RelativeLayout.LayoutParams normalParams3 = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
        normalParams3.addRule(RelativeLayout.BELOW, R.id.view_spacer);
        cell4.setLayoutParams(normalParams3);
        RelativeLayout.LayoutParams normalParams4 = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
        normalParams4.addRule(RelativeLayout.RIGHT_OF, R.id.view_divider);
        normalParams4.addRule(RelativeLayout.BELOW, R.id.view_spacer);
        cell5.setLayoutParams(normalParams4);
        
        
        // The big picture is pinned to the bottom-left of the big cell with 10dp margins.
        RelativeLayout.LayoutParams bigPicParams = new RelativeLayout.LayoutParams(bigPicWidth, bigPicHeight);
        bigPicParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bigPicParams.bottomMargin = DeviceConfig.dipToPx(10);
        bigPicParams.leftMargin = DeviceConfig.dipToPx(10);
        pics.get(0).setLayoutParams(bigPicParams);
        // A square picture on the right, vertically centred; this single LayoutParams instance is
        // applied to pics 1 to 4.
        RelativeLayout.LayoutParams normalPicParams = new RelativeLayout.LayoutParams( normalPicSize, normalPicSize);
        normalPicParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        normalPicParams.addRule(RelativeLayout.CENTER_VERTICAL);
        normalPicParams.rightMargin = DeviceConfig.dipToPx(10);
        
        // Title widths leave room for the right-hand picture. The big cell's titles keep the
        // params they were inflated with because the loop below starts at 1.
        RelativeLayout.LayoutParams tvParams1 = new RelativeLayout.LayoutParams( textViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvParams1.leftMargin = DeviceConfig.dipToPx(10);
        tvParams1.topMargin = DeviceConfig.dipToPx(10);
        RelativeLayout.LayoutParams tvParams2 = new RelativeLayout.LayoutParams( textViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvParams2.leftMargin = DeviceConfig.dipToPx(10);
        tvParams2.topMargin = DeviceConfig.dipToPx(3);
        
        for (int i = 1; i < 5; i++) {
            pics.get(i).setLayoutParams(normalPicParams);  
            mainTitles.get(i).setLayoutParams(tvParams1); 
            // All main titles carry the id tv_main_title, so the BELOW rule names the same id on
            // every pass and the shared params put each sub title under the main title of its own
            // cell.
            tvParams2.addRule(RelativeLayout.BELOW, mainTitles.get(i).getId());
            subTitles.get(i).setLayoutParams(tvParams2); 
        }
        
        rootView.setTag(this);
        return rootView;
    }

    @Override
    public void bind(IndexBlock indexBlock) {
        if (indexBlock != null) {
            final IndexBlockBlock blockData = (IndexBlockBlock) indexBlock.getBlockData();
            int count = blockData.getBlockList().length;
            for (int i = 0; i < count && i < 5; i++) {
                final IndexBlockBlock.SubBlockDetail  detail = blockData.getBlockList()[i]; 
                
                String tvString = detail.getMainTitle();
                mainTitles.get(i).setText(tvString);
                int color = detail.getMainTitleColor();
                // The 0xFFFFFF mask drops alpha before formatting six hex digits, so both title
                // colours come out opaque.
                mainTitles.get(i).setTextColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & color)));
                
                tvString = detail.getSubTitle();
                subTitles.get(i).setText(tvString);
                color = detail.getSubTitleColor();
                subTitles.get(i).setTextColor(Color.parseColor(String.format("#%06X", 0xFFFFFF & color)));
                
                // The picture URL is assembled by ApiConfig.getPlazaBanner from the sub-block's
                // domain and path.
                String pic = ApiConfig.getPlazaBanner(detail.getPicDomain(), detail.getPicUrl(), false);
                ImageLoader.displayImage(pic, pics.get(i));
                
                // pos is the cell index logged with the block sub type under MainPageOperBanner.
                // TUrlActionHandler then opens the cell's target URL with its main title.
                final int pos = i;
                cells.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION, TextUtils.isEmpty(detail.getMainTitle()) ? "" : detail.getMainTitle(), "");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", "" + blockData.getBlockSubType());
                        map.put("pos", "" + pos);
                        UmengUtil.trackEventWithParams(context, "MainPageOperBanner", map);
                        TUrlActionHandler.handleUrl(context, detail.getTargetH5Url(), detail.getMainTitle(), refer, -1);
                    }
                });
            }
        }
    }
    
}
