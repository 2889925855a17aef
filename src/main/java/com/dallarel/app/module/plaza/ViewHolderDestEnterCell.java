/*
 * Plaza row that promotes one destination with an image, a title, a subtitle, the destination name
 * and a colored button label. createView must run before bindDestEnter, because binding writes
 * into the views it finds. Binding builds a small DestBean from the block item. On click the row
 * logs an analytics event and opens that destination, first checking whether it is the app's
 * current destination.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockDestEnterItem;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

public class ViewHolderDestEnterCell extends ViewHolder{
    private View rootView;
    private ImageView imageView;
    private TextView titleView, subTitleView, destNameView, btnView;

    public ViewHolderDestEnterCell(Activity mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    public View createView(){
        rootView = LayoutInflater.from(context).inflate(R.layout.plaza_dest_enter_cell, null);
        imageView = (ImageView) rootView.findViewById(R.id.img);
        titleView = (TextView) rootView.findViewById(R.id.title);
        subTitleView = (TextView) rootView.findViewById(R.id.subtitle);
        btnView = (TextView) rootView.findViewById(R.id.btn);
        destNameView = (TextView) rootView.findViewById(R.id.dest_name);

        int width = DeviceConfig.getScreenWidth();
        // The row fills the screen width and is 12/75 of that tall, with integer division. On a
        // 1080px screen that is 1080 * 12 / 75 = 172px, the .8 dropped.
        int height = width*12/75;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        rootView.setLayoutParams(params);

        rootView.setTag(this);
        return rootView;
    }

    public void bindDestEnter(IndexBlock indexBlock){
        // A missing block or block data returns early and leaves the views as they were.
        if(indexBlock==null || indexBlock.getBlockData()==null)
            return;

        final IndexBlockDestEnterItem item = (IndexBlockDestEnterItem)indexBlock.getBlockData();

        titleView.setText(item.getTitle());
        subTitleView.setText(item.getSubTitle());
        destNameView.setText(item.getDestName());
        ImageLoader.displayImage(ApiConfig.getPicUrl(item.getPicDomain(), item.getPicUrl()), imageView);

        // A fresh DestBean carries only the id, the name and the category flag taken from the
        // item, and is handed to the click listener.
        final DestBean dest = new DestBean();
        dest.setId(item.getDestId());
        dest.setName(item.getDestName());
        dest.setShowDestCategory(item.isShowDestCategory());

        btnView.setText(item.getBtnTitle());
        // The button color from the item goes through ColorUtil.toOpaqueColor before it is
        // applied.
        btnView.setTextColor(ColorUtil.toOpaqueColor(item.getBtnColor()));

        rootView.setOnClickListener(new DestEnterClickListener(this, dest, item));
    }

    /**
     * 是否为当前目的地
     */
    private boolean isCurrentDest(long id) {
        // Returns false when no current destination is set; otherwise it compares ids.
        DestBean d = AppConfig.getCurrentDest();
        return d != null && d.getId() == id;
    }

    static class DestEnterClickListener implements View.OnClickListener {
        final ViewHolderDestEnterCell holder;
        final DestBean dest;
        final IndexBlockDestEnterItem item;

        DestEnterClickListener(ViewHolderDestEnterCell viewHolderDestEnterCell, DestBean d, IndexBlockDestEnterItem i) {
            this.holder = viewHolderDestEnterCell;
            this.dest = d;
            this.item = i;
        }

        @Override
        public void onClick(View view) {
            UmengUtil.trackEvent(holder.context, "MainPageSuggestDestClicked");
            // Whether this is the current destination is checked at click time, so a change of
            // current destination after binding is picked up.
            TUrlActionHandler.invokeSingleDestination(holder.context, dest, holder.isCurrentDest(item.getDestId()), null, false);
        }
    }
}
