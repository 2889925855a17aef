package com.dallarel.app.bean.journey;

import com.dallarel.app.bean.dest.DestBean;

/**
 * 自由行行程线路
 */
public class JourneyDest {
    /**
     * 国名
     */
    public String countryName;
    
    /**
     * 行程线路
     */
    public DestBean[] destList;
}
