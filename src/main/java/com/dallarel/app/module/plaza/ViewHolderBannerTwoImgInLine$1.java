package com.dallarel.app.module.plaza;

import android.view.View;

import com.dallarel.app.bean.IndexBlockBanner;
import com.dallarel.app.module.webview.TUrlActionHandler;

class ViewHolderBannerTwoImgInLine$1 implements View.OnClickListener {
    final ViewHolderBannerTwoImgInLine holder;
    final IndexBlockBanner banner;

    ViewHolderBannerTwoImgInLine$1(ViewHolderBannerTwoImgInLine viewHolderBannerTwoImgInLine, IndexBlockBanner b) {
        this.holder = viewHolderBannerTwoImgInLine;
        this.banner = b;
    }

    @Override
    public void onClick(View view) {
        // Opens the first banner's target page with its title, indexing the array again at click
        // time, so it must still hold an entry then.
        TUrlActionHandler.handleUrl(holder.activityContext,
                banner.getBannerList()[0].getTargetH5Url(),
                banner.getBannerList()[0].getTargetTitle(),
                null,
                -1);
    }
}
