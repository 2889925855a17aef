/*
 * Plaza row inviting the user to invite friends, with an image and a text line. createView sets
 * the row and image sizes as fractions of the screen width, and must run before bindInviteUser.
 * Binding sets the background color, the text and the image, and attaches a click handler. The
 * handler logs an analytics event and opens the item's target URL.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockInviteUserItem;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

public class ViewHolderInviteUserCell extends ViewHolder{
    private View rootView;
    private ImageView imageView;
    private TextView titleView;

    public ViewHolderInviteUserCell(Activity mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    public View createView(){
        rootView = LayoutInflater.from(context).inflate(R.layout.plaza_invite_user_cell, null);
        imageView = (ImageView) rootView.findViewById(R.id.img);
        titleView = (TextView) rootView.findViewById(R.id.title);

        int width = DeviceConfig.getScreenWidth();
        // The row is the full width and 78/750 of it tall. On a 1080px screen that is 84240 / 750
        // = 112px after integer division.
        int height = width*78/750;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        rootView.setLayoutParams(params);

        // The image is 10/75 of the screen width, and its height is 58% of that. On a 1080px
        // screen that is 144px by 144 * 58 / 100 = 83px.
        int imgWidth = width*10 / 75;
        int imgHeight = imgWidth * 58 / 100;
        // The image's existing layout params are changed in place. The cast needs the image to sit
        // in a RelativeLayout.
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params2.width = imgWidth;
        params2.height = imgHeight;

        rootView.setTag(this);
        return rootView;
    }

    public void bindInviteUser(IndexBlock indexBlock){
        // Set before the null check, so even an empty block gets the background color.
        rootView.setBackgroundColor(ColorUtil.getColor(R.color.plaza_invite_user_bg));

        if(indexBlock==null || indexBlock.getBlockData()==null)
            return;

        final IndexBlockInviteUserItem item = (IndexBlockInviteUserItem)indexBlock.getBlockData();
        titleView.setText(item.getBannerStr());
        ImageLoader.displayImage(ApiConfig.getPicUrl(item.getPicDomain(), item.getPicUrl()), imageView);

        rootView.setOnClickListener(new InviteUserClickListener(this, item));
    }

    static class InviteUserClickListener implements View.OnClickListener {
        final ViewHolderInviteUserCell holder;
        final IndexBlockInviteUserItem item;

        InviteUserClickListener(ViewHolderInviteUserCell viewHolderInviteUserCell, IndexBlockInviteUserItem i) {
            this.holder = viewHolderInviteUserCell;
            this.item = i;

        }

        @Override
        public void onClick(View view) {
            UmengUtil.trackEvent(holder.context, "MainPageInviteFriend");
            // Opens the target URL with an empty page title.
            TUrlActionHandler.handleUrl(holder.context, item.getTargetH5Url(), "", null, -1);
        }
    }
}
