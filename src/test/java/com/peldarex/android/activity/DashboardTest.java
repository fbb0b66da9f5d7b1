/*
 * Checks that pressing the action bar's home opens DashboardActivity with its Applications,
 * Records and Settings entries showing. Records must start WorkspaceActivity for application 1,
 * and Settings must start SettingsActivityHC.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dashboard behind the action bar's home: Applications, Records and Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void homeOpensTheDashboardWithItsEntries() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		View home = workspace.findViewById(android.R.id.home);
		// The press goes to the grandparent of android.R.id.home rather than to the home view
		// itself.
		app.press((View) home.getParent().getParent());
		Activity dashboard = app.show(app.waitForNextActivity());
		assertTrue(dashboard instanceof DashboardActivity);

		View apps = dashboard.findViewById(R.id.btn_dashboard_apps);
		View records = dashboard.findViewById(R.id.btn_dashboard_records);
		View settings = dashboard.findViewById(R.id.btn_dashboard_settings);
		assertTrue(apps.isShown() && records.isShown() && settings.isShown());
		assertTrue(AppDriver.findText(dashboard.getWindow().getDecorView(), "Applications") instanceof TextView);

		app.press(records);
		// These intents are read from the application's queue of started activities, not waited
		// for; each getNextStartedActivity call takes the next one, so the Settings intent is read
		// only after the Records one.
		Intent workspaceAgain = shadowOf(app.application).getNextStartedActivity();
		assertEquals(WorkspaceActivity.class.getName(), workspaceAgain.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the check instead of passing as some other
		// value.
		assertEquals(1, workspaceAgain.getIntExtra(WorkspaceActivity.EXTRA_CURRENT_APP_ID, -1));

		app.press(settings);
		Intent settingsScreen = shadowOf(app.application).getNextStartedActivity();
		assertEquals(SettingsActivityHC.class.getName(), settingsScreen.getComponent().getClassName());
		assertTrue(app.show(settingsScreen) instanceof SettingsActivityHC);
	}
}
