/*
 * Adds a record from the action bar, waits until the status bar shows a fourth record, and checks
 * that its Site name is empty. Key events then type a name into the field. Next leaves the record,
 * which saves it. The saved value is read by joining the header with the one-to-one data on both
 * record and user id. The list must then hold four rows that include the name.
 */
package com.peldarex.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;

import fw.connection.ultralitej.FWConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new record from the action bar: it opens empty, the site name typed into it is stored, and
 * the list panel shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordNewTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void newRecordOpensAndItsValuesAreSavedAndListed() throws Exception {
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		Menu menu = workspace.getMenuHandle();
		// The Add item must be visible before it is used.
		assertTrue(menu.findItem(ActionMenuHelper.RECORD_ADD_ITEM_ID).isVisible());

		assertTrue(menu.performIdentifierAction(ActionMenuHelper.RECORD_ADD_ITEM_ID, 0));
		app.waitFor("the new record", () -> AppDriver.findText(workspace.getWindow().getDecorView(), "4 of 4 records, record 2*") != null);
		EditText site = (EditText) workspace.findViewById(R.id.field_text);
		assertEquals("", site.getText().toString());

		site.requestFocus();
		// The virtual keyboard map turns the word into down and up events for each character, as
		// typing would.
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("Bridge".toCharArray())) {
			site.dispatchKeyEvent(key);
		}
		// Focus moves to another field before the record is left, so the site field loses focus as
		// it would on a device.
		workspace.findViewById(R.id.field_number).requestFocus();
		// leaving the record saves it
		assertTrue(menu.performIdentifierAction(ActionMenuHelper.RECORD_NEXT_ITEM_ID, 0));
		app.waitFor("record 1001", () -> AppDriver.findText(workspace.getWindow().getDecorView(), "4 of 4 records, record 1001") != null);

		// Joining on both RECORD_ID and USER_ID matches the data row of this user's header only.
		PreparedStatement query = FWConnection.getInstance().getConnection().prepareStatement("SELECT d.DATA_VALUE FROM RECORD_HEADERS h "
				+ "JOIN ONE_TO_ONE_DATA d ON d.RECORD_ID = h.RECORD_ID AND d.USER_ID = h.USER_ID WHERE h.EXTERNAL_RECORD_ID = ? AND d.FIELD_ID = ?");
		// The new record is looked up under external id "-2"; field 100 holds the Site name.
		query.setString(1, "-2");
		query.setInt(2, 100);
		ResultSet stored = query.executeQuery();
		assertTrue(stored.next());
		assertEquals("Bridge", stored.getString(1));
		ListView rows = (ListView) workspace.findViewById(android.R.id.list);
		// Four rows: the three synced records plus the new one.
		assertEquals(4, rows.getAdapter().getCount());
		assertNotNull(AppDriver.findText(rows, "Bridge"));
	}
}
