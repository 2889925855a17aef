package com.dallarel.app.module.journey;

import android.view.View;

import com.dallarel.app.bean.journeyplan.JourneyPlanDetailsDay;
import com.dallarel.app.response.JourneyPlanDetailsResponse;

/**
 * One instance serves every day indicator. The tag decides the day: the whole response means
 * overview (day 0), a JourneyPlanDetailsDay means its dateNum. The selection mark always moves,
 * but the map redraws and the list hides only when the day changes.
 */
class JourneyMapActivity$DayIndicatorClickListener implements View.OnClickListener {
    final JourneyMapActivity activity;

    JourneyMapActivity$DayIndicatorClickListener(JourneyMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(this.activity.selectedDayView != null) {
            this.activity.selectedDayView.setSelected(false);
        }

        v.setSelected(true);
        this.activity.selectedDayView = v;
        Object tag = v.getTag();
        if(tag instanceof JourneyPlanDetailsResponse) {
            if(this.activity.dayIndex != 0) {
                this.activity.dayIndex = 0;
                this.activity.refreshDay();
                this.activity.hideProductList();
            }
        } else if(tag instanceof JourneyPlanDetailsDay) {
            JourneyPlanDetailsDay plan = (JourneyPlanDetailsDay)tag;
            if(this.activity.dayIndex != plan.dateNum) {
                this.activity.dayIndex = plan.dateNum;
                this.activity.refreshDay();
                this.activity.hideProductList();
            }
        }

    }
}
