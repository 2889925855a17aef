/*
 * A page of favourite products plus two filter arrays. They have no initial value, so they stay
 * null unless the reply fills them.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.Depart;
import com.dallarel.app.bean.product.Product;

/**
 * 收藏的产品: 一页产品, 以及可选的筛选项(产品类型名 cates, 目的地 destList).
 */
public class GetFavProductResponse extends BaseListResponse<Product> {

	private Depart[] destList;
	private String[] cates;

	public Depart[] getDestList() {
		return destList;
	}

	public String[] getCates() {
		return cates;
	}
}
