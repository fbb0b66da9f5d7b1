/*
 * Logs in without saving the password and builds the first-run sync preferences from their intent
 * with an ActivityController, so Back and destroy can be driven. The cancelled result is handed to
 * the login activity by hand, and the global settings must then hold the typed host and port. A
 * second login opens the screen showing those values. Its Sync alone ends with
 * RESULT_CODE_SYNC_SUCCESSFUL, and the workspace app then has three record headers.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceActivity;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import fw.action.Framework;
import fw.object.structure.GlobalSettingsSO;
import fw.util.MainContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The sync preferences left with Back after typing the server: the typed settings are kept, the
 * next login opens the screen with them, and Sync alone then completes the setup.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPreferencesLeftTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void settingsTypedBeforeBackAreKept() throws Exception {
		Activity login = app.launch();
		app.type(login.findViewById(R.id.username), "jdoe");
		app.type(login.findViewById(R.id.password), "secret");
		app.press(login.findViewById(R.id.login));
		Intent first = app.waitForNextActivity();
		ActivityController<SyncPreferencesActivity> left = Robolectric.buildActivity(SyncPreferencesActivity.class, first).setup();
		app.typePreference(left.get(), "server.host", "127.0.0.1");
		app.typePreference(left.get(), "server.port", String.valueOf(app.port));
		left.get().onBackPressed();
		assertTrue(left.get().isFinishing());
		left.pause().stop().destroy();
		// Back leaves no result data, so the login activity is given RESULT_CANCELED with null, as
		// it would be after Back.
		shadowOf(login).receiveResult(first, Activity.RESULT_CANCELED, null);
		app.idle();

		GlobalSettingsSO settings = MainContainer.getInstance().getGlobalSettingsController().getGlobalSettings();
		// The host and port were kept though the screen was left without syncing.
		assertEquals("127.0.0.1", settings.getSyncAddress());
		assertEquals(app.port, settings.getSyncPort());

		app.press(login.findViewById(R.id.login));
		Intent again = app.waitForNextActivity();
		PreferenceActivity preferences = (PreferenceActivity) app.show(again);
		// Both kept values show in the reopened list, so nothing has to be typed again.
		assertNotNull(AppDriver.findText(preferences.getListView(), "127.0.0.1"));
		assertNotNull(AppDriver.findText(preferences.getListView(), String.valueOf(app.port)));
		app.press(preferences.findViewById(R.id.btn_sync));
		app.waitFor("the sync", preferences::isFinishing);
		assertEquals(SyncPreferencesActivity.RESULT_CODE_SYNC_SUCCESSFUL, shadowOf(preferences).getResultCode());
		shadowOf(login).receiveResult(again, shadowOf(preferences).getResultCode(), shadowOf(preferences).getResultIntent());
		app.show(app.waitForNextActivity());
		// Three record headers in the current app show that the sync brought the records down.
		assertEquals(3, Framework.getInstance().getCurrentApp().getRecordHeaders().length);
	}
}
