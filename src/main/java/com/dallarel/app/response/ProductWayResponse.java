/*
 * Transport-detail response. The route segments come through the BaseListResponse<ProductSegment>
 * base. This class adds the meeting-point array plus two tracking strings, one for the outbound
 * leg and one for the return leg, stored as given.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.DepartInfo;
import com.dallarel.app.bean.product.ProductSegment;

/**
 * 交通详情请求返回
 */
public class ProductWayResponse extends BaseListResponse<ProductSegment> {
    
    private DepartInfo[] departCarList; // 集合点
    private String goTracking; //Map 供埋点记录 
    private String backTracking; //Map 供埋点记录
    
    public DepartInfo[] getDepartCarList() {
        return departCarList;
    }
    
    public void setDepartCarList(DepartInfo[] departCarList) {
        this.departCarList = departCarList;
    }

    public String getGoTracking() {
        return goTracking;
    }

    public void setGoTracking(String goTracking) {
        this.goTracking = goTracking;
    }

    public String getBackTracking() {
        return backTracking;
    }

    public void setBackTracking(String backTracking) {
        this.backTracking = backTracking;
    }

}
