/*
 * Contract for running one NetworkRequest and returning its outcome as a NetworkStringResponse.
 */
package com.tornerex.lib.service.network.interactor;

import com.tornerex.lib.service.network.request.NetworkRequest;
import com.tornerex.lib.service.network.response.NetworkStringResponse;

public interface NetworkInteractor {
	
	public NetworkStringResponse execute(NetworkRequest request);
}
