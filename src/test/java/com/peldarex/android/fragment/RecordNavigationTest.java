/*
 * Opens the record list from the action bar and checks its items in order, then picks the second
 * item. It then uses Next and Previous, each time waiting for the status bar and checking the Site
 * name field. At the last record Next is disabled while Previous stays enabled. current and
 * siteName read what the screen shows.
 */
package com.peldarex.android.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Moving between jdoe's three records with the action bar: the record list, Next and Previous.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordNavigationTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void recordListPicksARecordAndNextPreviousMoveFromIt() throws Exception {
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		Menu menu = workspace.getMenuHandle();

		// Returns true when the list item was handled; idle lets the list dialog appear.
		assertTrue(menu.performIdentifierAction(ActionMenuHelper.RECORD_LIST_ITEM_ID, 0));
		app.idle();
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView rows = list.getListView();
		String[] names = new String[rows.getCount()];
		for (int i = 0; i < names.length; i++) {
			// Each item's toString is the external record number shown in the list.
			names[i] = rows.getItemAtPosition(i).toString();
		}
		assertArrayEquals(new String[] {"1001", "1002", "1003"}, names);
		// A real item view from the adapter is passed, so the click listener gets the view that a
		// finger would have tapped; position 1 is record 1002.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		app.waitFor("record 1002", () -> current(workspace, "1002"));
		// Picking a record also closes the list dialog.
		assertFalse(list.isShowing());
		assertEquals("River weir", siteName(workspace));

		assertTrue(menu.performIdentifierAction(ActionMenuHelper.RECORD_NEXT_ITEM_ID, 0));
		app.waitFor("record 1003", () -> current(workspace, "1003"));
		assertEquals("Old mill", siteName(workspace));
		// At the last of three records, only Previous can move.
		assertFalse("Next at the last record", menu.findItem(ActionMenuHelper.RECORD_NEXT_ITEM_ID).isEnabled());
		assertTrue(menu.findItem(ActionMenuHelper.RECORD_PREVIOUS_ITEM_ID).isEnabled());

		assertTrue(menu.performIdentifierAction(ActionMenuHelper.RECORD_PREVIOUS_ITEM_ID, 0));
		app.waitFor("record 1002 again", () -> current(workspace, "1002"));
		assertEquals("River weir", siteName(workspace));
	}

	/** The status bar names the record as the current one. */
	private static boolean current(WorkspaceActivity workspace, String record) {
		// All three records stay in the count, so only the trailing record number changes between
		// steps.
		return AppDriver.findText(workspace.getWindow().getDecorView(), "3 of 3 records, record " + record) != null;
	}

	/** The text of the data panel's Site name field. */
	private static String siteName(WorkspaceActivity workspace) {
		// Reads the Site name field of the data panel.
		return ((TextView) workspace.findViewById(R.id.field_text)).getText().toString();
	}
}
