/*
 * Read-only holder of the new journey's id; it has no setter, so only deserialization fills it.
 */
package com.dallarel.app.bean.journeyplan;

/**
 * 新建行程的回复: 新行程的id
 */
public class JourneyId {

	private long id;

	public long getId() {
		return id;
	}
}
