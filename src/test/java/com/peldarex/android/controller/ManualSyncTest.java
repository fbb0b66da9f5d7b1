/*
 * Logs in through the AppDriver rule and changes a field value on the device. It also inserts a
 * new record on the server, then runs sync from the workspace's menu item and waits for the
 * reloaded workspace. The test checks both databases, the record count, and the sync log. It then
 * stops the server and syncs again from the reloaded workspace to get the network toast.
 */
package com.peldarex.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;

import fw.connection.ultralitej.FWConnection;
import fw.util.MainContainer;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sync from the workspace's action bar sends the device's change up, brings the server's new
 * record down into the reloaded workspace, dates the lines of its sync log, and with the server
 * stopped shows the network message.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualSyncTest {

	/**
	 * The rule supplies login, the server database, stopServer and the waiting for activities and
	 * conditions used below.
	 */
	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void syncFromTheActionBarExchangesChangesAndReportsAStoppedServer() throws Exception {
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		Connection device = FWConnection.getInstance().getConnection();
		// Record 1's field 100 is changed and committed so the sync has a device change to send
		// up.
		device.createStatement().executeUpdate("UPDATE ONE_TO_ONE_DATA SET DATA_VALUE = 'Pump station, fenced' "
				+ "WHERE RECORD_ID = 1 AND FIELD_ID = 100");
		device.commit();
		try (Connection server = app.openServerDatabase()) {
			// Header and value share one timestamp, one second past the current time.
			Timestamp now = new Timestamp(System.currentTimeMillis() + 1000);
			PreparedStatement header = server.prepareStatement("INSERT INTO RECORD_HEADERS (RECORD_ID, APPLICATION_ID, USER_ID, "
					+ "EXTERNAL_RECORD_ID, COMPLETED_FLAG, STATUS, TIMESTAMP_UPDATED) VALUES (905, 1, 1, '1905', FALSE, 'ACTIVE', ?)");
			header.setTimestamp(1, now);
			header.executeUpdate();
			PreparedStatement value = server.prepareStatement("INSERT INTO ONE_TO_ONE_DATA (RECORD_ID, USER_ID, FIELD_ID, DATA_VALUE, "
					+ "TIMESTAMP_UPDATED) VALUES (905, 1, 100, 'Lighthouse', ?)");
			value.setTimestamp(1, now);
			value.executeUpdate();
		}

		// Counted before the sync; afterwards it must be one higher, for record 905.
		int records = MainContainer.getInstance().getApplicationController().getRecordList().getRecordHeaders().size();

		workspace.getMenuHandle().performIdentifierAction(ActionMenuHelper.SYNC_ITEM_ID, 0);
		// The sync reloads the workspace, so the next started activity is awaited and shown before
		// the checks.
		Activity reloaded = app.show(app.waitForNextActivity());

		try (Connection server = app.openServerDatabase()) {
			assertEquals("Pump station, fenced", string(server, "SELECT DATA_VALUE FROM ONE_TO_ONE_DATA WHERE RECORD_ID = 1 AND FIELD_ID = 100"));
		}
		assertEquals("Lighthouse", string(device, "SELECT DATA_VALUE FROM ONE_TO_ONE_DATA WHERE RECORD_ID = 905 AND FIELD_ID = 100"));
		assertEquals(records + 1, MainContainer.getInstance().getApplicationController().getRecordList().getRecordHeaders().size());
		// the sync log's lines start with today's date
		String log = new String(Files.readAllBytes(app.application.getFileStreamPath("fwsync.log").toPath()));
		// The pattern ends in a space, so the date must be followed by a space at the very start
		// of the log.
		assertTrue(log.startsWith(new SimpleDateFormat("yyyy-MM-dd ").format(new Date())));

		app.stopServer();
		((WorkspaceActivity) reloaded).getMenuHandle().performIdentifierAction(ActionMenuHelper.SYNC_ITEM_ID, 0);
		// The toast appears asynchronously; the test waits for any toast, then checks that it is
		// the network message.
		app.waitFor("the network message", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(reloaded.getString(R.string.sync_error_network_connection), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns the first column of the first row, or null when the query finds no row.
	 */
	private static String string(Connection connection, String sql) throws Exception {
		ResultSet rs = connection.createStatement().executeQuery(sql);
		return rs.next() ? rs.getString(1) : null;
	}
}
