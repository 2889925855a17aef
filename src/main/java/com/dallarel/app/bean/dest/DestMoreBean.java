package com.dallarel.app.bean.dest;

/**
 * 筛选页具体目的地信息：分页信息
 *
 */
public class DestMoreBean {
    
    /**
     * One page of destinations. Either field may be null when unset, so callers check before use.
     */
    private DestBean[] destList;        				//目的地
    private String    pageToken;    					//分页
    
    /**
     * @return the pageToken
     */
    public String getPageToken() {
        return pageToken;
    }
    /**
     * @param pageToken the pageToken to set
     */
    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }
    
    /**
     * @return the destList
     */
    public DestBean[] getDestList() {
        return destList;
    }
    /**
     * @param destList the destList to set
     */
    public void setDestList(DestBean[] destList) {
        this.destList = destList;
    }
}
