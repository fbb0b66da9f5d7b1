/*
 * Opens the delete item of the workspace menu twice. After Cancel, record 1001 stays ACTIVE and
 * the list keeps three rows. After OK, its header becomes INACTIVE, its row leaves the list, and
 * 1002 becomes current. status reads the header straight from the local database by external
 * record id.
 */
package com.peldarex.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.peldarex.android.AppDriver;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;

import fw.connection.ultralitej.FWConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Deleting the current record from the action bar's overflow: Cancel in the confirmation keeps
 * it, OK marks it inactive and the next record becomes current.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDeleteTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void deleteAsksFirstAndCancelKeepsTheRecord() throws Exception {
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		Menu menu = workspace.getMenuHandle();
		ListView rows = (ListView) workspace.findViewById(android.R.id.list);

		// performIdentifierAction returns true when the item was handled; idle lets the
		// confirmation dialog appear.
		assertTrue(menu.performIdentifierAction(ActionMenuHelper.RECORD_DELETE_ITEM_ID, 0));
		app.idle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete this Record?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		app.press(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
		// No wait is needed here: Cancel must leave the status and the row count unchanged.
		assertFalse(confirm.isShowing());
		assertEquals("ACTIVE", status("1001"));
		assertEquals(3, rows.getAdapter().getCount());

		assertTrue(menu.performIdentifierAction(ActionMenuHelper.RECORD_DELETE_ITEM_ID, 0));
		app.idle();
		confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		app.press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		// The status bar drops from three records to "2 of 2", so this wait covers both the
		// deletion and the list reload.
		app.waitFor("record 1002", () -> AppDriver.findText(workspace.getWindow().getDecorView(), "2 of 2 records, record 1002") != null);
		assertEquals("INACTIVE", status("1001"));
		assertEquals(2, rows.getAdapter().getCount());
		// The list no longer has row 1001, while 1003 is still there.
		assertNull(AppDriver.findText(rows, "1001"));
		assertNotNull(AppDriver.findText(rows, "1003"));
	}

	/** The stored status of the record header. */
	private static String status(String record) throws Exception {
		PreparedStatement query = FWConnection.getInstance().getConnection().prepareStatement(
				"SELECT STATUS FROM RECORD_HEADERS WHERE EXTERNAL_RECORD_ID = ?");
		// EXTERNAL_RECORD_ID is bound as a string, so record numbers are passed as text.
		query.setString(1, record);
		ResultSet rs = query.executeQuery();
		// Asserting next() makes a missing header fail here instead of returning null.
		assertTrue(rs.next());
		return rs.getString(1);
	}
}
