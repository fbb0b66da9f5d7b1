/*
 * Logs in, opens the map layout through the layouts dialog, then taps the map just above its
 * centre until the marker's button bar shows. The first button must start a view intent that
 * navigates to the record's coordinates. The second button asks for confirmation, and on OK the
 * stored point is removed; a COUNT query on the local database checks the point before and after.
 * tapMarker builds the touch events, and points reads the count.
 */
package com.peldarex.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.peldarex.android.AppDriver;
import com.peldarex.android.util.ActionMenuHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fw.connection.ultralitej.FWConnection;

/**
 * The map panel of the "Map" layout shows the GPS point of record 1001; a tap on its marker offers
 * navigation and deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSPanelTest {
	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void markerNavigatesAndIsDeletedAfterConfirmation() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		app.clickOptionsMenuItem(workspace, ActionMenuHelper.LAYOUT_ITEM_ID);
		AlertDialog layouts = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 1 of the layouts list opens the map layout.
		layouts.getListView().performItemClick(null, 1, 1);
		app.waitFor("the map layout", () -> !app.busy() && AppDriver.find(workspace.getWindow().getDecorView(), MapView.class) != null);
		MapView map = AppDriver.find(workspace.getWindow().getDecorView(), MapView.class);
		// The button bar is taken as the map's sibling at index 1 in the same parent.
		View buttons = ((ViewGroup) map.getParent()).getChildAt(1);

		// the camera centres on the record's point: its marker stands just above the centre
		app.waitFor("the marker", () -> {
			// The tap sits inside the wait so it repeats until the camera has settled and the
			// marker lies under the tap point.
			tapMarker(map);
			return buttons.isShown();
		});
		// Child 0 of the bar is navigation; child 1, pressed below, is deletion.
		app.press(((ViewGroup) buttons).getChildAt(0));
		Intent navigation = app.waitForNextActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		assertEquals("http://maps.google.com/maps?daddr=52.516300,13.377700", navigation.getDataString());

		// Tapped again so the bar is shown for the delete button.
		tapMarker(map);
		assertTrue(buttons.isShown());
		app.press(((ViewGroup) buttons).getChildAt(1));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Counted while the dialog is still open, which proves that opening the dialog deletes
		// nothing.
		assertEquals(1, points());
		assertEquals("Delete the selected point?", shadowOf(confirm).getMessage().toString());
		app.press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		app.waitFor("the deletion", () -> !app.busy());
		assertEquals(0, points());
	}

	/** The GPS points of record 1001 stored on the device. */
	private static int points() throws Exception {
		// Counts the rows for RECORD_ID 1 through the connection singleton.
		return AppDriver.selectNumber(FWConnection.getInstance().getConnection(), "SELECT COUNT(*) FROM GPS_FEATURE_ATTRIBUTES WHERE RECORD_ID = 1");
	}

	private void tapMarker(MapView map) {
		// Before layout the map's size can be 0, so the display's size is used instead; on a
		// 480-pixel-wide display, x is 240.
		float x = map.getWidth() > 0 ? map.getWidth() / 2f : map.getResources().getDisplayMetrics().widthPixels / 2f;
		// Twenty density-independent pixels above the centre: at density 1.5 that is 30 pixels, so
		// on an 800-pixel-high map y is 370.
		float y = (map.getHeight() > 0 ? map.getHeight() / 2f : map.getResources().getDisplayMetrics().heightPixels / 2f)
				- 20 * map.getResources().getDisplayMetrics().density;
		long now = SystemClock.uptimeMillis();
		map.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// DOWN and UP share one timestamp, making a zero-length tap; idle then runs the map's
		// click handling.
		map.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		app.idle();
	}
}
