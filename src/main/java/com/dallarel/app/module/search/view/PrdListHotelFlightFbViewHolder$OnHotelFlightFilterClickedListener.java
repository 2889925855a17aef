package com.dallarel.app.module.search.view;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.SearchFilterDestItem;

/**
 * Bean callbacks come from defaultAdapter list items. Dest callbacks fire only for leaf
 * destinations.
 */
public interface PrdListHotelFlightFbViewHolder$OnHotelFlightFilterClickedListener {
    void onDestinationBeanSelected(FilterBarItemBean bean);

    void onDestinationDestSelected(SearchFilterDestItem item);

    void onOriginBeanSelected(FilterBarItemBean bean);

    void onOriginDestSelected(SearchFilterDestItem item);
}
