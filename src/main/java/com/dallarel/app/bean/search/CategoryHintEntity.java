/*
 * Holds one category hint as three strings, a name, a count and a link. Here the count is a
 * String, while SearchCategoryHintItem keeps the same count as an int.
 */
package com.dallarel.app.bean.search;

/**
 *搜索页意图条目信息的Entity
 */
public class CategoryHintEntity {
	private String categoryName;
	private String totalCnt;
	private String link; 
	
	
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getTotalCnt() {
		return totalCnt;
	}
	public void setTotalCnt(String totalCnt) {
		this.totalCnt = totalCnt;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
}
