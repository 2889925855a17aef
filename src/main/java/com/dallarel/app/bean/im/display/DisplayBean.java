/*
 * Contract for a list item that builds its own view holder from the parent group, so each item
 * type picks its own layout and holder class.
 */
package com.dallarel.app.bean.im.display;

import android.view.ViewGroup;

import com.dallarel.app.module.im.viewholder.BaseRecyclerViewHolder;

public interface DisplayBean<VH extends BaseRecyclerViewHolder> {

    /**
     * 生成视图持有者实例
     * @return 视图持有者
     */
    VH createHolder(ViewGroup parent);
}
