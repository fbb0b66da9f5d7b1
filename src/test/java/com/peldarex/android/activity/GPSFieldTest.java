package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.visual.widget.PagedScreenView;

import fw.action.Framework;
import fw.connection.ultralitej.FWConnection;
import fw.object.attribute.GPSAttribute;
import fw.util.json.JSON;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The GPS field of record 1001, set on the server to take one fix instead of opening the map: GPS
 * answers again after the location settings prompt and after a cancelled wait, and the fix the
 * phone's location manager hands on fills the field; Navigate asks a maps app for directions to
 * the field's stored point.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSFieldTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void gpsTakesAFixAfterThePromptAndNavigateAsksForDirections() throws Exception {
		GPSAttribute oneFix = new GPSAttribute();
		oneFix.setBackendId("LOCATION");
		oneFix.setShowGPSPanel(false);
		try (Connection server = app.openServerDatabase()) {
			PreparedStatement ps = server.prepareStatement("UPDATE FIELDS SET BUILD_PROPERTIES = ? WHERE FIELD_ID = 116");
			ps.setBytes(1, JSON.serialize(oneFix).getBytes(StandardCharsets.UTF_8));
			ps.executeUpdate();
		}
		Activity workspace = app.login("jdoe", "secret");
		LocationManager locations = (LocationManager) workspace.getSystemService(Context.LOCATION_SERVICE);
		PagedScreenView pages = (PagedScreenView) workspace.findViewById(R.id.screenView);
		app.scrollToScreen(pages, 1);

		// the app's GPS not yet on: nothing to capture
		app.press(pages.findViewById(R.id.field_button_gps));
		assertTrue(Framework.getInstance().getGPSController().setGPSEnabled(true));
		app.idle();
		// the phone's GPS off: the prompt, cancelled
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		app.press(pages.findViewById(R.id.field_button_gps));
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("GPS is off. Open the location settings?", shadowOf(prompt).getMessage().toString());
		app.press(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
		// switched on: GPS waits for a position; the wait cancelled, GPS waits again
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		app.press(pages.findViewById(R.id.field_button_gps));
		ShadowDialog.getLatestDialog().cancel();
		app.idle();
		app.press(pages.findViewById(R.id.field_button_gps));
		ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Waiting for a GPS position…", shadowOf(waiting).getMessage().toString());
		AppDriver.feedGpsFix(locations);
		app.idle();
		assertFalse(waiting.isShowing());
		assertEquals("48° 7' 2.280\" N", ((EditText) pages.findViewById(R.id.field_gps_lat)).getText().toString());
		ResultSet stored = FWConnection.getInstance().getConnection().createStatement().executeQuery(
				"SELECT LATITUDE, LONGITUDE FROM GPS_FEATURE_ATTRIBUTES WHERE RECORD_ID = 1 AND FIELD_ID = 116");
		assertTrue(stored.next());
		assertEquals(48.1173, stored.getDouble(1), 0.00001);
		assertEquals(11.51667, stored.getDouble(2), 0.00001);

		app.press(pages.findViewById(R.id.field_button_nav));
		Intent directions = shadowOf(workspace).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("http://maps.google.com/maps?daddr=48.117300,11.516667", directions.getDataString());
	}
}
