/*
 * Checks the chain a model request takes. A model asks its proxy, the proxy's reply passes through
 * RequestHandler to the Replies receiver, and the model keeps the parsed response. The first test
 * sends a real request to the stub server and waits with Replies.next. The other tests call a
 * proxy's handleResponse directly with a JSON body, then idle the main looper before reading the
 * receiver. The receiver's entries follow the order in which the handler delivered them, so each
 * assertion checks both the kinds of reply and their order.
 */
package com.dallarel.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.model.dest.GetDestListModel;
import com.dallarel.app.proxy.GetHotQueryProxy;
import com.dallarel.app.proxy.ServerTimeProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** A model's request through its proxy and Volley to the stub server and back; then the envelope and list rules. */
@RunWith(RobolectricTestRunner.class)
public class RequestChainTest {

	/**
	 * JUnit builds a new test instance for each test method, so this receiver starts empty every
	 * time and no entries carry over between tests.
	 */
	private final Replies receiver = new Replies();
	private final RequestHandler handler = new RequestHandler(receiver);

	@Test
	public void destListComesBackFromTheServerParsed() throws Exception {
		StubServer.start();
		GetDestListModel model = new GetDestListModel(handler);
		model.loadDestList(1, "ro");
		// next() returns as soon as a reply lands, or after 30 s; the assertion below then expects
		// exactly one reply, data for id 13002.
		receiver.next();

		assertEquals("[data 13002]", receiver.toString());
		List<String> names = new ArrayList<String>();
		for (DestBean d : model.getResponse().getDestList()) {
			names.add(d.getName());
		}
		assertEquals("[罗马]", names.toString());
		assertEquals(0, model.getResponse().getCountryList().length);
	}

	@Test
	public void errorEnvelopeReachesOnHandleErrAndLeavesTheModelAlone() {
		GetServerTimeModel model = new GetServerTimeModel(handler);
		// Code 6001 in the envelope is nonzero, so no data reaches the model and the receiver logs
		// err with that same code.
		new ServerTimeProxy(10501, REQUEST_METHOD.APACHE_GET, model).handleResponse("{\"ok\":6001,\"msg\":\"busy\"}");
		// a body that is no envelope at all is a 2004
		new ServerTimeProxy(10501, REQUEST_METHOD.APACHE_GET, model).handleResponse("<html>");
		// Neither reply shows on the receiver until the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[err 10501 6001, err 10501 2004]", receiver.toString());
	}

	@Test
	public void listReplacesItsItemsAndFallsBackToTheOfflineCopy() {
		GetHotQueryModel model = new GetHotQueryModel(handler);
		new GetHotQueryProxy(12023, REQUEST_METHOD.APACHE_GET, model).handleResponse("{\"ok\":0,\"obj\":{\"list\":[\"a\",\"b\"]}}");
		// The second reply replaces the first rather than adding to it: a, b and then c ends as
		// [c], not [a, b, c].
		new GetHotQueryProxy(12023, REQUEST_METHOD.APACHE_GET, model).handleResponse("{\"ok\":0,\"obj\":{\"list\":[\"c\"]}}");
		assertEquals("[c]", model.getItems().toString());

		// the request fails: the last saved reply stands in, marked as offline data
		new GetHotQueryProxy(12023, REQUEST_METHOD.APACHE_GET, model).handleResponse("{\"ok\":5000,\"msg\":\"down\"}");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[c]", model.getItems().toString());
		// Trace: two data replies, then the failed one appears as pre with its code 5000, then one
		// more data reply that carries the saved copy.
		assertEquals("[data 12023, data 12023, pre 12023 5000, data 12023]", receiver.toString());
	}

	@Test
	public void releasedModelDropsItsReply() {
		GetHotQueryModel model = new GetHotQueryModel(handler);
		GetHotQueryProxy proxy = new GetHotQueryProxy(12023, REQUEST_METHOD.APACHE_GET, model);
		// The model is released before its reply arrives, so the reply must change neither the
		// model nor the receiver.
		model.release();
		proxy.handleResponse("{\"ok\":0,\"obj\":{\"list\":[\"a\"]}}");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, model.getItems().size());
		assertEquals(0, receiver.size());
		assertNull(model.getResponse());
	}
}
