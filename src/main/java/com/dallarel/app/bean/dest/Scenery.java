/*
 * Parcelable model of a single scenery spot: its id, picture fields, name, intro, product count,
 * coordinates and category name. Android rebuilds instances through CREATOR, which calls the
 * protected Parcel constructor, and that constructor must read fields in the same order
 * writeToParcel writes them. picNick and picSource are not written, so they come back null after a
 * round trip. Equality and hashing both depend on sceneryId alone.
 */
package com.dallarel.app.bean.dest;

import android.os.Parcel;
import android.os.Parcelable;

public class Scenery implements Parcelable {
    /**
     * Required by the Parcelable contract. The framework uses it to turn a Parcel back into a
     * Scenery and to size typed arrays.
     */
    public static final Creator<Scenery> CREATOR = new Creator<Scenery>() {
        @Override
        public Scenery createFromParcel(Parcel in) {
            return new Scenery(in);
        }

        @Override
        public Scenery[] newArray(int size) {
            return new Scenery[size];
        }
    };
    protected String categoryName;
    protected String name;
    protected String picDomain;
    protected String picNick;
    protected String picSource;
    protected String picUrl;
    protected int prdCnt;
    protected double lat;
    protected double lng;
    protected String intro;
    protected long sceneryId;

    /**
     * Reads a long, four strings, an int, two doubles and then a string, the same sequence
     * writeToParcel writes. A change on one side must be made on the other too, or every later
     * field is read from the wrong position.
     */
    protected Scenery(Parcel in) {
        this.categoryName = "单个景点";
        this.sceneryId = in.readLong();
        this.picDomain = in.readString();
        this.picUrl = in.readString();
        this.name = in.readString();
        this.intro = in.readString();
        this.prdCnt = in.readInt();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.categoryName = in.readString();

    }

    public long getSceneryId() {
        return this.sceneryId;
    }

    public void setSceneryId(long sceneryId) {
        this.sceneryId = sceneryId;
    }

    public String getPicDomain() {
        return this.picDomain;
    }

    public void setPicDomain(String picDomain) {
        this.picDomain = picDomain;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return this.intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getPrdCnt() {
        return this.prdCnt;
    }

    public void setPrdCnt(int prdCnt) {
        this.prdCnt = prdCnt;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return this.lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getPicSource() {
        return this.picSource;
    }

    public void setPicSource(String picSource) {
        this.picSource = picSource;
    }

    public String getPicNick() {
        return this.picNick;
    }

    public void setPicNick(String picNick) {
        this.picNick = picNick;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here, because Parcel.writeString and readString carry null
        // through unchanged.
        dest.writeLong(this.sceneryId);
        dest.writeString(this.picDomain);
        dest.writeString(this.picUrl);
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeInt(this.prdCnt);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.categoryName);
    }

    @Override
    public boolean equals(Object o) {
        // Two Scenery objects with the same sceneryId are equal whatever their other fields hold.
        // Otherwise this falls back to Object.equals, which compares identity.
        if ((o instanceof Scenery) && ((Scenery) o).getSceneryId() == this.sceneryId) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, so equal ids give equal
        // hashes. For example, id 5 gives 5 and id 2^32 gives 1.
        return (int) (this.sceneryId ^ (this.sceneryId >>> 32));
    }
}
