/*
 * Home page reply: the blocks come through the inherited list, with the other fields beside it.
 * needPopup is the only field with a setter, so a caller can change it after the reply is read.
 * Inside this file the name OrderCumCoupon means the nested subclass below, not the order
 * package's class.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.product.Product;

/**
 * 首页区块: list为区块, products为翻页追加的商品, 另有签到状态, 新人弹窗和订单满额券
 */
public class IndexBlockResponse extends BaseListResponse<IndexBlock> {

	private Product[] products;
	private boolean needPopup;
	private boolean hasCheckedIn;
	private PopUpConfig popupConfig;
	/**
	 * This is the nested OrderCumCoupon declared below, not the order package's class. That is why
	 * it also carries iconDomain and iconUrl.
	 */
	private OrderCumCoupon orderCumCoupon;

	public Product[] getProducts() {
		return products;
	}

	public boolean isNeedPopup() {
		return needPopup;
	}

	public void setNeedPopup(boolean needPopup) {
		this.needPopup = needPopup;
	}

	public boolean isHasCheckedIn() {
		return hasCheckedIn;
	}

	public PopUpConfig getPopupConfig() {
		return popupConfig;
	}

	public OrderCumCoupon getOrderCumCoupon() {
		return orderCumCoupon;
	}

	/**
	 * 首页上的订单满额券, 比订单页的多一个图标
	 */
	public static class OrderCumCoupon extends com.dallarel.app.bean.order.OrderCumCoupon {

		private String iconDomain;
		private String iconUrl;

		public String getIconDomain() {
			return iconDomain;
		}

		public String getIconUrl() {
			return iconUrl;
		}
	}

	/**
	 * 首页新人弹窗: 标题, 说明, 图片和点击后打开的网页
	 */
	public static class PopUpConfig {

		private String title;
		private String desc;
		private String picDomain;
		private String picUrl;
		private String targetH5Url;

		public String getTitle() {
			return title;
		}

		public String getDesc() {
			return desc;
		}

		public String getPicDomain() {
			return picDomain;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getTargetH5Url() {
			return targetH5Url;
		}
	}
}
