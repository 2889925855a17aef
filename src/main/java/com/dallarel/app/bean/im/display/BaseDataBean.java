/*
 * Base for list items that both build a holder and carry the data bound into it.
 */
package com.dallarel.app.bean.im.display;

import com.dallarel.app.module.im.viewholder.BaseRecyclerViewHolder;

public abstract class BaseDataBean<T, VH extends BaseRecyclerViewHolder> extends BaseDisplayBean<VH> implements DataBean<T, VH> {
}
