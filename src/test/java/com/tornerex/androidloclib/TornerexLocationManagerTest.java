package com.tornerex.androidloclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.androidloclib.service.LocationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The location library over the Baidu and Tencent stand-ins, which report the position the settings give. */
@RunWith(RobolectricTestRunner.class)
public class TornerexLocationManagerTest {

	/** The manager is a JVM-wide singleton and the position settings are JVM-wide: later test classes start without a fix. */
	@After
	public void tearDown() {
		System.clearProperty("troadon.location.lat");
		System.clearProperty("troadon.location.lng");
		TornerexLocationManager.INSTANCE.setCurrentLocation(null);
	}

	@Test
	public void requestLocationAllStoresAndBroadcastsTheReportedPosition() {
		System.setProperty("troadon.location.lat", "30.2741");
		System.setProperty("troadon.location.lng", "120.1551");
		Application app = RuntimeEnvironment.getApplication();
		TornerexLocationManager.INSTANCE.requestLocationAll();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();

		TornerexLocation location = TornerexLocationManager.INSTANCE.getCurrentLocation();
		assertEquals(30.2741, location.getLat(), 1e-9);
		assertEquals(120.1551, location.getLng(), 1e-9);
		assertEquals("中国", location.getCountry());
		assertTrue(TornerexLocationManager.isTrustLocation(location));
		// the fix is stored (as a float): the last known location survives for the next start
		assertEquals(30.2741, TornerexLocation.getStoredLocationData(app).getLat(), 1e-4);
		List<String> actions = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			actions.add(i.getAction());
		}
		assertTrue(actions.toString(), actions.contains(TornerexLocationManager.LOCATED_ACTION));
		assertEquals(TornerexLocationManager.LOCATED_NONE, TornerexLocationManager.INSTANCE.getLocatedStatus());
	}

	/** A start within 30 s of the last fix only re-broadcasts it; a service left running would block every later request. */
	@Test
	public void aStartSoonAfterAFixStopsTheService() {
		TornerexLocation recent = new TornerexLocation();
		recent.setLastUpdateTime(System.currentTimeMillis());
		TornerexLocationManager.INSTANCE.setCurrentLocation(recent);

		LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();

		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
