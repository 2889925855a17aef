/*
 * Holds a countdown window as start and end strings with their startStr and endStr companions, a
 * display text, sale and original prices, a promotion text and a finish text, and parcels them
 * between Android components. The Parcel constructor and writeToParcel must read and write the
 * same nine values in the same order and types. The only constructor is package-private and takes
 * a Parcel, so code outside the package gets instances only through CREATOR.
 */
package com.dallarel.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductCountDown implements Parcelable
{
    
    private String      startStr;
    private String      start;
    private String      endStr;
    private String      end;
    private String      display;
    private float       salePrice;
    private String      promotionStr;
    private String      finishStr;
    private float       originalPrice;
    
    public String getFinishStr()
    {
        return finishStr;
    }
    
    public void setFinishStr(String finishStr)
    {
        this.finishStr = finishStr;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getStartStr()
    {
        return startStr;
    }
    
    public void setStartStr(String startStr)
    {
        this.startStr = startStr;
    }
    
    public String getStart()
    {
        return start;
    }
    
    public void setStart(String start)
    {
        this.start = start;
    }
    
    public String getEndStr()
    {
        return endStr;
    }
    
    public void setEndStr(String endStr)
    {
        this.endStr = endStr;
    }
    
    public String getEnd()
    {
        return end;
    }
    
    public void setEnd(String end)
    {
        this.end = end;
    }
    
    public String getDisplay()
    {
        return display;
    }
    
    public void setDisplay(String display)
    {
        this.display = display;
    }
    
    public float getSalePrice()
    {
        return salePrice;
    }
    
    public void setSalePrice(float salePrice)
    {
        this.salePrice = salePrice;
    }
    
    public String getPromotionStr()
    {
        return promotionStr;
    }
    
    public void setPromotionStr(String promotionStr)
    {
        this.promotionStr = promotionStr;
    }
    
    /**
     * Reads in write order: five strings, a float, two strings, then a float. Swapping two reads
     * of the same type, such as end before endStr, silently mixes fields, while a type mismatch
     * corrupts every value after it.
     */
    ProductCountDown(Parcel in)
    {
        startStr = in.readString();
        start = in.readString();
        endStr = in.readString();
        end = in.readString();
        display = in.readString();
        salePrice = in.readFloat();
        promotionStr = in.readString();
        finishStr = in.readString();
        originalPrice = in.readFloat();
    }
    
    /**
     * Returning 0 means there are no file descriptors in the flattened data.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * A new field needs a write appended here and the matching read at the same position in the
     * constructor; reordering existing writes breaks that pairing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(startStr);
        dest.writeString(start);
        dest.writeString(endStr);
        dest.writeString(end);
        dest.writeString(display);
        dest.writeFloat(salePrice);
        dest.writeString(promotionStr);
        dest.writeString(finishStr);
        dest.writeFloat(originalPrice);
    }
    
    public static final Parcelable.Creator<ProductCountDown> CREATOR = new Parcelable.Creator<ProductCountDown>()
                                                                     {
                                                                         // Delegates to the Parcel constructor, so the read
                                                                         // order is kept in one place.
                                                                         public ProductCountDown createFromParcel(
                                                                                 Parcel in)
                                                                         {
                                                                             return new ProductCountDown(
                                                                                     in);
                                                                         }
                                                                     
                                                                         // The array factory used when unparcelling arrays of
                                                                         // this type; entries start as null.
                                                                         public ProductCountDown[] newArray(int size)
                                                                         {
                                                                             return new ProductCountDown[size];
                                                                         }
                                                                     };
}
