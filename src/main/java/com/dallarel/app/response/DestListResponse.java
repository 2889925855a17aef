/*
 * Three DestBean arrays, for hot destinations, all destinations and all countries, each with a
 * plain getter and setter; any of them is null until set.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.DestBean;

public class DestListResponse {
    private DestBean[] hotDestList;// 热门目的地
    private DestBean[] destList;// 全部目的地
    private DestBean[] countryList;// 全部国家
    /**
     * Getters hand back the stored arrays, not copies.
     */
    public DestBean[] getHotDestList() {
        return hotDestList;
    }
    public void setHotDestList(DestBean[] hotDestList) {
        this.hotDestList = hotDestList;
    }
    public DestBean[] getDestList() {
        return destList;
    }
    public void setDestList(DestBean[] destList) {
        this.destList = destList;
    }
    public DestBean[] getCountryList() {
        return countryList;
    }
    
    public void setCountryList(DestBean[] countryList) {
        this.countryList = countryList;
    }
    
}
