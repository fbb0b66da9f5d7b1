/*
 * Logs jdoe in to Inspections and switches to Audits through the dashboard's Applications dialog.
 * It checks that Audits has no records and none of the Inspections data, then switches back and
 * checks that Inspections again shows its three records. Each switch goes through switchTo, which
 * checks the name at the position before clicking it.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Switching between jdoe's applications "Inspections" and "Audits" from the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceSwitchAppTest {

	@Rule
	public final AppDriver app = new AppDriver();

	/** Home, Applications, the application at the position: the workspace that opens. */
	private Activity switchTo(Activity workspace, int position, String name) throws Exception {
		View home = workspace.findViewById(android.R.id.home);
		// The home icon's grandparent view is pressed, not the icon itself, to reach the
		// dashboard.
		app.press((View) home.getParent().getParent());
		Activity dashboard = app.show(app.waitForNextActivity());
		app.press(dashboard.findViewById(R.id.btn_dashboard_apps));
		AlertDialog apps = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog lists Audits at 0 and Inspections at 1; this check stops the test before a
		// wrong entry is clicked.
		assertEquals(name, apps.getListView().getItemAtPosition(position));
		apps.getListView().performItemClick(null, position, position);
		return app.show(app.waitForNextActivity());
	}

	private static String title(Activity activity) {
		return ((SherlockFragmentActivity) activity).getSupportActionBar().getTitle().toString();
	}

	@Test
	public void dashboardSwitchesTheApplicationAndBack() throws Exception {
		Activity inspections = app.login("jdoe", "secret");
		assertEquals("Inspections", title(inspections));

		Activity audits = switchTo(inspections, 0, "Audits");
		assertEquals("Audits", title(audits));
		View screen = audits.getWindow().getDecorView();
		// An application without records shows 0 of 0 in its status line, with null as the record.
		assertNotNull(AppDriver.findText(screen, "0 of 0 records, record null"));
		assertNull(AppDriver.findText(screen, "North pump station"));

		Activity back = switchTo(audits, 1, "Inspections");
		assertEquals("Inspections", title(back));
		assertNotNull(AppDriver.findText(back.getWindow().getDecorView(), "3 of 3 records, record 1001"));
	}
}
