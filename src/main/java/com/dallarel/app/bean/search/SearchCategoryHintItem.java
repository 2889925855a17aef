/*
 * Holds one category hint with a name, an int count and a link. The count defaults to 0 when
 * unset, unlike the String count in CategoryHintEntity.
 */
package com.dallarel.app.bean.search;

public class SearchCategoryHintItem {

	private String categoryName;
	private int	   totalCnt;
	private String link;
	
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public int getTotalCnt() {
		return totalCnt;
	}
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	
	
	
	
}
