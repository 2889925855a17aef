/*
 * Describes one product entry in a journey plan, keeping product, price, promotion, order and
 * route data in public fields. Validity needs both the isValid flag and isOnline, and order state
 * is read from orderId and orderStatus. Bar color, card color and icon are looked up by
 * productCateName. The first and last positions and the address come from coordSequenceList, and
 * equality uses journeyPlanDetailsId alone.
 */
package com.dallarel.app.bean.journeyplan;

import com.dallarel.app.bean.Inner_Background;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.product.EarnestInfoBean;
import com.dallarel.app.bean.product.MarkerItem;
import com.dallarel.app.bean.product.ProductPic;
import com.dallarel.app.bean.product.ProductPositon;
import com.dallarel.app.bean.product.SecKillInfoBean;
import com.dallarel.app.troadon.R;

public class JourneyPlanDetails {
	public int tempOrderId;
	public long batchOrderId;
	
	public boolean hasChosenItem;
	public ProductPic[] bannerList;

	/**
	 * 1，行程内推荐产品
	 */
	public boolean hasProductItem;

	public boolean showMap;
	public long productId;
	/**
	 * True only when the isValid int equals 1 and isOnline is set, so isValid=1 with
	 * isOnline=false gives false; Java allows the method and the field to share a name.
	 */
	public boolean isValid() {
		return isValid == 1 && isOnline;
	}

	public long productItemId;
	public int journeyPlanDetailsId;
	public int isValid;// 是否有产品
	public int dateNum;
	public int categoryId;// 产品分类
	public String productItemName;
	public String picUnit;
	public String picUrl;
	public String productName;
	public String distanceStr;
	
	public boolean isToday;
	public boolean isTomorrow;
	
	public String displayTagsStartTime;
	public String displayTagsEndTime;
	
	/**
	 * 是否能找到在售状态的当前id的产品/是否符合逻辑
	 */
	public boolean isOnline;
	
	/**
	 * 日期后偏移量
	 */
	public int dayCount;
	/**
	 * 自由行晚数
	 */
	public int nightCount;
	/**
	 * 自由行日期跨度
	 */
	public int packageDatCount;
	
	/**
	 *  原价
	 */
	public float originalPrice;
	
	/**
	 * 销售价格
	 */
	public float salePrice;
	/**
	 * 销售模式
	 */
	public int saleMode;
	/**
	 * 是否可订购指定日期，0:否，1:是
	 */
	public int onSaleStatus;
	/**
	 * 本次行程下单周期
	 */
	public EarnestInfoBean earnestInfo;
	/**
	 * 是否支持预购
	 */
	public boolean isEarnest;
	/**
	 * 自由行行程周期内下个阶段价格(定金或者全款)
	 */
	public float nextFinalPrice;
	
	/**
	 * 自由行行程周期内下个促销日期
	 */
	public String nextPromotionDate;
	
	/**
	 * 自由行行程周期内下个促销日期的状态判别
	 */
	public String nextPromotionStr;
	
	/**
     * 订单状态
     */
	public int orderStatus;
	
	/**
	 * 订单id
	 */
	public long orderId;
	
	/**
	 * 订单单价
	 */
	public float orderPrice;
	
	/**
	 * 出发地
	 */
	public DestBean[] departCity;
	/**
	 * 目的地
	 */
	public DestBean[] destCity;
	
	/**
	 * 距离旅行天数
	 */
	public int duration;
	
	public MarkerItem[] productMarker;
	
	/**
	 * 产品途径点
	 */
	public ProductPositon[] coordSequenceList;

	public Inner_Background background;

	/**
	 * 是否有订单
	 * @return
	 */
	public boolean hasOrder(){
		// An orderId of 0 or below counts as no order.
		return orderId > 0;
	}
	
	/**
	 * 订单是否待处理
	 * @return
	 */
	public boolean isOrderWaiting(){
	    // orderStatus 1 counts only when an order exists, so orderId=0 with orderStatus=1 gives
	    // false.
	    return hasOrder() && orderStatus == 1;
	}

	/**
	 * Maps eight category names to opaque ARGB colors with alpha FF. An unmatched name returns 0,
	 * which is fully transparent, and a null productCateName throws, because a switch on a String
	 * dereferences it.
	 */
	public int getBarColor() {
		int barColor = 0;
		switch (productCateName) {
		case "交通接驳":
			barColor = 0xFF98D156;
			break;
		case "酒店套餐":
			barColor = 0xFFBE8DE0;
			break;
		case "观光游览":
			barColor = 0xFFFFC107;
			break;
		case "休闲娱乐":
			barColor = 0xFFFD9675;
			break;
		case "景点门票":
			barColor = 0xFFFD7887;
			break;
		case "出行必备":
			barColor = 0xFF54CEA5;
			break;
		case "机酒套餐":
			barColor = 0xFF93B0F1;
			break;
		case "饕餮美食":
			barColor = 0xFFFFA922;
			break;
		}
		return barColor;
	}
	
