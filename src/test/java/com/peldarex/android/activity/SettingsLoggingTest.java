package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.util.AndroidLogHandler;

import fw.util.Logger;
import fw.util.Retriever;
import fw.util.logging.LogLevel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings from the dashboard, "Logging": the console log level set to FINE is kept in the app's
 * settings and, once the screen is left, is the level the app logs at.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoggingTest {

	private final AppDriver app = new AppDriver();

	@Before
	public void setUp() throws Exception {
		app.startServer();
	}

	@After
	public void tearDown() {
		app.stopServer();
	}

	@Test
	public void consoleLevelTakesEffect() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		shadowOf(workspace).clickMenuItem(android.R.id.home);
		Activity dashboard = app.show(app.waitForNextActivity());
		app.press(dashboard.findViewById(R.id.btn_dashboard_settings));
		ActivityController<?> settings = open(app.waitForNextActivity());
		AppDriver.find(settings.get().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
		app.idle();

		ListView preferences = AppDriver.find(settings.get().getWindow().getDecorView(), ListView.class);
		click(preferences, "logger.console.level");
		ListView levels = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		levels.performItemClick(null, 5, 5);
		app.idle();
		settings.get().onBackPressed();
		settings.get().onBackPressed();
		assertTrue(settings.get().isFinishing());
		settings.pause().stop().destroy();

		assertEquals("FINE", Retriever.instance().getStorage().getProperty("logger.console.level"));
		assertEquals(LogLevel.FINE, Logger.getInstance().getHandlers(AndroidLogHandler.class)[0].getLevel());
	}

	private ActivityController<?> open(Intent intent) throws Exception {
		ActivityController<?> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup();
		app.idle();
		return controller;
	}

	/** Taps the preference's row in the list. */
	private void click(ListView list, String key) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				app.idle();
				return;
			}
		}
		throw new AssertionError("No preference " + key);
	}
}
