package com.dallarel.app.module.plaza;

import android.view.View;

import com.dallarel.app.bean.IndexBlockBanner;
import com.dallarel.app.module.webview.TUrlActionHandler;

class ViewHolderBannerTwoImgInLine$2 implements View.OnClickListener {
    final ViewHolderBannerTwoImgInLine holder;
    final IndexBlockBanner banner;

    ViewHolderBannerTwoImgInLine$2(ViewHolderBannerTwoImgInLine viewHolderBannerTwoImgInLine, IndexBlockBanner b) {
        this.holder = viewHolderBannerTwoImgInLine;
        this.banner = b;
    }

    @Override
    public void onClick(View view) {
        // Opens the second banner's page; attached only when the array held two or more entries at
        // bind time, and it reads index 1 again at click time.
        TUrlActionHandler.handleUrl(holder.activityContext,
                banner.getBannerList()[1].getTargetH5Url(),
                banner.getBannerList()[1].getTargetTitle(),
                null,
                -1);
    }
}
