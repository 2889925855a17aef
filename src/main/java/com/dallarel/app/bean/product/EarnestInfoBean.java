/*
 * Holds a start/end time window, sale, unit and original prices as floats, two stock counts, a
 * promotion text, and a stair flag with its StairInfo array, and moves them between Android
 * components as a Parcelable. writeToParcel and CREATOR must stay in lockstep. The creator reads
 * each field back in the exact order and type it was written, and one mismatch shifts every later
 * read.
 */
package com.dallarel.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

public class EarnestInfoBean implements Parcelable
{
    private String start;
    private String end;
    private float  salePrice;
    private float  unitAmount;
    /**
     * Both counts are plain ints, parcelled as they are with no range check.
     */
    private int    stockNum;
    private int    remainStockNum;
    private String promotionStr;
    private boolean isStair;
    private StairInfo[] stairInfo;
    private float   originalPrice;
    
    public String getStart() {
        return start;
    }
    public void setStart(String start) {
        this.start = start;
    }
    public String getEnd() {
        return end;
    }
    public void setEnd(String end) {
        this.end = end;
    }
    public float getSalePrice() {
        return salePrice;
    }
    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }
    public float getUnitAmount() {
        return unitAmount;
    }
    public void setUnitAmount(float unitAmount) {
        this.unitAmount = unitAmount;
    }
    public int getStockNum()
    {
        return stockNum;
    }
    public void setStockNum(int stockNum)
    {
        this.stockNum = stockNum;
    }
    public int getRemainStockNum()
    {
        return remainStockNum;
    }
    public void setRemainStockNum(int remainStockNum)
    {
        this.remainStockNum = remainStockNum;
    }
    /**
     * Returning 0 means the flattened data carries no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }
    public String getPromotionStr() {
        return promotionStr;
    }
    public void setPromotionStr(String promotionStr) {
        this.promotionStr = promotionStr;
    }
    public boolean isStair() {
        return isStair;
    }
    public void setStair(boolean isStair) {
        this.isStair = isStair;
    }
    public StairInfo[] getStairInfo() {
        return stairInfo;
    }
    public void setStairInfo(StairInfo[] stairInfo) {
        this.stairInfo = stairInfo;
    }
    public float getOriginalPrice() {
        return originalPrice;
    }
    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }
    /**
     * Writes start, end, salePrice, unitAmount, stockNum, remainStockNum, promotionStr, isStair,
     * stairInfo and originalPrice in that order.
     * Anything reading this parcel must read the same types in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(start);
        dest.writeString(end);
        dest.writeFloat(salePrice);
        dest.writeFloat(unitAmount);
        dest.writeInt(stockNum);
        dest.writeInt(remainStockNum);
        dest.writeString(promotionStr);
        // The flag travels as an int, 1 for true and 0 for false, which the readInt() == 1 check
        // in CREATOR turns back into a boolean.
        dest.writeInt(isStair ? 1 : 0);
        // This uses Java serialization, so every StairInfo element must be Serializable or the
        // write fails; a null array reads back as null.
        dest.writeSerializable(stairInfo);
        dest.writeFloat(originalPrice);
    }

    public static final Parcelable.Creator<EarnestInfoBean> CREATOR = new Parcelable.Creator<EarnestInfoBean>()
    {
        @Override
        public EarnestInfoBean createFromParcel(Parcel source)
        {
            // Fields are assigned directly instead of through setters; the creator is nested in
            // the class, so private access is allowed.
            EarnestInfoBean bean = new EarnestInfoBean();
            bean.start = source.readString();
            bean.end = source.readString();
            bean.salePrice = source.readFloat();
            bean.unitAmount = source.readFloat();
            bean.stockNum = source.readInt();
            bean.remainStockNum = source.readInt();
            bean.promotionStr = source.readString();
            bean.isStair = source.readInt() == 1;
            // Deserialization builds a new array, so the rebuilt bean does not share StairInfo
            // objects with the bean that was written.
            bean.stairInfo = (StairInfo[]) source.readSerializable();
            bean.originalPrice = source.readFloat();
            return bean;
        }

        @Override
        public EarnestInfoBean[] newArray(int size)
        {
            // Required by the Parcelable contract for typed arrays; every slot starts as null.
            return new EarnestInfoBean[size];
        }
    };
}
