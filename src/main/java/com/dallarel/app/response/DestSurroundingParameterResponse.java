/*
 * Parameters for a surrounding-destination query: three destination ids, a name, a nearby flag and
 * a domestic or foreign marker, each stored and returned unchanged.
 */
package com.dallarel.app.response;

public class DestSurroundingParameterResponse {
    /**
     * The ids are longs and default to 0, so an unset id reads as 0.
     */
    private long defaultDestId;
    private String destName;
    
    private boolean hasNear;
    private long weekendDestId;
    private long gisIdDestId;
    /**
     * No check keeps this to 0 or 1; any int is stored as given.
     */
    private int isForeign; //国内国外标识 0-国内 1-国外
    
    
    public long getDefaultDestId() {
        return defaultDestId;
    }
    public void setDefaultDestId(long defaultDestId) {
        this.defaultDestId = defaultDestId;
    }
    
    public boolean getHasNear() {
        return hasNear;
    }
    public void setHasNear(boolean hasNear) {
        this.hasNear = hasNear;
    }
    public long getWeekendDestId() {
        return weekendDestId;
    }
    public void setWeekendDestId(long weekendDestId) {
        this.weekendDestId = weekendDestId;
    }
    public long getGisIdDestId() {
        return gisIdDestId;
    }
    public void setGisIdDestId(long gisIdDestId) {
        this.gisIdDestId = gisIdDestId;
    }
    public int getIsForeign() {
        return isForeign;
    }
    public void setIsForeign(int isForeign) {
        this.isForeign = isForeign;
    }
    public String getDestName() {
        return destName;
    }
    public void setDestName(String destName) {
        this.destName = destName;
    }
    
    
    
}
