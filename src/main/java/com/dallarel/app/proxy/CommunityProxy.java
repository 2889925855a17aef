/*
 * Builds parameters for community posts: paging, an empty parameter set, and publishing a post.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class CommunityProxy extends TornerexProxy {

	public CommunityProxy(int proxyId, REQUEST_METHOD method, AbstractModel model) {
		super(proxyId, method, model);
	}
	
	public void fetchPage(String pageToken){
		this.setParams(new String[]{"pageToken"}, new Object[]{pageToken});
	}
	
	public void buildRequestHeaders() {
		// Passes empty arrays, unlike the null arrays the other proxies pass for requests without
		// parameters.
		this.setParams(new String[]{}, new Object[]{});
	}
	
	/**
	 * imageCnt is sent separately from imageList, so the caller has to keep the count matched to
	 * the list.
	 */
	public void publishPost(long productId, long orderId, String content, int imageCnt, String imageList, String tags){
		this.setParams(new String[]{"productId","orderId", "content","imageCnt", "imageList", "tags"},
				new Object[]{productId, orderId, content, imageCnt, imageList, tags});
	}

}
