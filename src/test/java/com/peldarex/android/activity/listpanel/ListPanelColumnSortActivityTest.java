package com.peldarex.android.activity.listpanel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;

import com.peldarex.android.visual.widget.SortButton;

import fw.object.container.ListState;
import fw.object.structure.ApplicationSO;
import fw.util.MainContainer;
import fw.util.xml.XmlLayoutHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sorting the list panel by two columns from its menu: Status ascending first, then Site name
 * descending; the list panel shows that order and the stored list state keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPanelColumnSortActivityTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void twoColumnSortingIsShownAndKept() throws Exception {
		// a second open record for jdoe, so that Status has a tie for Site name to decide
		try (Connection server = app.openServerDatabase()) {
			PreparedStatement header = server.prepareStatement("INSERT INTO RECORD_HEADERS (RECORD_ID, APPLICATION_ID, USER_ID, "
					+ "EXTERNAL_RECORD_ID, COMPLETED_FLAG, STATUS) VALUES (?, 1, 1, ?, FALSE, 'ACTIVE')");
			header.setLong(1, 104);
			header.setString(2, "1004");
			header.executeUpdate();
			PreparedStatement value = server.prepareStatement("INSERT INTO ONE_TO_ONE_DATA (RECORD_ID, USER_ID, FIELD_ID, DATA_VALUE) "
					+ "VALUES (?, 1, ?, ?)");
			value.setLong(1, 104);
			value.setInt(2, 100);
			value.setString(3, "Quarry");
			value.executeUpdate();
			value.setInt(2, 105);
			value.setString(3, "1");
			value.executeUpdate();
			server.commit();
		}
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		assertTrue(workspace.getMenuHandle().performIdentifierAction(R.id.ic_menu_set_sort, 0));
		Intent request = app.waitForNextActivity();
		Activity sort = app.show(request);
		ListView list = (ListView) sort.findViewById(android.R.id.list);
		assertEquals("Site name", list.getItemAtPosition(5).toString());
		assertEquals("Status", list.getItemAtPosition(6).toString());

		// Status ascending, Site name descending, then Status dragged above Site name
		app.press(row(list, 6).findViewById(android.R.id.toggle));
		app.press(row(list, 5).findViewById(android.R.id.toggle));
		app.press(row(list, 5).findViewById(android.R.id.toggle));
		drag(list, 6, 5);
		assertEquals("Status", list.getItemAtPosition(5).toString());
		assertEquals("Site name", list.getItemAtPosition(6).toString());
		app.press(sort.findViewById(R.id.lp_save));
		assertTrue(sort.isFinishing());
		shadowOf(workspace).receiveResult(request, shadowOf(sort).getResultCode(), null);
		app.idle();

		assertArrayEquals(new String[] {"1003", "1002", "1004"}, shownRecords(workspace));

		// opened again, the sort screen shows the sorting first
		assertTrue(workspace.getMenuHandle().performIdentifierAction(R.id.ic_menu_set_sort, 0));
		Activity again = app.show(app.waitForNextActivity());
		list = (ListView) again.findViewById(android.R.id.list);
		assertEquals(SortButton.SORT_STATE_ASC, ((SortButton) row(list, 0).findViewById(android.R.id.toggle)).getSortState());
		assertEquals("Status", list.getItemAtPosition(0).toString());
		assertEquals(SortButton.SORT_STATE_DESC, ((SortButton) row(list, 1).findViewById(android.R.id.toggle)).getSortState());
		assertEquals("Site name", list.getItemAtPosition(1).toString());
		app.press(again.findViewById(R.id.lp_cancel));

		// leaving the app stores the sorting for the next start
		ApplicationSO inspections = MainContainer.getInstance().getApplicationController().getCurrentApp();
		Vector layouts = MainContainer.getInstance().getApplicationController().getLayoutController().getLayouts();
		workspace.onBackPressed();
		ListState kept = XmlLayoutHelper.getInstance().loadLayoutsState(inspections, layouts).getListViewState();
		assertEquals(1, kept.getSorting("STATUS"));
		assertEquals(-1, kept.getSorting("SITE_NAME"));
		assertTrue(kept.getSortOrder("STATUS") < kept.getSortOrder("SITE_NAME"));
	}

	/** The record numbers of the list panel's rows shown, from the top. */
	private String[] shownRecords(WorkspaceActivity workspace) {
		ListView rows = (ListView) workspace.findViewById(android.R.id.list);
		app.idle();
		rows.setSelection(0);
		app.idle();
		String[] records = new String[rows.getChildCount()];
		for (int i = 0; i < records.length; i++) {
			records[i] = ((TextView) rows.getChildAt(i).findViewWithTag("record")).getText().toString();
		}
		return records;
	}

	/** The shown row of the position. */
	private static View row(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertEquals(list.getItemAtPosition(position).toString(), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		return row;
	}

	/**
	 * A long press on the row's edge (its label and button take taps as toggles), a move onto the
	 * other row and the finger lifted there.
	 */
	private void drag(ListView list, int from, int to) {
		app.dragRow(list, row(list, from), row(list, to), 2);
	}
}
