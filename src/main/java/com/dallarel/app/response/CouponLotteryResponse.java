/*
 * Result holder for a coupon lottery: a date, the coupon, an alert text, the int fields hit and
 * remain, and share data, each behind a plain getter and setter.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.Coupon;
import com.dallarel.app.bean.LotteryShare;

import java.util.Date;

public class CouponLotteryResponse {
    private Date date;
    private Coupon coupon;
    private String alert;
    /**
     * Both ints default to 0 when unset.
     */
    private int hit;
    private int remain;
    private LotteryShare share;
    
    
    public int getHit() {
        return hit;
    }
    public void setHit(int hit) {
        this.hit = hit;
    }
    public int getRemain() {
        return remain;
    }
    public void setRemain(int remain) {
        this.remain = remain;
    }
    public Coupon getCoupon() {
        return coupon;
    }
    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
    public String getAlert() {
        return alert;
    }
    public void setAlert(String alert) {
        this.alert = alert;
    }
    public LotteryShare getShare() {
        return share;
    }
    public void setShare(LotteryShare share) {
        this.share = share;
    }
    /**
     * Returns the stored Date object itself; java.util.Date is mutable, so changing it alters this
     * response.
     */
    public Date getDate() {
        return date;
    }
    public void setDate(Date date) {
        this.date = date;
    }
    
}
