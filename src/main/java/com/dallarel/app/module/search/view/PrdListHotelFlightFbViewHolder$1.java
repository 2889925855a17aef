package com.dallarel.app.module.search.view;

import com.dallarel.app.bean.product.FilterBarItemBean;

/**
 * Item listener for the check-in tab: closes the panel and reports the choice through
 * onOriginBeanSelected.
 */
class PrdListHotelFlightFbViewHolder$1 implements FilterBarCommonAdapter.OnListItemClickedListener {
    final PrdListHotelFlightFbViewHolder holder;

    PrdListHotelFlightFbViewHolder$1(PrdListHotelFlightFbViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onItemClicked(FilterBarItemBean bean) {
        holder.resetIndicators();
        holder.animateExpand();
        if (holder.filterListener != null) {
            holder.filterListener.onOriginBeanSelected(bean);
        }
    }
}
