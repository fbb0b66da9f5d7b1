package com.peldarex.android.controller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.util.SettingsHelper;

import fw.FwResources_Common;
import fw.connection.ultralitej.FWConnection;
import fw.controller.ApplicationController_Common;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With auto-sync switched on in the settings (the group lets the user change them), the
 * AutoSyncThread syncs in the background at the set frequency under its progress notification,
 * and skips a round with a status message when the server does not answer the ping.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void autoSyncRunsAtTheSetFrequencyAndSkipsAStoppedServer() throws Exception {
		app.allowUserSyncSettings();
		Activity workspace = app.login("jdoe", "secret");
		// A minute of the settings' frequency lasts a second here, so the test waits seconds.
		Field minute = ApplicationController_Common.class.getDeclaredField("CONVERSION_FACTOR");
		minute.setAccessible(true);
		minute.setInt(null, 1000);
		try (Connection server = app.openServerDatabase()) {
			PreparedStatement ps = server.prepareStatement("INSERT INTO RECORD_HEADERS (RECORD_ID, APPLICATION_ID, USER_ID, "
					+ "EXTERNAL_RECORD_ID, COMPLETED_FLAG, STATUS, TIMESTAMP_UPDATED) VALUES (905, 1, 1, '1905', FALSE, 'ACTIVE', ?)");
			ps.setTimestamp(1, new Timestamp(System.currentTimeMillis() + 1000));
			ps.executeUpdate();
		}
		Set<String> notified = watchNotifications();

		// what the settings screen does when it closes
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(workspace);
		preferences.edit().putBoolean(SettingsHelper.SYNC_AUTOSYNC, true).putInt(SettingsHelper.SYNC_AUTOSYNC_FREQUENCY, 2).commit();
		new SettingsHelper().updateSyncSettings(preferences);

		long start = System.currentTimeMillis();
		Connection device = FWConnection.getInstance().getConnection();
		app.waitFor("the auto-sync", () -> AppDriver.selectNumber(device, "SELECT COUNT(*) FROM RECORD_HEADERS WHERE RECORD_ID = 905") == 1);
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertTrue(notified.contains(workspace.getString(R.string.notify_title_autosync)));

		app.stopServer();
		String skipped = FwResources_Common.getString("client.common.message.auto_sync.cant_connect", "127.0.0.1:" + app.port);
		app.waitFor("the skipped round", () -> AppDriver.findText(workspace.getWindow().getDecorView(), skipped) != null);
	}

	/** Keeps the title of every notification the app posts, also of those it cancels soon after. */
	private Set<String> watchNotifications() {
		Set<String> titles = ConcurrentHashMap.newKeySet();
		NotificationManager manager = (NotificationManager) app.application.getSystemService(Context.NOTIFICATION_SERVICE);
		Thread watcher = new Thread(() -> {
			while (true) {
				try {
					for (Notification notification : shadowOf(manager).getAllNotifications()) {
						titles.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
					}
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				} catch (RuntimeException e) {
					// posted or cancelled while read: read again
				}
			}
		});
		watcher.setDaemon(true);
		watcher.start();
		return titles;
	}
}
