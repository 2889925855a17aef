/*
 * Destination record that can be passed between Android components as a Parcelable, identified by
 * its numeric id. writeToParcel and the Parcel constructor move a subset of fields in one fixed
 * order. Country and province names, the type and statistics flags, the region id, the
 * special-section fields and the English name do not survive parceling. equals and hashCode both
 * use the id, so list lookups match any copy with the same id. copyOneDest and copyFromDestList
 * produce copies that carry a different subset of fields.
 */
package com.dallarel.app.bean.dest;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallarel.app.bean.product.PicPair;

import java.util.Comparator;
import java.util.List;

public class DestBean implements Parcelable {
    
    public static final String LEVEL_DEST    = "0";				//目的地
    public static final String LEVEL_COUNTRY = "1";				//国家
    
    private long id;        				//目的地id
    private boolean isCountryLevel;			//是否为国家级
    private String name;    				//目的地名称
    /**
     * Defaults to an empty string rather than null, so toString and copies show "" until it is
     * set.
     */
    private String countryName = "";    	//所在国家名称
    private String provinceName;			//所在省市名
    private int prdCnt;    private PicPair[] coverpic;
    private String    pinyin;
    private String    abbrPinyin;
    /**
     * Stored as an int; isForeign() treats only the value 1 as foreign, so 0, 2 or any other value
     * reads as domestic.
     */
    private int       isForeign;
    private double    lat;
    private   double  lng;
    private String    description;
    private boolean   hasCategory;
    /**
     * Public as well as having a getter and setter, so it can be changed directly.
     */
    public    String  testFlag;
    private   int     typeFlag;			// 组件id
    private   int     typePostionFlag;
    private   int     typeUmeng;		// 统计id
    private   String  picDomain;    // 封面图片
    private   String  picUrl;
    private   long    reginId;
    private   int     type;
    
	private   String  specialSectionName;	// 特权目的地板块名
    private   boolean isSpecialAdded;		// 是否在特权目的地板块中
	private   boolean showDestCategory;		// 是否显示目的品类	//true: 显示目的地 、品类组合      
    private   String  englishName;  		//目的地的英文名
    
    public boolean isCountryLevel() {
		return isCountryLevel;
	}
	public void setIsCountryLevel(boolean isCountryLevel) {
		this.isCountryLevel = isCountryLevel;
	}
	public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getPrdCnt() {
        return prdCnt;
    }
    public void setPrdCnt(int prdCnt) {
        this.prdCnt = prdCnt;
    }
    
