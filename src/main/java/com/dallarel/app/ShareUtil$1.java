package com.dallarel.app;

import android.content.DialogInterface;
import android.graphics.Bitmap;

/**
 * The fields must be set before the dialog is clicked. Nothing is shared if ShareUtil.wxObject has
 * not been created.
 */
final class ShareUtil$1 implements DialogInterface.OnClickListener {
    String url;
    Bitmap bitmap;
    String title;
    String description;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 shares to friends and item 1 to moments. Other indexes are ignored.
        switch (which) {
            case 0:// 同步微信好友
            {
                if (ShareUtil.wxObject != null) {
                    ShareUtil.wxObject.shareWebpage(url, bitmap, title, description,
                            true);
                }
            }
                break;

            case 1:// 同步微信朋友圈
            {
                if (ShareUtil.wxObject != null) {
                    ShareUtil.wxObject.shareWebpage(url, bitmap, title, description,
                            false);
                }
            }
                break;
        }
    }
}
