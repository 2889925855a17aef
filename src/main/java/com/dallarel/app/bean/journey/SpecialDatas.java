/*
 * Carries the special-date array returned in a special-date list response.
 */
package com.dallarel.app.bean.journey;

import com.dallarel.app.bean.journeyplan.JourneyDiarySpecialDate;

/**
 * 特殊日期列表响应
 */
public class SpecialDatas {
    public JourneyDiarySpecialDate[] list;
}
