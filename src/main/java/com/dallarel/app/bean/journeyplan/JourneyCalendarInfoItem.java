package com.dallarel.app.bean.journeyplan;

import java.util.ArrayList;

/**
 * 自由行抢购日历日期标注data
 */
public class JourneyCalendarInfoItem {

    /**
     * 1-已成团，0-可预订，-1-不可约
     */
    public int orderCount;

    /**
     * item cn name
     */
    public ArrayList<String> title;

}
