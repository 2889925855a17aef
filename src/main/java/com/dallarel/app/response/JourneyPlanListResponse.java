/*
 * Typed list response whose items are JourneyPlanItem entries; adds no members.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.journeyplan.JourneyPlanItem;

public class JourneyPlanListResponse  extends BaseListResponse<JourneyPlanItem> {
                
    
}
