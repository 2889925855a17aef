package com.dallarel.app.module.search.view;

import com.dallarel.app.bean.product.FilterBarItemBean;

/**
 * 分类弹出框里选中了一个分类
 */
public interface ProductCatesPopUpWindowHolder$PopUpCatesFilterCallBack {
	void onFilterChanged(FilterBarItemBean bean);
}
