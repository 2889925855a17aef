/*
 * Typed list response whose items are JourneyDest entries; adds no members.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.journey.JourneyDest;

public class GetJourneyDestListResponse extends BaseListResponse<JourneyDest> {

}
