/*
 * Uploads an image by sending the media id under the key "file".
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class UploadImgProxy extends TornerexProxy{
	
	public UploadImgProxy(REQUEST_METHOD p_method,
			AbstractModel p_model, TornerexProxyId proxyId) {
		super(p_method, p_model, proxyId);
	}
	
	public void uploadImage(String mediaId) {
        // Passes true as the third setParams argument, unlike most calls here, so the flag differs
        // from the ordinary path.
        setParams(new String[] {"file"}, 
            new Object[] {mediaId}, true);
    }
	
}
