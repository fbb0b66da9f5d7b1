/*
 * Opens settings section 0 and changes the URL suffix, auto-sync, its frequency and server
 * notifications, then leaves the screen. Text entries go through typeIntoDialog, which fills the
 * latest dialog and presses OK. The checks cover the global settings object, the stored property
 * under DOWNLOAD_FREQUENCY_PROP, and the private autoSyncThreads list read with ReflectionHelpers.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.peldarex.android.AppDriver;

import fw.controller.ApplicationController_Common;
import fw.controller.GlobalSettingsController_Common;
import fw.object.structure.GlobalSettingsSO;
import fw.util.MainContainer;
import fw.util.Retriever;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Settings from the dashboard, "Connection and synchronization": a URL suffix, automatic
 * synchronization every 5 minutes and server notifications. Leaving the screen keeps them in the
 * settings and restarts the automatic synchronization at the new interval.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void autoSyncIntervalTakesEffect() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		ActivityController<?> settings = app.openSettingsSection(workspace, 0);

		ListView preferences = AppDriver.find(settings.get().getWindow().getDecorView(), ListView.class);
		app.clickEnabledPreference(preferences, "url.suffix");
		typeIntoDialog("fw");
		// Auto-sync is switched on before its frequency preference is clicked.
		app.clickEnabledPreference(preferences, "sync.autosync");
		app.clickEnabledPreference(preferences, "sync.autosync.frequency");
		typeIntoDialog("5");
		app.clickEnabledPreference(preferences, "sisync.enable");
		// Two Back presses finish the screen; pause, stop and destroy then run the rest of its
		// lifecycle before the settings are read.
		settings.get().onBackPressed();
		settings.get().onBackPressed();
		assertTrue(settings.get().isFinishing());
		settings.pause().stop().destroy();

		GlobalSettingsController_Common controller = MainContainer.getInstance().getGlobalSettingsController();
		GlobalSettingsSO global = controller.getGlobalSettings();
		assertEquals("fw", global.getSyncUrlSuffix());
		assertTrue(global.isSyncAutoFlag());
		// The 5 typed minutes end up as the download frequency on the settings object and as the
		// string "5" in storage.
		assertEquals(5, global.getSyncDownloadFrequency());
		assertTrue(global.isSISyncEnable());
		assertEquals("5", Retriever.instance().getStorage().getProperty(GlobalSettingsController_Common.DOWNLOAD_FREQUENCY_PROP));

		ApplicationController_Common applications = MainContainer.getInstance().getApplicationController();
		// Exactly one thread is expected, so no thread at the old interval is left beside the new
		// one; its interval is 5 * 60 * 1000 = 300000 ms.
		List<?> threads = ReflectionHelpers.getField(applications, "autoSyncThreads");
		assertEquals(1, threads.size());
		assertEquals(5 * 60 * 1000, (int) ReflectionHelpers.getField(threads.get(0), "interval"));
	}

	/**
	 * Must follow a click that opened an edit dialog: it types into the first EditText found in
	 * the latest dialog and presses its positive button.
	 */
	private void typeIntoDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		app.type(AppDriver.find(dialog.getWindow().getDecorView(), EditText.class), text);
		app.press(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
	}
}
