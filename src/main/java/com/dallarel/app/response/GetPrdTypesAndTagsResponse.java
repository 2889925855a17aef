/*
 * Holds two ProductTagType arrays, one for types and one for tags, through plain accessors; both
 * stay null until set.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.ProductTagType;

public class GetPrdTypesAndTagsResponse {
	private ProductTagType [] types;
	private ProductTagType [] tags;
	public ProductTagType[] getTypes() {
		return types;
	}
	public void setTypes(ProductTagType[] types) {
		this.types = types;
	}
	public ProductTagType[] getTags() {
		return tags;
	}
	public void setTags(ProductTagType[] tags) {
		this.tags = tags;
	}
}
