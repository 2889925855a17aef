/*
 * Plaza row showing two banner images side by side, each opening its banner's target URL when
 * tapped. createView must run first, because it sets the row height and looks up the image views
 * and rootView that bindBanner needs. bindBanner fills the left image from banner 0 and the right
 * from banner 1, and hides the right slot when only one banner exists. The click listeners keep
 * the block and read the banner at click time.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlockBanner;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.util.image.ImageTag;
import com.tornerex.lib.util.device.DeviceConfig;

public class ViewHolderBannerTwoImgInLine extends ViewHolder{
    private View rootView;
    /**
     * The bottom spacer view, public so a caller can change its visibility.
     */
    public View extraView;
    private ImageView leftImage,rightImage;
    /**
     * Kept separately from context; the click listeners use it to open URLs.
     */
    Context activityContext;

    public ViewHolderBannerTwoImgInLine(Activity activity) {
        super(activity);
        this.activityContext = activity;
    }

    @Override
    public View createView(){
        rootView = LayoutInflater.from(activityContext).inflate(R.layout.plaza_banner_two_img, null);
        // The row height is 139/503 of the screen width less 28dp. For example, a 1080px screen at
        // 3x density gives (1080 - 84) * 139 / 503 = 275px.
        rootView.setLayoutParams(
                new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) (139f* (DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(28)) / 503)));
        leftImage = (ImageView) rootView.findViewById(R.id.v120_banner_img_left);
        rightImage = (ImageView) rootView.findViewById(R.id.v120_banner_img_right);
        extraView = rootView.findViewById(R.id.bottom_empty_view);
        rootView.setTag(this);
        return rootView;
    }

    public void bindBanner(final IndexBlockBanner blockBanner){
        // A null or empty banner array returns early and leaves the previous images and listeners
        // in place.
        if(blockBanner.getBannerList()==null || blockBanner.getBannerList().length==0){
            return;
        }
        View rightMargin = rootView.findViewById(R.id.v120_banner_img_right_layout);
        // Made visible before the count check, so a reused row that hid the right slot on an
        // earlier bind shows it again when two banners arrive.
        rightMargin.setVisibility(View.VISIBLE);

        if(blockBanner.getBannerList().length>0){
            // The image URL is stored in an ImageTag on the view's tag.
            ImageTag imageTag = new ImageTag();
            String imgUrl = ApiConfig.getPlazaBanner(blockBanner.getBannerList()[0].getPicDomain(), blockBanner.getBannerList()[0].getPicUrl(), true);
            imageTag.setTagText(imgUrl);
            leftImage.setTag(imageTag);
            // The left image uses CENTER_INSIDE, the right CENTER.
            leftImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageLoader.displayImage(imgUrl, leftImage);
            leftImage.setOnClickListener(new LeftBannerClickListener(this, blockBanner));

        }
        if(blockBanner.getBannerList().length>1){
            ImageTag imageTag = new ImageTag();
            String imgUrl = ApiConfig.getPlazaBanner(blockBanner.getBannerList()[1].getPicDomain(), blockBanner.getBannerList()[1].getPicUrl(), true);
            imageTag.setTagText(imgUrl);
            rightImage.setTag(imageTag);
            rightImage.setScaleType(ImageView.ScaleType.CENTER);
            ImageLoader.displayImage(imgUrl, rightImage);
            rightImage.setOnClickListener(new RightBannerClickListener(this, blockBanner));
        }else{
            // With exactly one banner, the whole right slot layout is hidden.
            rightMargin.setVisibility(View.GONE);
        }
    }

    static class LeftBannerClickListener implements View.OnClickListener {
        final ViewHolderBannerTwoImgInLine holder;
        final IndexBlockBanner banner;

        LeftBannerClickListener(ViewHolderBannerTwoImgInLine viewHolderBannerTwoImgInLine, IndexBlockBanner b) {
            this.holder = viewHolderBannerTwoImgInLine;
            this.banner = b;
        }

        @Override
        public void onClick(View view) {
            // Opens the first banner's target URL with its title as the page title.
            TUrlActionHandler.handleUrl(holder.activityContext,
                    banner.getBannerList()[0].getTargetH5Url(),
                    banner.getBannerList()[0].getTargetTitle(),
                    null,
                    -1);
        }
    }

    static class RightBannerClickListener implements View.OnClickListener {
        final ViewHolderBannerTwoImgInLine holder;
        final IndexBlockBanner banner;

        RightBannerClickListener(ViewHolderBannerTwoImgInLine viewHolderBannerTwoImgInLine, IndexBlockBanner b) {
            this.holder = viewHolderBannerTwoImgInLine;
            this.banner = b;
        }

        @Override
        public void onClick(View view) {
            // Reads index 1, so it is attached only when the array had at least two entries at
            // bind time.
            TUrlActionHandler.handleUrl(holder.activityContext,
                    banner.getBannerList()[1].getTargetH5Url(),
                    banner.getBannerList()[1].getTargetTitle(),
                    null,
                    -1);
        }
    }
}