	/**
	 * Uses the same eight names as getBarColor but starts from opaque white, so unmatched
	 * categories get a white card instead of 0.
	 */
	public int getCardColor() {
		int cardColor = 0xFFFFFFFF;
		switch (productCateName) {
		case "交通接驳":
			cardColor = 0xFFF5FAEE;
			break;
		case "酒店套餐":
			cardColor = 0xFFF9F4FC;
			break;
		case "观光游览":
			cardColor = 0xFFFFF9E7;
			break;
		case "休闲娱乐":
			cardColor = 0xFFFFF5F1;
			break;
		case "景点门票":
			cardColor = 0xFFFFF2F3;
			break;
		case "出行必备":
			cardColor = 0xFFEEFAF6;
			break;
		case "机酒套餐":
			cardColor = 0xFFF4F7FE;
			break;
		case "饕餮美食":
			cardColor = 0xFFFFF7E9;
			break;
		}
		return cardColor;
	}

	/**
	 * 分类图标的drawable资源id
	 */
	public int getIconId() {
		// 0 means no icon, and a null category throws.
		int id = 0;
		// getBarColor, getCardColor and this switch list the same eight names, so a new or renamed
		// category must be changed in all three to stay consistent.
		switch (productCateName) {
		case "交通接驳":
			id = R.drawable.icon_trip_traffic;
			break;
		case "酒店套餐":
			id = R.drawable.icon_trip_hotel;
			break;
		case "观光游览":
			id = R.drawable.icon_trip_group;
			break;
		case "休闲娱乐":
			id = R.drawable.icon_trip_relax;
			break;
		case "景点门票":
			id = R.drawable.icon_trip_landscape;
			break;
		case "出行必备":
			id = R.drawable.icon_trip_other;
			break;
		case "机酒套餐":
			id = R.drawable.icon_trip_plane;
			break;
		case "饕餮美食":
			id = R.drawable.icon_trip_repast;
			break;
		}
		return id;
	}

	public String description;
	
	public String productCateName;

	public float distance;
	
	public String hotelDistance;
	
	public int pv;
	
	public int link;
		
	public boolean isCheckAgain;
	
	public float prdLat;
	
	public float prdLng;
	
	public String openHours;
	
	public String productAddress;

	public SecKillInfoBean secKillInfo;
	
	/**
	 * 秒杀产品标记
	 */
	public boolean isSecKill;
	
	public String description2;
	/**
	 * 剩余促销次数
	 */
	public int salesRemainCount;
	
	/**
	 * 标签
	 */
	public MarkerItem[] productDisplayTags;
	
	public String promotionStr;
	
	public String vendorName;
	
	public String markerStr;
	
	public int originalProductTypeId;
	
	public int markerId;
	
	public MarkerItem[] markerList;
	
	/**
	 * 产品图片前缀
	 */
	public String picDomain;

	@Override
	public boolean equals(Object o) {
		// Equality is by journeyPlanDetailsId alone, so two entries with the same id but different
		// products or prices are equal, and List.contains or remove match on that id.
		if(o instanceof JourneyPlanDetails){
			if(this.journeyPlanDetailsId==((JourneyPlanDetails)o).journeyPlanDetailsId){
				return true;
			}else return false;
		}
		else
		return false;
	}
	
	/**
	 * Returns null for a null or empty array; with one element, first and last return the same
	 * position.
	 */
	public ProductPositon getFirstPosition(){
		return coordSequenceList != null && coordSequenceList.length >= 1 ? coordSequenceList[0] : null;
	}
	
	public ProductPositon getLastPosition(){
		return coordSequenceList != null && coordSequenceList.length >= 1 ? coordSequenceList[coordSequenceList.length - 1] : null;
	}
	
	
	public String getAddress() {
	    // Takes the name of the first position, which must be non-null when the array is
	    // non-empty. An empty name becomes null, and a null name stays null because
	    // "".equals(null) is false.
	    String name = coordSequenceList != null && coordSequenceList.length >= 1 ? coordSequenceList[0].name
	            : null;
	    return !"".equals(name) ? name : null;
	}

}
