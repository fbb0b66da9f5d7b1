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
import fw.action.IManyFieldDataObject;
import fw.action.IManyFieldInstance;
import fw.action.IRecord;
import fw.connection.ultralitej.FWConnection;
import fw.object.attribute.ScreenSOPropertyAttribute;
import fw.util.json.JSON;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The data calls of the framework API, made as event code makes them on the running app: the
 * applications, the current one's records, a new record with a field value, saved and read back;
 * a many field's instance looked up by another child screen, which leaves the field's own list as it
 * was; an instance changed, saved and deleted, with its change row.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkDataTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void newRecordIsSavedWithItsValue() throws Exception {
		// The defects field gets a second child screen, "Repairs", with one repair on record 1.
		try (Connection server = app.openServerDatabase()) {
			PreparedStatement screen = server.prepareStatement("INSERT INTO SCREENS (SCREEN_ID, APPLICATION_ID, SCREEN_TYPE_ID, NAME, "
					+ "BACKEND_ID, PROPERTIES, PARENT_ID, FIELD_FLAG, HIDDEN_FLAG, SORT_ORDER) VALUES (13, 1, 2, 'Repairs', 'REPAIRS', ?, 117, "
					+ "TRUE, FALSE, 4)");
			screen.setBytes(1, JSON.serialize(new ScreenSOPropertyAttribute("Repairs")).getBytes(StandardCharsets.UTF_8));
			screen.executeUpdate();
			server.createStatement().executeUpdate("INSERT INTO MANY_TO_ONE_HEADER_DATA (MANY_TO_ONE_HEADER_DATA_ID, RECORD_ID, USER_ID, "
					+ "EXTERNAL_HEADER_ID, STATUS, SCREEN_ID, PARENT_INSTANCE_ID, SORT_ORDER) VALUES (2, 1, 1, 2, 'ACTIVE', 13, 0, 1)");
		}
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
		IManyFieldDataObject defects = (IManyFieldDataObject) first.getFieldDataObject(117);
		assertEquals(2, defects.getManyFieldInstanceByScreenID(2, 13, false).getID());
		IManyFieldInstance[] listed = defects.getManyFieldInstances();
		assertEquals(1, listed.length);
		assertEquals(1, listed[0].getID());
		assertTrue(first.getInstance(12, 1).getFieldDataObject(120).setStringValue("Seal replaced"));
		assertTrue(first.save());
		assertTrue(first.deleteInstance(12, 1, false));
		assertFalse(FWConnection.getInstance().getConnection().createStatement().executeQuery(
				"SELECT * FROM RECORD_CHANGES WHERE RECORD_ID = 1").next());
	}
}