    public PicPair[] getCoverpic() {
        return coverpic;
    }
    public void setCoverpic(PicPair[] coverpic) {
        this.coverpic = coverpic;
    }
    public String getPinyin() {
        return pinyin;
    }
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    public String getAbbrPinyin() {
        return abbrPinyin;
    }
    public void setAbbrPinyin(String abbrPinyin) {
        this.abbrPinyin = abbrPinyin;
    }
    public int getIsForeign() {
        return isForeign;
    }
    public void setIsForeign(int isForeign) {
        this.isForeign = isForeign;
    }
    public boolean isForeign() {
        return this.isForeign == 1;
    }
    

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in DestBean(Parcel) exactly; adding or moving
        // a field in only one place shifts every later value.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(prdCnt);
        dest.writeString(picDomain);
        dest.writeString(picUrl);
        // Parcel writes a length of -1 for a null array, and createTypedArray reads that back as
        // null.
        dest.writeTypedArray(coverpic, 0);
        dest.writeString(pinyin);
        dest.writeString(abbrPinyin);
        dest.writeInt(isForeign);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(description);
        // The boolean goes in as 1 or 0, and the reading constructor treats only 1 as true.
        dest.writeInt(isCountryLevel?1:0);
    }
    
    public String getPicDomain() {
        return picDomain;
    }
    public void setPicDomain(String picDomain) {
        this.picDomain = picDomain;
    }
    public String getPicUrl() {
        return picUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    
    public int getTypeFlag() {
        return typeFlag;
    }
    public void setTypeFlag(int typeFlag) {
        this.typeFlag = typeFlag;
    }
    
    public int getTypePostionFlag() {
        return typePostionFlag;
    }
    public void setTypePostionFlag(int typePostionFlag) {
        this.typePostionFlag = typePostionFlag;
    }
    
    public int getTypeUmeng() {
        return typeUmeng;
    }
    public void setTypeUmeng(int typeUmeng) {
        this.typeUmeng = typeUmeng;
    }
    
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public double getLat() {
        return lat;
    }    
    public void setLat(double lat) {
        this.lat = lat;
    }    

    
    public double getLng() {
        return lng;
    }    
    public void setLng(double lng) {
        this.lng = lng;
    }
    
    
    public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isHasCategory() {
		return hasCategory;
	}
	public void setHasCategory(boolean hasCategory) {
		this.hasCategory = hasCategory;
	}
	public String getTestFlag() {
		return testFlag;
	}
	public void setTestFlag(String testFlag) {
		this.testFlag = testFlag;
	}
	
	public long getReginId() {
		return reginId;
	}
	public void setReginId(long reginId) {
		this.reginId = reginId;
	}
	
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	
	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public boolean isSpecialAdded() {
		return isSpecialAdded;
	}
	public void setSpecialAdded(boolean isSpecialAdded) {
		this.isSpecialAdded = isSpecialAdded;
	}
	public String getSpecialSectionName() {
		return specialSectionName;
	}
	public void setSpecialSectionName(String specialSectionName) {
		this.specialSectionName = specialSectionName;
	}
	
	public boolean isShowDestCategory() {
		return showDestCategory;
	}

	public void setShowDestCategory(boolean showDestCategory) {
		this.showDestCategory = showDestCategory;
	}

	public DestBean() {
		
	}
    @Override
	public String toString() {
		// With name "A", country "B", a null province and id 5, this gives "A==B==null===5".
		return this.name + "=="+ this.countryName + "==" + this.provinceName + "===" +this.id;
	}
	/**
	 * Package-private; outside this package instances are rebuilt from a parcel only through
	 * CREATOR.
	 */
	DestBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.prdCnt = in.readInt();
        this.picDomain = in.readString();
        this.picUrl = in.readString();
        this.coverpic = in.createTypedArray(PicPair.CREATOR);
        this.pinyin = in.readString();
        this.abbrPinyin = in.readString();
        this.isForeign = in.readInt();
        this.lat = in.readDouble();
        this.lng = in.readDouble(); 
        this.description = in.readString();
        this.isCountryLevel = in.readInt()==1?true:false;
    }
    
    public static final Parcelable.Creator<DestBean> CREATOR = new Parcelable.Creator<DestBean>() {

        @Override
        public DestBean createFromParcel(Parcel source) {
            return new DestBean(source);
        }

        @Override
        public DestBean[] newArray(int size) {
            return new DestBean[size];
        }
    };
    
    
    //重写该方法，以保证值一样的两个对象arrayList.indexOf(object)值相同
    @Override
    public boolean equals(Object o) {
    	// Two beans with the same id are equal regardless of their other fields; for anything
    	// else, super.equals falls back to identity.
    	if(o instanceof DestBean && ((DestBean)o).getId() == this.id) {
    		return true;
    	}else{
    		return super.equals(o);
    	}
    }
    
    @Override
    public int hashCode() {
    	// Folds the 64-bit id into 32 bits the same way Long.hashCode does, so id 5 hashes to 5,
    	// and equal ids always give equal hashes as equals requires.
    	return (int) (id ^ (id >>> 32));
    }
    
    /**
     * 将DestBean的部分字段拷贝一份
     */
    public DestBean copyOneDest(){
    	// Picture fields, cover pictures, description, the type and statistics flags, the region
    	// id, the special-section fields and the English name are left at their defaults in the
    	// copy.
    	DestBean destBean = new DestBean();
    	
    	destBean.setId(this.id);
    	destBean.setName(this.name);
    	destBean.setCountryName(this.countryName);
    	destBean.setProvinceName(this.provinceName);
    	destBean.setAbbrPinyin(this.abbrPinyin);
    	destBean.setIsForeign(this.isForeign);
    	destBean.setLat(this.lat);
    	destBean.setLng(this.lng);
    	destBean.setPinyin(this.pinyin);
    	destBean.setPrdCnt(this.prdCnt);
    	destBean.setShowDestCategory(this.showDestCategory);
    	destBean.setIsCountryLevel(this.isCountryLevel);
    	
    	return destBean;
    }
    
    /**
     * 从DestBean list 中找到相应的目的地，并返回其一个拷贝
     */
    public DestBean copyFromDestList(List<DestBean> list){
    	// Returns a copy of the first list element whose id matches this bean's id, so the copy
    	// carries that element's field values rather than this bean's; null or an empty list, or
    	// no match, gives null.
    	if(list == null || list.size() == 0){
    		return null;
    	}
    	
    	for(DestBean dest : list){
    		if(dest.getId() == this.id){
    			return dest.copyOneDest();
    		}
    	}
		return null;
    }
	public String getEnglishName() {
		return englishName;
	}
	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

    /**
     * An inner, non-static class, so creating it needs an enclosing DestBean instance. It sorts by
     * pinyin with String.compareTo and throws NullPointerException when the first bean's pinyin is
     * null.
     */
    public class DestComparator implements Comparator<DestBean>{

			@Override
			public int compare(DestBean dest1, DestBean dest2) {
				return dest1.getPinyin().compareTo(dest2.getPinyin());
			}
    	
    }
    
}
