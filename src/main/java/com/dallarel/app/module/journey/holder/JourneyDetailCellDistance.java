/*
 * Shows the distance for one itinerary item and hides the whole row when the distance is zero or
 * less.
 */
package com.dallarel.app.module.journey.holder;

import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.display.viewholder.Generator;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.ViewHolder;

public class JourneyDetailCellDistance extends ViewHolder {
    public static final IGenerator<JourneyDetailCellDistance> GENERATOR = new Generator<JourneyDetailCellDistance>(JourneyDetailCellDistance.class, R.layout.listitem_journeyplan_detail_daycell_dist);

    private TextView distance;

    protected JourneyDetailCellDistance(View view) {
        super(view);
        distance = (TextView) findViewById(R.id.distance);
    }

    public void setData(JourneyPlanDetails data) {
        // Values above 1 use the first format as they are; values of 1 or below are multiplied by
        // 1000 for the small format, so 0.35 becomes 350.
        if (data.distance > 1)
            distance.setText(getResources().getString(R.string.journey_cell_distance_fmt, data.distance));
        else
            distance.setText(getResources().getString(R.string.journey_cell_distance_fmt_small, data.distance * 1000));
        // The text is set first, but a distance of zero or less hides the whole row.
        getView().setVisibility(data.distance <= 0 ? View.GONE : View.VISIBLE);
    }
}
