/*
 * Contract for paged results: an array of items plus a page token.
 */
package com.dallarel.app.response;

public interface IPageResponse<T> {
	
	T[] getPageData() ;
	String getPageToken();
}
