/*
 * Hands out image filters by name from one shared instance, creating a filter on first request and
 * keeping it in a table so later requests for that name get the same object.
 */
package com.dallarel.util.filter;

import java.util.Hashtable;

public class FilterFactory {
    public static final String[] FILTER_LIST = FilterLib.getFilterList();
	private static final FilterFactory INSTANCE = new FilterFactory();
	private Hashtable<String, AbstractImageFilter> container = new Hashtable<String, AbstractImageFilter>();

	private FilterFactory() {
		
	}
	
	public static FilterFactory getInstance() {
		return INSTANCE;
	}
	
	public AbstractImageFilter getFilter(String name) {
		AbstractImageFilter ret = container.get(name);
		if (ret == null) {
		    // Only names containing "show" yield a filter; any other name returns null and nothing
		    // is cached.
		    if (name.indexOf("show") != -1) {
                ret = new AndroidNativeFilter(name);
            } 
			if (ret != null) {
				container.put(name, ret);
			} 
		}
		return ret;
	}

}
