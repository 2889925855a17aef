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
	private IndexBlockResponse$PopUpConfig popupConfig;
	private IndexBlockResponse$OrderCumCoupon orderCumCoupon;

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

	public IndexBlockResponse$PopUpConfig getPopupConfig() {
		return popupConfig;
	}

	public IndexBlockResponse$OrderCumCoupon getOrderCumCoupon() {
		return orderCumCoupon;
	}
}
