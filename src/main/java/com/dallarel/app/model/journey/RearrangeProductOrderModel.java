/*
 * Sends the order of journey plan details, grouped by day, to the server as one JSON body.
 * submitSortOrder flattens the days into a list of detail-id and day-number pairs, wraps them in a
 * JourneySortList, serialises it with Gson and hands it to a proxy tagged 23017. Nothing from the
 * reply is kept.
 */
package com.dallarel.app.model.journey;

import com.dallarel.app.bean.journey.JourneySortItem;
import com.dallarel.app.bean.journey.JourneySortList;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetailsDay;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.RearrangeProductOrderProxy;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.LinkedList;

public class RearrangeProductOrderModel extends AbstractReqModel {

	public RearrangeProductOrderModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	/**
	 * Left empty, so a reply to the sort request updates no state here.
	 */
	@Override
	protected void onResponse(int statusCode, String response,
			CallbackData callbackData, AbstractProxyId requestToken) {
		
	}

	/**
	 * The array order is the sort order sent: the days in array order, then each day's details in
	 * their own order. For example, day 1 with details 7 and 9 and day 2 with detail 4 gives the
	 * pairs (7,1), (9,1), (4,2).
	 */
	public void submitSortOrder(JourneyPlanDetailsDay[] journeyPlanDetailsDays) {
		LinkedList<JourneySortItem> sorts = new LinkedList<JourneySortItem>();
		
		int detailsDayCount = 0;
		// A null array counts as zero days, so an empty sort list is still serialised and sent.
		if(journeyPlanDetailsDays != null) {
			detailsDayCount = journeyPlanDetailsDays.length;
		}
		for (int i = 0; i < detailsDayCount; i ++) {
			JourneyPlanDetailsDay journeyPlanDetailsDay = journeyPlanDetailsDays[i];
			
			int detailsCount = 0;
			// A day whose detail array is null adds no pairs and does not stop the later days.
			if (journeyPlanDetailsDay.journeyPlanDetails != null) {
				detailsCount = journeyPlanDetailsDay.journeyPlanDetails.length;
			}
			for (int j = 0; j < detailsCount; j ++) {
				// Every detail of a day is paired with that day's dateNum rather than a number of
				// its own.
				JourneySortItem sort = new JourneySortItem(journeyPlanDetailsDay.journeyPlanDetails[j].journeyPlanDetailsId, journeyPlanDetailsDay.dateNum);
				sorts.add(sort);
			}
		}
		// Sizing the array to sorts.size() lets toArray fill it in place instead of allocating a
		// new one.
		JourneySortList sortList = new JourneySortList(sorts.toArray(new JourneySortItem[sorts.size()]));
		String json = GsonUtil.toJson(sortList);
		
		RearrangeProductOrderProxy proxy = new RearrangeProductOrderProxy(23017, this);
		proxy.rearrangeByDetails(json);
		
		updateProxy(proxy);
	}

}
