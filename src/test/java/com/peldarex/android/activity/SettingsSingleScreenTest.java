/*
 * Starts SettingsActivity directly from an Intent instead of through openSettingsSection, and
 * works on its single preference list. The sync direction is chosen by list position, auto-sync is
 * switched on, and the frequency and timeout are typed. After Back and destroy, the checks read
 * the global settings and the application controller's private autoSyncThreads and
 * inactivityThread fields with ReflectionHelpers.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceActivity;

import com.peldarex.android.AppDriver;

import fw.controller.ApplicationController_Common;
import fw.controller.AutoSyncThread;
import fw.object.structure.GlobalSettingsSO;
import fw.util.MainContainer;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The one-screen settings that the dashboard opens below Android 3.0 (the host runs a later
 * Android, so the test starts it as the dashboard would there): download-only automatic
 * synchronization every 7 minutes and an inactivity timeout of 10 minutes take effect when the
 * screen is left.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSingleScreenTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void downloadOnlyAutoSyncAndTimeoutTakeEffect() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		ActivityController<SettingsActivity> controller = Robolectric
				.buildActivity(SettingsActivity.class, new Intent(workspace, SettingsActivity.class)).setup();
		app.idle();
		PreferenceActivity settings = controller.get();

		// Position 2 of the direction list is "Download Only", the value asserted on the global
		// settings below.
		app.clickEnabledPreference(settings.getListView(), "sync.direction");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		app.idle();
		// Auto-sync is turned on before its frequency is typed, and both come before Back so they
		// count when the screen is left.
		app.clickEnabledPreference(settings.getListView(), "sync.autosync");
		app.typePreference(settings, "sync.autosync.frequency", "7");
		app.typePreference(settings, "client.timeout", "10");
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		controller.pause().stop().destroy();

		GlobalSettingsSO global = MainContainer.getInstance().getGlobalSettingsController().getGlobalSettings();
		assertEquals("Download Only", global.getSyncDirection());
		assertEquals(7, global.getSyncDownloadFrequency());
		// With download only, the 7 minutes go to the download frequency while the upload
		// frequency reads -1.
		assertEquals(-1, global.getSyncUploadFrequency());
		ApplicationController_Common applications = MainContainer.getInstance().getApplicationController();
		List<?> threads = ReflectionHelpers.getField(applications, "autoSyncThreads");
		// A single thread runs, of download type, every 7 * 60 * 1000 = 420000 ms; the 10-minute
		// timeout likewise becomes 600000 ms.
		assertEquals(1, threads.size());
		assertEquals(AutoSyncThread.SYNC_DIRECTION_DOWNLOAD, (int) ReflectionHelpers.getField(threads.get(0), "syncType"));
		assertEquals(7 * 60 * 1000, (int) ReflectionHelpers.getField(threads.get(0), "interval"));
		assertEquals(10 * 60 * 1000, ((fw.controller.InactivityTimeoutThread) ReflectionHelpers.getField(applications, "inactivityThread")).getTimeout());
	}
}
