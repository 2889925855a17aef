package com.dallarel.framework.comm.network;

import com.tornerex.lib.service.network.request.DefaultNetworkRequest;

/**
 * 网络请求
 */
public class TornerexNetWorkRequest extends DefaultNetworkRequest {

}
