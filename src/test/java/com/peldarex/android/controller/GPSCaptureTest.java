package com.peldarex.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.MapView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.GPSActivity;
import com.peldarex.android.visual.widget.field.GPSFieldView;

import fw.action.Framework;
import fw.connection.ultralitej.FWConnection;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * Collecting points for the GPS field of record 1001: its button opens the map, where points are
 * added from a GPS fix and from a tap on the map, and saved as the record's GPS feature. The fix
 * arrives as the NMEA sentences the phone's location manager hands to the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSCaptureTest {
	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void pointsFromAFixAndFromATapOnTheMap() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		LocationManager locations = (LocationManager) workspace.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(Framework.getInstance().getGPSController().setGPSEnabled(true));
		app.idle();

		// the GPS field of record 1001 (Details screen) opens the map to collect points
		app.swipe(workspace.findViewById(R.id.screenView), -1);
		findAny(workspace.getWindow().getDecorView(), GPSFieldView.class).getGPSButtonComponent().performClick();
		Intent intent = app.waitForNextActivity();
		assertEquals(116, intent.getIntExtra(GPSActivity.EXTRA_FIELD_ID, 0));
		ActivityController<GPSActivity> mapScreen = Robolectric.buildActivity(GPSActivity.class, intent).setup();
		GPSActivity map = mapScreen.get();
		app.waitFor("the map", () -> !app.busy());

		// from a fix
		addPoint(map, "From GPS");
		ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Waiting for a GPS position…", shadowOf(waiting).getMessage().toString());
		AppDriver.feedGpsFix(locations);
		app.idle();
		assertFalse(waiting.isShowing());
		// each new point goes after the one added before it
		List<double[]> points = points();
		assertEquals(2, points.size());
		assertEquals(52.5163, points.get(0)[0], 0.00001);
		assertEquals(13.3777, points.get(0)[1], 0.00001);
		assertEquals(48.1173, points.get(1)[0], 0.00001);
		assertEquals(11.51667, points.get(1)[1], 0.00001);

		// from a tap on the map, below the new point on which the map is centred
		addPoint(map, "Tap on the map");
		MapView view = AppDriver.find(map.getWindow().getDecorView(), MapView.class);
		float x = view.getResources().getDisplayMetrics().widthPixels / 2f;
		float y = view.getResources().getDisplayMetrics().heightPixels / 2f + 100;
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		app.idle();
		// leaving the map ends the collection and saves it
		mapScreen.pause().stop();
		app.idle();
		points = points();
		assertEquals(3, points.size());
		assertEquals(48.1173, points.get(1)[0], 0.00001);
		assertTrue(points.get(2)[0] < 48.1173 && points.get(2)[0] > 48.1);
		assertEquals(11.51667, points.get(2)[1], 0.00001);
	}

	/** "Add point" in the map's menu, then the way to add it. */
	private void addPoint(GPSActivity map, String how) {
		Menu menu = new RoboMenu(map);
		map.onCreatePanelMenu(0, menu);
		map.onPreparePanel(0, null, menu);
		map.onMenuItemSelected(0, menu.findItem(R.id.menu_add_point));
		app.idle();
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			if (how.equals(choices.getAdapter().getItem(i))) {
				choices.performItemClick(null, i, i);
				app.idle();
				return;
			}
		}
		throw new AssertionError("No choice " + how);
	}

	/** Latitude and longitude of the GPS points of record 1001 stored on the device, in sequence. */
	private static List<double[]> points() throws Exception {
		ResultSet rs = FWConnection.getInstance().getConnection().createStatement().executeQuery(
				"SELECT LATITUDE, LONGITUDE FROM GPS_FEATURE_ATTRIBUTES WHERE RECORD_ID = 1 AND FIELD_ID = 116 ORDER BY SEQUENCE");
		List<double[]> points = new ArrayList<double[]>();
		while (rs.next()) {
			points.add(new double[] {rs.getDouble(1), rs.getDouble(2)});
		}
		return points;
	}

	/** The first view of the type in the tree, shown or not. */
	private static <T extends View> T findAny(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = findAny(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
