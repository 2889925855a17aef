package com.dallarel.app.module.search.view;

import com.dallarel.app.bean.product.FilterBarItemBean;

/**
 * Item listener for the check-out tab: closes the panel and reports the choice through
 * onDestinationBeanSelected.
 */
class PrdListHotelFlightFbViewHolder$2 implements FilterBarCommonAdapter.OnListItemClickedListener {
    final PrdListHotelFlightFbViewHolder holder;

    PrdListHotelFlightFbViewHolder$2(PrdListHotelFlightFbViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onItemClicked(FilterBarItemBean bean) {
        holder.resetIndicators();
        holder.animateExpand();
        if (holder.filterListener != null) {
            holder.filterListener.onDestinationBeanSelected(bean);
        }
    }
}
