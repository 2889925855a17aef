/*
 * Mutable holder for departure details (time, address, city and coordinates) plus a return address
 * and a remark, with plain getters and setters.
 */
package com.dallarel.app.bean.product;

public class DepartInfo {
    /**
     * The time is kept as a String; nothing here parses it or checks its format.
     */
    private String departTime;
    private String departAddress;
    /**
     * Latitude and longitude are primitives, so values never set read as 0.0 rather than null.
     */
    private double departLat;
    private double departLng;
    private String departCity;
    private String returnAddress;
    private String remark;

    /**
     * Explicit no-argument constructor; every String field starts as null until its setter is
     * called.
     */
    public DepartInfo() {
    }

    public String getDepartTime() {
        return this.departTime;
    }

    /**
     * Setters store the value as given, with no trimming, null check or range check.
     */
    public void setDepartTime(String mDepartTime) {
        this.departTime = mDepartTime;
    }

    public String getDepartAddress() {
        return this.departAddress;
    }

    public void setDepartAddress(String mDepartAddress) {
        this.departAddress = mDepartAddress;
    }

    public double getDepartLat() {
        return this.departLat;
    }

    public void setDepartLat(double departLat) {
        this.departLat = departLat;
    }

    public double getDepartLng() {
        return this.departLng;
    }

    public void setDepartLng(double departLng) {
        this.departLng = departLng;
    }

    public String getDepartCity() {
        return this.departCity;
    }

    public void setDepartCity(String mDepartCity) {
        this.departCity = mDepartCity;
    }

    public String getReturnAddress() {
        return this.returnAddress;
    }

    public void setReturnAddress(String mReturnAddress) {
        this.returnAddress = mReturnAddress;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String mRemark) {
        this.remark = mRemark;
    }
}
