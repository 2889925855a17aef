package com.dallarel.app.module.journey.holder;

import com.dallarel.app.bean.journeyplan.JourneyDiaryOrder;

/**
 * Receives plan-date toggles from JourneyManageMultiViewHolder.
 */
public interface JourneyManageMultiViewHolder$OnChangeDateListener {

    /**
     * flag is the new checked state. The order already carries the updated plan date and operation
     * type 3.
     */
    public abstract void onChecked(boolean flag, JourneyDiaryOrder journeydiaryorder);
}
