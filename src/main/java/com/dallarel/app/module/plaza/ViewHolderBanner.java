/*
 * Banner row for the plaza list. createView or createPaddedView must run first, because bindAt and
 * setBanners use rootView, bannerView and separatorView. bindAt sizes the row by list position and
 * fills the BannerView from the block's banner array. setBanners fills it from a bare array using
 * the first-row size.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBanner;
import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.widget.BannerView;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.Arrays;

public class ViewHolderBanner extends ViewHolder{
    public BannerView bannerView;
    /**
     * separatorView is shown only for rows after the first.
     */
    public View rootView,separatorView;

    public ViewHolderBanner(Activity mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    public View createView(){
        return createPaddedView(0,0,0,0);
    }

    @Override
    public View createPaddedView(int paddingLeft,int paddingTop,int paddingRight,int paddingBottom){
        rootView = LayoutInflater.from(context).inflate(R.layout.plaza_banner, null);
        bannerView = (BannerView) rootView.findViewById(R.id.banner_view);
        separatorView = rootView.findViewById(R.id.emptyview);
        // The padding goes on the inner container, not on the root, so the separator sits outside
        // it.
        rootView.findViewById(R.id.container).setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        rootView.setTag(this);
        return rootView;
    }

    @Override
    public void bindAt(IndexBlock indexBlock,int pos){
        // Rows after the first get 10dp side padding and a height of 145/513 of the padded width.
        // For example, a 1080px screen at 3x density gives (1080 - 60) * 145 / 513 = 288px.
        if(pos != 0){
            separatorView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.container).setPadding(DeviceConfig.dpToPx(10), 0, DeviceConfig.dpToPx(10), 0);
            rootView.setLayoutParams(
                    new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                            (int) (145f* (DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(20)) / 513)));
        }else{
            rootView.findViewById(R.id.container).setPadding(0, 0, 0, 0);
            // The first row fills the width with a height of 440/1080 of the screen width. On a
            // 1080px screen that is 440px.
            rootView.setLayoutParams(
                    new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,(int) (440f* DeviceConfig.getScreenWidth()/1080)));
            separatorView.setVisibility(View.GONE);
        }

        IndexBlockBanner blockBanner = (IndexBlockBanner) indexBlock.getBlockData();
        // Display type 0 shows the whole banner list. Any other type shows only the first banner,
        // which needs a non-empty list, with the extra flag set to true.
        if(blockBanner.getBannerDisplayType()==0) {
            bannerView.setBanners(Arrays.asList(blockBanner.getBannerList()), null);
        } else {
            bannerView.setBanners(Arrays.asList(new TravBanner[]{blockBanner.getBannerList()[0]}), null, true);
        }
    }

    public void setBannerClickListener(BannerView.OnBannerViewClickedListener listener) {
        // Has no effect until the view has been created.
        if (bannerView != null) {
            bannerView.setListener(listener);
        }
    }

    public void setBanners(TravBanner[] list){
        // A null or empty array leaves the current banners and layout unchanged.
        if(list == null || list.length == 0) {
            return;
        }
        rootView.setLayoutParams(
                new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,(int) (440f* DeviceConfig.getScreenWidth()/1080)));
        separatorView.setVisibility(View.GONE);

        // Two or more banners go in as a list. A single banner uses the three-argument call with
        // the flag set to false.
        if(list.length > 1){
            bannerView.setBanners(Arrays.asList(list), null);
        } else {
            bannerView.setBanners(Arrays.asList(new TravBanner[]{list[0]}), null, false);
        }
    }
}
