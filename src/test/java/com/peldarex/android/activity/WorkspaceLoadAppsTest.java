package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
 * Loading jdoe's applications at login: the first one opens on a new device, the last used one
 * after the user switched to it, left the app and logged in again.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceLoadAppsTest {

	@Rule
	public final AppDriver app = new AppDriver();

	private static String title(Activity activity) {
		return ((SherlockFragmentActivity) activity).getSupportActionBar().getTitle().toString();
	}

	@Test
	public void loginOpensTheLastUsedApplication() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		assertEquals("Inspections", title(workspace));
		assertNotNull(AppDriver.findText(workspace.getWindow().getDecorView(), "North pump station"));

		// the dashboard's Applications: switch to "Audits", then leave with Back
		View home = workspace.findViewById(android.R.id.home);
		app.press((View) home.getParent().getParent());
		Activity dashboard = app.show(app.waitForNextActivity());
		app.press(dashboard.findViewById(R.id.btn_dashboard_apps));
		AlertDialog apps = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Audits", apps.getListView().getItemAtPosition(0));
		apps.getListView().performItemClick(null, 0, 0);
		Activity audits = app.show(app.waitForNextActivity());
		assertEquals("Audits", title(audits));
		audits.onBackPressed();
		assertTrue(audits.isFinishing());

		// logging in again opens "Audits"
		Activity login = app.launch();
		app.type(login.findViewById(R.id.username), "jdoe");
		app.type(login.findViewById(R.id.password), "secret");
		app.press(login.findViewById(R.id.login));
		Activity reopened = app.show(app.waitForNextActivity());
		assertEquals("Audits", title(reopened));
		assertNotNull(AppDriver.findText(reopened.getWindow().getDecorView(), "0 of 0 records, record null"));
	}
}
