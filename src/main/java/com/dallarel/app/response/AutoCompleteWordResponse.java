/*
 * List response of AutoCompleteWord items, inherited from BaseListResponse, plus a separate list
 * of category hint items with a plain getter and setter.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.search.AutoCompleteWord;
import com.dallarel.app.bean.search.SearchCategoryHintItem;

import java.util.List;

public class AutoCompleteWordResponse extends BaseListResponse<AutoCompleteWord>{
	private List<SearchCategoryHintItem> categoryHintList;

	public List<SearchCategoryHintItem> getCategoryHintList() {
		return categoryHintList;
	}

	public void setCategoryHintList(List<SearchCategoryHintItem> categoryHintList) {
		this.categoryHintList = categoryHintList;
	}


}
