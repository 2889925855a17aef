/*
 * Holds one day of a journey plan with its date labels and entries.
 */
package com.dallarel.app.bean.journeyplan;

public class JourneyPlanDetailsDay {
	public String weekString;
	
	public String dateNumTime;
	
	public int dateNum;
	public JourneyPlanDetails[] journeyPlanDetails;
	
	/**
	 * Sums each entry's duration; a null array gives 0, and a null element throws.
	 */
	public int getDuration(){
		int d = 0;
		int l = journeyPlanDetails == null ? 0 : journeyPlanDetails.length;
		for(int i = 0; i < l; i++){
			d += journeyPlanDetails[i].duration;
		}
		return d;
	}
}
