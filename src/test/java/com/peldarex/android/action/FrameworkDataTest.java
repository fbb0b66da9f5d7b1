package com.peldarex.android.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldarex.android.AppDriver;

import fw.action.Framework;
import fw.action.IApplication;
import fw.action.IFramework;
import fw.action.IRecord;
import fw.connection.ultralitej.FWConnection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The data calls of the framework API, made as event code makes them on the running app: the
 * applications, the current one's records, a new record with a field value, saved and read back;
 * an instance changed, saved and deleted, with its change row.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkDataTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void newRecordIsSavedWithItsValue() throws Exception {
		app.login("jdoe", "secret");
		IFramework framework = Framework.getInstance();

		List<Object> names = new ArrayList<>();
		framework.applicationNames().forEachRemaining(names::add);
		assertTrue(names.contains("Inspections"));
		IApplication inspections = framework.getApplication("Inspections");
		assertSame(framework.getCurrentApp(), inspections);
		assertEquals(3, inspections.getRecordHeaders().length);

		IRecord record = inspections.newRecord();
		assertTrue(record.getFieldDataObject("SITE_NAME").setStringValue("Lighthouse"));
		assertTrue(record.save());
		app.idle();

		assertEquals(4, inspections.getRecordHeaders().length);
		assertNotEquals(0, record.getID());
		IRecord stored = inspections.getRecord(record.getID(), true);
		assertEquals("Lighthouse", stored.getFieldDataObject("SITE_NAME").getStringValue());

		IRecord first = inspections.getRecord(1, true);
		assertTrue(first.getInstance(12, 1).getFieldDataObject(120).setStringValue("Seal replaced"));
		assertTrue(first.save());
		assertTrue(first.deleteInstance(12, 1, false));
		assertFalse(FWConnection.getInstance().getConnection().createStatement().executeQuery(
				"SELECT * FROM RECORD_CHANGES WHERE RECORD_ID = 1").next());
	}
}
