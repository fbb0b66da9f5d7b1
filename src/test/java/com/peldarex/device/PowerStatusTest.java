/*
 * Launches the app, then feeds battery broadcasts built by battery() to PowerManager's instance. A
 * sticky broadcast sent before the first query gives the current status. A later ordinary
 * broadcast must reach a registered listener with the new values.
 */
package com.peldarex.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;

import com.peldarex.android.AppDriver;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The power status that event code reads through the PowerManager of the started app: the phone's
 * last battery broadcast, and a listener told when the charger is plugged in.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerStatusTest {

	/**
	 * Not a rule here: the test calls launch itself and never logs in.
	 */
	private final AppDriver app = new AppDriver();

	@Test
	public void statusAndChangesOfTheBattery() throws Exception {
		app.launch();
		// Sticky, so the status can be read from it without a listener; plugged 0 gives AC
		// offline, and level 40 of scale 100 gives 40 percent.
		app.application.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 40));

		IPowerManager power = PowerManager.getInstance();
		IPowerStatus status = power.getPowerStatus();
		assertEquals(IPowerStatus.AC_STATUS_OFFLINE, status.getACStatus());
		assertEquals(40, status.getBatteryPercent());

		AtomicReference<IPowerStatus> changed = new AtomicReference<>();
		// The listener keeps the last status it is given, and waitFor below polls until one has
		// arrived.
		power.addPowerStatusListener(changed::set);
		app.application.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 41));
		app.waitFor("the power change", () -> changed.get() != null);
		assertEquals(IPowerStatus.AC_STATUS_ONLINE, changed.get().getACStatus());
		assertEquals(IPowerStatus.BATTERY_STATUS_CHARGING, changed.get().getBatteryStatus());
		assertEquals(41, changed.get().getBatteryPercent());
	}

	/**
	 * The scale is always 100, so the level equals the percent, e.g. 41 gives 41.
	 */
	private static Intent battery(int status, int plugged, int level) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100);
	}
}
