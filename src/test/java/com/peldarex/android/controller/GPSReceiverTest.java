package com.peldarex.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.peldarex.android.AppDriver;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.util.GPSManagerImpl;

import fw.action.Framework;
import fw.controller.ComponentController_Common;
import fw.gps.GPSPosition;
import fw.gps.IGPSManagerListener;
import fw.util.MainContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The GPS receiver: switched on, it listens to the phone's GPS provider and reads the position
 * from the NMEA sentences the phone's location manager hands to it; a sync switches it off.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSReceiverTest {
	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void receiverReadsFixesAndStopsForTheSync() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		LocationManager locations = (LocationManager) workspace.getSystemService(Context.LOCATION_SERVICE);
		ComponentController_Common components = MainContainer.getInstance().getComponentController();
		assertFalse(components.isGPSOn());
		assertTrue(Framework.getInstance().getGPSController().setGPSEnabled(true));
		app.idle();
		GPSManagerImpl receiver = (GPSManagerImpl) components.getGPSManager();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(receiver));
		assertEquals(1, shadowOf(locations).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).size());

		AppDriver.feedGpsFix(locations);
		app.idle();
		GPSPosition fix = receiver.getLastPos();
		assertEquals(48.1173, fix.getLatitude().getDecimalDegrees(), 0.00001);
		assertEquals(11.51667, fix.getLongitude().getDecimalDegrees(), 0.00001);
		assertEquals(545.4, fix.getAltitude(), 0.001);
		// RMC gives the speed in knots; listeners get km/h: 22.4 knots = 41.4848 km/h
		final double[] speed = new double[1];
		receiver.addListener(new IGPSManagerListener() {
			public void newSpeed(double s) { speed[0] = s; }
			public void newGPSPosition(GPSPosition p) {}
			public void newCourse(double c) {}
			public void newCourse(double c, GPSPosition p) {}
		});
		shadowOf(locations).simulateNmeaMessage("$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A", System.currentTimeMillis());
		app.idle();
		assertEquals(41.4848, speed[0], 0.0001);

		// the sync switches the receiver off; it stays off after it (not set to start on)
		app.clickOptionsMenuItem(workspace, ActionMenuHelper.SYNC_ITEM_ID);
		app.show(app.waitForNextActivity());
		assertFalse(components.isGPSOn());
		assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(receiver));
	}
}
