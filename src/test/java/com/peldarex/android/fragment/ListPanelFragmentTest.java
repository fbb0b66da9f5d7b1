package com.peldarex.android.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The list panel with more records than its page shows: paging down, opening a record by a tap,
 * ticking rows and showing only the ticked ones, and sorting by taps on a column header.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPanelFragmentTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void browseOpenSelectFilterAndSort() throws Exception {
		// seven more records for jdoe, added on the server before the first sync
		try (Connection server = app.openServerDatabase()) {
			PreparedStatement header = server.prepareStatement("INSERT INTO RECORD_HEADERS (RECORD_ID, APPLICATION_ID, USER_ID, "
					+ "EXTERNAL_RECORD_ID, COMPLETED_FLAG, STATUS) VALUES (?, 1, 1, ?, FALSE, 'ACTIVE')");
			PreparedStatement site = server.prepareStatement("INSERT INTO ONE_TO_ONE_DATA (RECORD_ID, USER_ID, FIELD_ID, DATA_VALUE) "
					+ "VALUES (?, 1, 100, ?)");
			for (int i = 4; i <= 10; i++) {
				header.setLong(1, 100 + i);
				header.setString(2, String.valueOf(1000 + i));
				header.executeUpdate();
				site.setLong(1, 100 + i);
				site.setString(2, String.format("Site %02d", i));
				site.executeUpdate();
			}
			server.commit();
		}
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		ListView rows = (ListView) workspace.findViewById(android.R.id.list);
		View screen = workspace.getWindow().getDecorView();
		assertEquals(10, rows.getAdapter().getCount());

		// a page shows the first rows; paging down brings the last one
		assertNull(AppDriver.findText(rows, "1010"));
		while (rows.getLastVisiblePosition() < rows.getCount() - 1) {
			int last = rows.getLastVisiblePosition();
			rows.scrollListBy(rows.getHeight());
			app.idle();
			assertTrue("paged down", rows.getLastVisiblePosition() > last);
		}
		assertNotNull(AppDriver.findText(rows, "1010"));
		assertNull(AppDriver.findText(rows, "1001"));
		rows.setSelection(0);
		app.idle();

		// a tap opens the record
		tap(AppDriver.findText(rows, "1002"));
		app.waitFor("record 1002", () -> AppDriver.findText(screen, "10 of 10 records, record 1002") != null);
		assertEquals("River weir", ((TextView) workspace.findViewById(R.id.field_text)).getText().toString());

		// ticking two rows, then showing the selected ones only
		app.press(row(rows, "1001").findViewById(android.R.id.checkbox));
		app.press(row(rows, "1003").findViewById(android.R.id.checkbox));
		showRecords(workspace, 1);
		app.waitFor("the selected records", () -> AppDriver.findText(screen, "2 of 10 records, record 1001") != null);
		assertArrayEquals(new String[] {"1001", "1003"}, shownRecords(rows));
		assertTrue(((CheckBox) row(rows, "1003").findViewById(android.R.id.checkbox)).isChecked());

		// all records again, then sorting by the Site name header: ascending, descending, none
		showRecords(workspace, 0);
		app.waitFor("all records", () -> AppDriver.findText(screen, "10 of 10 records, record 1001") != null);
		TextView siteHeader = AppDriver.findText(workspace.findViewById(R.id.table_header_view), "Site name");
		app.press(siteHeader);
		assertArrayEquals(new String[] {"1001", "1003", "1002"}, shownRecords(rows));
		// the user leaves the app for a moment: the system saves the workspace's state
		new Instrumentation().callActivityOnSaveInstanceState(workspace, new Bundle());
		app.press(siteHeader);
		assertArrayEquals(new String[] {"1010", "1009", "1008"}, shownRecords(rows));
		app.press(siteHeader);
		assertArrayEquals(new String[] {"1001", "1002", "1003"}, shownRecords(rows));
	}

	/** Picks a row of the list panel's "Show records" menu. */
	private void showRecords(WorkspaceActivity workspace, int option) {
		assertTrue(workspace.getMenuHandle().performIdentifierAction(R.id.ic_menu_set_filter, 0));
		app.idle();
		ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
		app.idle();
	}

	/** The record numbers of the rows shown, from the top. */
	private String[] shownRecords(ListView rows) {
		app.idle();
		rows.setSelection(0);
		app.idle();
		String[] records = new String[rows.getChildCount()];
		for (int i = 0; i < records.length; i++) {
			records[i] = ((TextView) rows.getChildAt(i).findViewWithTag("record")).getText().toString();
		}
		return records;
	}

	/** The shown row whose record column holds the record number. */
	private static View row(ListView rows, String record) {
		TextView cell = AppDriver.findText(rows, record);
		assertNotNull("row " + record, cell);
		return (View) cell.getParent();
	}

	/** A finger's short tap on the cell of a row, and the wait that tells it from a double tap. */
	private void tap(TextView cell) {
		View row = (View) cell.getParent();
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
