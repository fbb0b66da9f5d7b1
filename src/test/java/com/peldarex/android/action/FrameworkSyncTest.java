package com.peldarex.android.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldarex.android.AppDriver;

import fw.action.Framework;
import fw.action.IFramework;
import fw.action.IRecord;
import fw.action.ISyncSettings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sync calls of the framework API: the settings the app syncs with, then an upload-only sync
 * started by event code off the main thread, which brings a record made through the API to the
 * server and is reported as the last sync.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkSyncTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void uploadOnlySyncBringsTheNewRecordToTheServer() throws Exception {
		app.login("jdoe", "secret");
		IFramework framework = Framework.getInstance();
		ISyncSettings settings = framework.getSyncSettings();
		assertEquals("127.0.0.1", settings.getHost());
		assertEquals(app.port, settings.getPort());
		Date firstSync = framework.getLastSyncDate();

		IRecord record = framework.getCurrentApp().newRecord();
		record.getFieldDataObject("SITE_NAME").setStringValue("Water tower");
		assertTrue(record.save());
		app.idle();

		AtomicReference<Boolean> result = new AtomicReference<>();
		Thread event = new Thread(() -> result.set(framework.synchronize(false, IFramework.SYNC_UPLOAD_ONLY)));
		event.start();
		app.waitFor("the sync", () -> result.get() != null);
		event.join();

		assertTrue(result.get());
		assertTrue(framework.getLastSyncResult());
		assertFalse(framework.isSynchronizing());
		assertTrue(framework.getLastSyncDate().after(firstSync));
		try (Connection server = app.openServerDatabase();
				PreparedStatement query = server.prepareStatement("SELECT COUNT(*) FROM ONE_TO_ONE_DATA WHERE USER_ID = 1 AND FIELD_ID = 100 AND DATA_VALUE = ?")) {
			query.setString(1, "Water tower");
			ResultSet rows = query.executeQuery();
			rows.next();
			assertEquals(1, rows.getInt(1));
		}
	}
}
