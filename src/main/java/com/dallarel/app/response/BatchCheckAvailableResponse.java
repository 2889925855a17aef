/*
 * Wraps an array of JourneyPlanCheckProduct; getResult returns that same array reference, not a
 * copy.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.journeyplan.JourneyPlanCheckProduct;

public class BatchCheckAvailableResponse {
    public JourneyPlanCheckProduct[] list;

    public JourneyPlanCheckProduct[] getResult() {
        return list;
    }
}
