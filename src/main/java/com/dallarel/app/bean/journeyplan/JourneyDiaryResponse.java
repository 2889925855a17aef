/*
 * Pairs an incremental time string with a diary config, both private and with no accessors.
 */
package com.dallarel.app.bean.journeyplan;

public class JourneyDiaryResponse {

	private String incrementalTime;
	
	private JourneyDiaryConfig config;
	
}
