/*
 * Implements NetworkInteractor by passing each request to the shared VolleyExecutor, so execute
 * blocks the calling thread until a body, an error or the wait limit arrives.
 */
package com.tornerex.lib.service.network.interactor;

import com.tornerex.lib.service.network.request.NetworkRequest;
import com.tornerex.lib.service.network.request.volley.VolleyExecutor;
import com.tornerex.lib.service.network.response.NetworkStringResponse;

public class VolleyNetworkInteractor implements NetworkInteractor {

	@Override
	public NetworkStringResponse execute(NetworkRequest request) {
		return VolleyExecutor.INSTANCE.syncExecute(request);
	}

}
