/*
 * Walks the first login on a device with no users. The login form must start
 * SyncPreferencesActivity flagged as a first run, and the test types the host and the test
 * server's port into its preferences. The sync button then runs the first sync, and the test waits
 * for the preferences activity to finish. Its result code and intent are handed back to the login
 * activity by hand, and that is what leads on to WorkspaceActivity. Last, the new user is read
 * from the local database, and the sync settings are read from peldarex.ini.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import fw.connection.ultralitej.FWConnection;

import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * On a device with no users, logging in asks for the sync server, runs the first sync with the
 * settings typed there, keeps them, and goes on to the workspace.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstTimeSetupTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void firstLoginAsksForTheServerSyncsAndOpensTheWorkspace() throws Exception {
		Activity login = app.launch();
		app.type(login.findViewById(R.id.username), "jdoe");
		app.type(login.findViewById(R.id.password), "secret");
		app.press(login.findViewById(R.id.login));

		Intent settings = app.waitForNextActivity();
		assertEquals(SyncPreferencesActivity.class.getName(), settings.getComponent().getClassName());
		// The false default means a missing extra fails the check.
		assertTrue(settings.getBooleanExtra(SyncPreferencesActivity.EXTRA_FIRST_TIME, false));
		PreferenceActivity preferences = (PreferenceActivity) app.show(settings);
		app.typePreference(preferences, "server.host", "127.0.0.1");
		// The port is typed as text, the same string later expected among the stored settings.
		app.typePreference(preferences, "server.port", String.valueOf(app.port));
		app.press(preferences.findViewById(R.id.btn_sync));
		// The end of the first sync is seen as the preferences activity finishing; its result code
		// is checked only after that.
		app.waitFor("the first sync", preferences::isFinishing);
		assertEquals(SyncPreferencesActivity.RESULT_CODE_SYNC_SUCCESSFUL, shadowOf(preferences).getResultCode());
		// The finished activity's result is passed to the login activity through its Robolectric
		// shadow, standing in for onActivityResult delivery; the workspace is expected to start
		// only after this.
		shadowOf(login).receiveResult(settings, shadowOf(preferences).getResultCode(), shadowOf(preferences).getResultIntent());

		Activity workspace = app.show(app.waitForNextActivity());
		assertTrue(workspace instanceof WorkspaceActivity);
		assertEquals("Inspections", ((WorkspaceActivity) workspace).getSupportActionBar().getTitle());
		// At least one user row must exist after the first sync, and the first one returned must
		// be jdoe.
		ResultSet users = FWConnection.getInstance().getConnection().createStatement()
				.executeQuery("SELECT USER_NAME FROM USERS");
		assertTrue(users.next());
		assertEquals("jdoe", users.getString(1));
		// Both sync settings are stored as strings, so the port is compared as
		// String.valueOf(app.port).
		android.content.SharedPreferences stored = app.application.getSharedPreferences("peldarex.ini", Context.MODE_PRIVATE);
		assertEquals("127.0.0.1", stored.getString("fw.global.sync.ip_address", null));
		assertEquals(String.valueOf(app.port), stored.getString("fw.global.sync.port", null));
	}
}
