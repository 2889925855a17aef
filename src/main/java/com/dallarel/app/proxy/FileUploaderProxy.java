/*
 * Prepares an upload request whose single parameter, named file, carries the key string passed to
 * uploadFile.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * Send upload file request
 *
 */
public class FileUploaderProxy extends TornerexProxy {
    public FileUploaderProxy(int requestYype, REQUEST_METHOD rm, AbstractModel model) {
        super( requestYype, rm, model);
    }
     public void uploadFile(String key) {
    	String[] params = { "file" };
        Object[] values = { key };
        // Passes true as the third setParams argument, where requestWithSuffix in GetProductProxy
        // passes false.
        setParams(params, values, true);
    }
}
