/*
 * Converts a sample point between latitude/longitude and UTM through the logged-in framework's GPS
 * controller and builds a three-point feature from it. It also sets a world file directory and
 * zone, and checks that the path is kept in the app's storage.
 */
package com.peldarex.android.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldarex.android.AppDriver;

import fw.action.Framework;
import fw.action.IFramework;
import fw.action.IGPSController;
import fw.action.IGPSFeature;
import fw.action.IGPSUnit;
import fw.action.IWorldFileController;
import fw.controller.gps.WorldFileController;
import fw.util.Retriever;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The GPS calls of the framework API: a position of the sample data (the first record's point)
 * turned into UTM and back, a line of three points, and a world file directory set for a zone,
 * kept in the app's storage.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkGpsTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void positionsAndWorldFiles() throws Exception {
		app.login("jdoe", "secret");
		IFramework framework = Framework.getInstance();

		IGPSController gps = framework.getGPSController();
		// Units take radians, so the degree values are converted first.
		IGPSUnit gate = gps.newGPSUnit(Math.toRadians(52.5163), Math.toRadians(13.3777));
		assertEquals("33U", gate.getUtmZone());
		// Easting and northing are compared within one metre.
		assertEquals(389917.8, gate.getEasting(), 1);
		assertEquals(5819701.9, gate.getNorthing(), 1);
		IGPSUnit back = gps.newGPSUnit();
		back.setNorthing(gate.getNorthing());
		back.setEasting(gate.getEasting());
		back.setUtmZone(gate.getUtmZone());
		// The second unit has only UTM values. Normalizing fills in its latitude and longitude,
		// which are then checked to within 1e-4 degrees.
		assertTrue(gps.normalizeWithUTM(back));
		assertEquals(52.5163, Math.toDegrees(back.getLatitude()), 1e-4);
		assertEquals(13.3777, Math.toDegrees(back.getLongitude()), 1e-4);

		IGPSFeature line = gps.newGPSFeature();
		line.addUnit(gate);
		line.addUnit(gps.newGPSUnit(Math.toRadians(52.5170), Math.toRadians(13.3790)));
		line.addUnit(gps.newGPSUnit(Math.toRadians(52.5180), Math.toRadians(13.3800)));
		// Three added units make the feature a line.
		assertEquals(IGPSFeature.LINE, line.getType());

		File maps = new File(framework.getUserDataDirectory(), "maps");
		// mkdirs returns true only if it created the directory, so the user data directory must
		// start without it.
		assertTrue(maps.mkdirs());
		IWorldFileController worldFiles = framework.getWorldFileController();
		worldFiles.setWorldFileDirectory(maps, 33);
		assertEquals(33, worldFiles.getWorldFileZone());
		// Canonical forms are compared so that differing spellings of the same path still match.
		assertEquals(maps.getCanonicalFile(), worldFiles.getWorldFileDirectory().getCanonicalFile());
		assertEquals(maps.getCanonicalPath(), Retriever.instance().getStorage().getProperty(WorldFileController.WORLD_FILE_DIR_PROP));
	}
}
