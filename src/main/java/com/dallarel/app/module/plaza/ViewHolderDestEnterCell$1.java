package com.dallarel.app.module.plaza;

import android.view.View;

import com.dallarel.app.bean.IndexBlockDestEnterItem;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.util.UmengUtil;

class ViewHolderDestEnterCell$1 implements View.OnClickListener {
    final ViewHolderDestEnterCell holder;
    final DestBean dest;
    final IndexBlockDestEnterItem item;

    ViewHolderDestEnterCell$1(ViewHolderDestEnterCell viewHolderDestEnterCell, DestBean d, IndexBlockDestEnterItem i) {
        this.holder = viewHolderDestEnterCell;
        this.dest = d;
        this.item = i;
    }

    @Override
    public void onClick(View view) {
        // The event is recorded before navigating.
        UmengUtil.trackEvent(holder.context, "MainPageSuggestDestClicked");
        // The current-destination check runs at click time, so a current destination changed after
        // binding is taken into account.
        TUrlActionHandler.invokeSingleDestination(holder.context, dest, ViewHolderDestEnterCell.access$4100(holder, item.getDestId()), null, false);
    }
}
