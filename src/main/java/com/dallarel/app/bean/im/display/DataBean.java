package com.dallarel.app.bean.im.display;

import com.dallarel.app.module.im.viewholder.BaseRecyclerViewHolder;

/**
 * Extends DisplayBean with typed data, and with binding that is repeated each time the holder is
 * reused.
 */
public interface DataBean<T, VH extends BaseRecyclerViewHolder> extends DisplayBean<VH> {

    /**
     * 绑定数据，相对于View展示内容的数据
     * @param holder 视图持有者
     */
    void bindData(VH holder);

    /**
     * 获取数据
     * @return 数据
     */
    T getData();
}
