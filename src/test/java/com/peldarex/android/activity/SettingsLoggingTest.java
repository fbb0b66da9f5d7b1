/*
 * Changes one preference in section 1 of the settings and checks both the value it stores and its
 * effect on the logger. The level is chosen by position in the list dialog. The screen is left
 * with two Back presses and its lifecycle is run through destroy before anything is checked.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.util.AndroidLogHandler;

import fw.util.Logger;
import fw.util.Retriever;
import fw.util.logging.LogLevel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings from the dashboard, "Logging": the console log level set to FINE is kept in the app's
 * settings and, once the screen is left, is the level the app logs at.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoggingTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void consoleLevelTakesEffect() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		ActivityController<?> settings = app.openSettingsSection(workspace, 1);

		ListView preferences = AppDriver.find(settings.get().getWindow().getDecorView(), ListView.class);
		app.clickPreference(preferences, "logger.console.level");
		ListView levels = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Position 5 in the level list is FINE, as the stored property asserted below shows.
		levels.performItemClick(null, 5, 5);
		app.idle();
		// Two Back presses are needed before isFinishing holds for a settings screen opened at a
		// section.
		settings.get().onBackPressed();
		settings.get().onBackPressed();
		assertTrue(settings.get().isFinishing());
		settings.pause().stop().destroy();

		assertEquals("FINE", Retriever.instance().getStorage().getProperty("logger.console.level"));
		// The first AndroidLogHandler on the Logger now runs at FINE, so the level is applied to
		// the running logger, not only saved.
		assertEquals(LogLevel.FINE, Logger.getInstance().getHandlers(AndroidLogHandler.class)[0].getLevel());
	}
}
