/*
 * Turns server notifications on through the preferences and SettingsHelper, and runs the service
 * that the receiver started so registration completes. It then checks the registration notice and
 * the locally stored registration id. A sync uploads that id to the server's C2DM table. A push
 * intent carrying a JSON payload goes to GCMBroadcastReceiver, the service runs again, and the
 * shown notification's title and content intent are checked. deliver, notification, shownTitle and
 * string are the helpers these steps share.
 */
package com.peldarex.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMBroadcastReceiver;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.util.SettingsHelper;

import fw.connection.ultralitej.FWConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Switching server notifications on registers the device with the GCM stand-in, the
 * registration id goes up with the next sync, and a pushed notification of new records shows the
 * notice that opens the workspace for a sync.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void registrationGoesUpAndAPushShowsTheNewRecordsNotice() throws Exception {
		// Called before login, so the session starts with user sync settings allowed.
		app.allowUserSyncSettings();
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");

		// what the settings screen does when it closes
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(workspace);
		// commit writes synchronously, so updateSyncSettings reads the new value.
		preferences.edit().putBoolean(SettingsHelper.SISYNC_ENABLE, true).commit();
		new SettingsHelper().updateSyncSettings(preferences);
		// Robolectric does not run started services by itself, so deliver runs the one that
		// registration started.
		deliver();
		String registered = workspace.getString(R.string.sis_registration_title);
		app.waitFor("the registration notice", () -> registered.equals(shownTitle()));
		// The registration id is read from the device's own C2DM table.
		String registration = string(FWConnection.getInstance().getConnection(), "SELECT REGISTRATION_ID FROM C2DM WHERE USER_NAME = 'jdoe'");
		assertTrue(registration != null);

		workspace.getMenuHandle().performIdentifierAction(ActionMenuHelper.SYNC_ITEM_ID, 0);
		// The sync starts the workspace again; the rest of the test uses that new activity.
		Activity reloaded = app.show(app.waitForNextActivity());
		try (Connection server = app.openServerDatabase()) {
			assertEquals("jdoe", string(server, "SELECT USER_NAME FROM C2DM WHERE REGISTRATION_ID = '" + registration + "'"));
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The payload's message value 3 is the count that the notice title below is formatted
		// with; the timestamp is one minute after now, in UTC with a literal Z.
		String payload = "{\"subject\":\"Inspections\",\"content\":{\"reqId\":\"1\",\"message\":\"3\",\"timestamp\":\""
				+ format.format(new Date(System.currentTimeMillis() + 60000)) + "\"}}";
		// The receiver gets the C2DM receive action and starts the service that deliver then runs.
		new GCMBroadcastReceiver().onReceive(reloaded, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload));
		deliver();
		String notice = reloaded.getString(R.string.sis_title_plural, 3);
		app.waitFor("the notice", () -> notice.equals(shownTitle()));
		// The saved intent is the one wrapped in the notification's PendingIntent.
		Intent opens = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(WorkspaceActivity.class.getName(), opens.getComponent().getClassName());
		assertTrue(opens.getBooleanExtra(WorkspaceActivity.EXTRA_SYNC_REQUESTED, false));
	}

	/** Runs the GCMReceiver service with the intent the GCM stand-in started it with, as the phone would. */
	private void deliver() throws Exception {
		// getNextStartedService consumes the recorded start, so each call to deliver handles the
		// next start in order.
		Intent started = shadowOf(app.application).getNextStartedService();
		assertEquals(GCMReceiver.class.getName(), started.getComponent().getClassName());
		// Creates the service with the recorded intent and calls onStartCommand with flags 0 and
		// start id 1.
		Robolectric.buildService(GCMReceiver.class, started).create().startCommand(0, 1);
	}

	private Notification notification() {
		NotificationManager manager = (NotificationManager) app.application.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null while nothing is shown, so a wait simply polls again; otherwise it returns
		// only the first notification.
		return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
	}

	private String shownTitle() {
		Notification notification = notification();
		// The title is a CharSequence in the extras, so String.valueOf gives text that equals()
		// can compare.
		return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	private static String string(Connection connection, String sql) {
		try {
			ResultSet rs = connection.createStatement().executeQuery(sql);
			// Returns the first column of the first row, or null when the query returns no rows.
			return rs.next() ? rs.getString(1) : null;
		} catch (Exception e) {
			// Rethrown as an AssertionError, so a failing query fails the test without a checked
			// exception.
			throw new AssertionError(e);
		}
	}
}
