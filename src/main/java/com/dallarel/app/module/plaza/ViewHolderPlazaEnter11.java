/*
 * Builds and fills a plaza row with two side-by-side tiles, each holding an image, a title and a
 * subtitle. getView must run before setDatas. It inflates the layout, caches the child views in
 * fields, sizes both tiles from the screen width and tags the root view with this holder. setDatas
 * fills up to two tiles from the block's sub-blocks: it loads each image, sets shortened titles
 * and attaches a click handler that builds a refer record and opens the sub-block's target. A
 * blank spacer view is shown when the block is flagged to show one.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.config.ApiConfig;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.troadon.R;
import com.dallarel.util.TEventActionUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.imageloader.TornerexImageLoader;

public class ViewHolderPlazaEnter11 extends ViewHolder{
    public RelativeLayout leftView;
    public RelativeLayout rightView;
    public TextView leftTitle;
    public TextView leftSubTitle;
    public TextView rightTitle;
    public TextView rightSubTtitle;
    public final static int VIEW_TYPE = 10;
    /**
     * Index 0 is the left tile's image and index 1 the right tile's, matching the sub-block index
     * in setDatas.
     */
    public ImageView[] imgs = new ImageView[2];
    public View emptyView;
    public View topLine;
    public View view;
    
    public ViewHolderPlazaEnter11(Activity context) {
        super(context);
        this.context = context;
    }

    public View getView(){
        view = LayoutInflater.from(context).inflate(R.layout.v20_plaza_enter_1_1_layout, null);
        topLine = view.findViewById(R.id.top_line);
        leftView = (RelativeLayout)view.findViewById(R.id.v20_plaza_enter1_1_left);
        rightView = (RelativeLayout)view.findViewById(R.id.v20_plaza_enter1_1_right);
        imgs[0] = (ImageView)leftView.findViewById(R.id.img);
        imgs[1] = (ImageView)rightView.findViewById(R.id.img);
        
        leftTitle = (TextView)leftView.findViewById(com.dallarel.lib.base.R.id.title);
        leftSubTitle = (TextView)leftView.findViewById(R.id.subtitle);
        rightTitle = (TextView)rightView.findViewById(com.dallarel.lib.base.R.id.title);
        rightSubTtitle = (TextView)rightView.findViewById(R.id.subtitle);
        emptyView = view.findViewById(R.id.emptyview);
        // Each tile gets half the screen width after 24dp is removed, and its height keeps a
        // 150:504 ratio. If the screen is 1080px and 24dp is 72px, width is (1080-72)/2 = 504 and
        // height is 150. A 500px width gives 148.8, which is truncated to 148.
        int width = (DeviceConfig.getScreenWidth() - DeviceConfig.getPxByDp(24))/2;
        int height = (int)(150*width/504.0f);
        RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams)leftView.getLayoutParams();
        lp0.height = height;
        lp0.width = width;
        // Only the left tile gets margins: 8dp on its left and 4dp between the two tiles.
        lp0.setMargins(DeviceConfig.getPxByDp(8), 0, DeviceConfig.getPxByDp(4), 0);
        leftView.setLayoutParams(lp0);
        RelativeLayout.LayoutParams lp1 =(RelativeLayout.LayoutParams)rightView.getLayoutParams();
        lp1.height = height;
        lp1.width = width;
        rightView.setLayoutParams(lp1);
        // The images are square with a side equal to the tile height, so they take only part of
        // each tile's width.
        ViewGroup.LayoutParams l0 =imgs[0].getLayoutParams();
        l0.height = height;
        l0.width = height;
        ViewGroup.LayoutParams l1 =imgs[1].getLayoutParams();
        l1.height = height;
        l1.width = height;
        imgs[0].setLayoutParams(l0);
        imgs[1].setLayoutParams(l1);
        // The tag lets code holding the row view get this holder back through getTag.
        view.setTag(this);
        return view;
    }
    
    @Override
    public void setDatas(final IndexBlock indexBlock){
        if(indexBlock != null){
            // The cast requires the block data to be an IndexBlockBlock.
            final IndexBlockBlock block = (IndexBlockBlock) indexBlock.getBlockData();
            //第一个Block的坑
            if(indexBlock.isShoudShowFirstBlankView()){
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
            }
            
            // At most two sub-blocks are used. With only one, the right tile is not touched and
            // keeps whatever an earlier call set.
            for(int i= 0; i< block.getBlockList().length && i < 2;i++){
                final IndexBlockBlock.SubBlockDetail subBlock = block.getBlockList()[i];
                String url = ApiConfig.getPlazaBanner(subBlock.getPicDomain(),subBlock.getPicUrl(),false);
                TornerexImageLoader.getInstance().display(url, 
                        imgs[i],
                        TDisplayImageOptions.INSTANCE.getDisplayImageOptions(), 
                        new TaoImageLoadingListener(imgs[i]), null);
                final TextView t;
                final TextView st;
                if(i ==0){
                    t = leftTitle;
                    st = leftSubTitle ; 
                    leftView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The refer key is subtype-section-position. For example, subtype 3 in
                            // section 5 gives "3-5-1" for the left tile and "3-5-2" for the right.
                            ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION,  subBlock.getMainTitle(),block.getBlockSubType() +"-"+indexBlock.getSectionPos()+"-"+1) ;
                            TEventActionUtil.action(context, subBlock.getTargetType(), subBlock.getTargetId(), subBlock.getTargetUrl(), subBlock.getTargetQuery(),subBlock.getTargetTag(), "", 7, refer);
                        }
                    });
                }else if(i == 1){
                    t = rightTitle;
                    st = rightSubTtitle ; 
                    rightView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_SECTION,  subBlock.getMainTitle(),block.getBlockSubType()+"-"+indexBlock.getSectionPos()+"-"+2) ;
                            TEventActionUtil.action(context, subBlock.getTargetType(), subBlock.getTargetId(), subBlock.getTargetUrl(), subBlock.getTargetQuery(),subBlock.getTargetTag(), "", 7, refer);
                        }
                    });
                }else{
                    t = null;
                    st = null;
                }
                // Both texts are cleared first, so a tile whose new sub-block has no title shows
                // blank text instead of the old one.
                t.setText("");
                st.setText("");
                if(!TextUtils.isEmpty(subBlock.getMainTitle()) ){
                    t.setText(subBlock.getMainTitle());
                    // Titles longer than five characters are cut, so "ABCDEFG" becomes "ABCDE...".
                    if(subBlock.getMainTitle().length() > 5){
                        t.setText(subBlock.getMainTitle().substring(0,5)+"...");
                    }
                    // The color is masked to its low 24 bits and formatted as six hex digits, so
                    // any alpha is dropped and the color is always opaque. For example, 0xFF3366
                    // gives "#FF3366", and -1 gives "#FFFFFF".
                    t.setTextColor(Color.parseColor(String.format("#%06X",  0xFFFFFF & subBlock.getMainTitleColor())));
                    // The subtitle is set only when a main title exists and is cut after six
                    // characters, so "ABCDEFGH" becomes "ABCDEF...".
                    if(!TextUtils.isEmpty(subBlock.getSubTitle())){
                        st.setText(subBlock.getSubTitle());
                        if(subBlock.getSubTitle().length() > 6){
                            st.setText(subBlock.getSubTitle().substring(0,6) + "...");
                        }
                    }
                }
            }
        }
    }

}
