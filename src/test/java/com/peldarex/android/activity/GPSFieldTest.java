package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.MapView;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.visual.widget.PagedScreenView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The GPS field of record 1001 (a field with a map): GPS opens the map popup GPSActivity for the
 * field, in which points are added; Navigate asks a maps app for directions to the field's
 * stored point.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSFieldTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void gpsOpensTheMapPopupAndNavigateAsksForDirections() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		PagedScreenView pages = (PagedScreenView) workspace.findViewById(R.id.screenView);
		app.scrollToScreen(pages, 1);

		app.press(pages.findViewById(R.id.field_button_gps));
		Intent popup = app.waitForNextActivity();
		assertEquals(GPSActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(116, popup.getIntExtra("fieldID", 0));
		Activity map = app.show(popup);
		assertNotNull(AppDriver.find(map.getWindow().getDecorView(), MapView.class));
		assertNotNull(AppDriver.findText(map.getWindow().getDecorView(), "Add point"));
		map.onBackPressed();
		// The workspace comes back to the front.
		app.bringToFront(workspace);

		app.press(pages.findViewById(R.id.field_button_nav));
		Intent directions = shadowOf(workspace).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("http://maps.google.com/maps?daddr=52.516300,13.377700", directions.getDataString());
	}
}
