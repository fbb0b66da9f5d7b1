/*
 * Logs jdoe in and checks two menu actions. Reset layout brings the paged data panel back to the
 * screen holding Site name after it was scrolled to its second screen. Reset list restores the
 * order 1001, 1002, 1003 after a tap on the Site name header changed it. The rows helper builds
 * each row from the adapter, so its result covers every record, not only the rows scrolled into
 * view.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.widget.PagedScreenView;
import com.peldarex.android.visual.widget.TableHeaderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reset layout brings the data panel back to its first screen; Reset list drops the sorting the
 * user chose by tapping a column header.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceResetTest {

	@Rule
	public final AppDriver app = new AppDriver();

	/** The record numbers in the list, top to bottom. */
	private static String[] rows(ListView list) {
		// One entry per adapter item; within a row the first child whose class is exactly
		// TextView, not a subclass, holds the record number, and the inner loop stops once it is
		// found. A row with no such child leaves null in its slot.
		String[] numbers = new String[list.getCount()];
		for (int i = 0; i < numbers.length; i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			for (int c = 0; c < row.getChildCount() && numbers[i] == null; c++) {
				if (row.getChildAt(c).getClass() == TextView.class) {
					numbers[i] = ((TextView) row.getChildAt(c)).getText().toString();
				}
			}
		}
		return numbers;
	}

	@Test
	public void resetLayoutAndResetList() throws Exception {
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		View screen = workspace.getWindow().getDecorView();

		AppDriver.find(screen, PagedScreenView.class).smoothScrollToPage(1);
		app.idle();
		// On the second screen the data panel no longer contains the first screen's Site name
		// label, so the reset below has a visible effect to undo.
		assertNull(AppDriver.findText(AppDriver.find(screen, PagedScreenView.class), "Site name"));
		workspace.getMenuHandle().performIdentifierAction(ActionMenuHelper.RESET_LAYOUT_ITEM_ID, 0);
		app.waitFor("the layout", () -> !app.busy());
		assertNotNull(AppDriver.findText(AppDriver.find(screen, PagedScreenView.class), "Site name"));

		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertArrayEquals(new String[] {"1001", "1002", "1003"}, rows(list));
		// A single tap on the Site name header sorts by that column, which puts 1003 before 1002.
		app.press(AppDriver.findText(AppDriver.find(screen, TableHeaderView.class), "Site name"));
		assertArrayEquals(new String[] {"1001", "1003", "1002"}, rows(list));
		workspace.getMenuHandle().performIdentifierAction(ActionMenuHelper.RESET_LIST_ITEM_ID, 0);
		app.idle();
		assertArrayEquals(new String[] {"1001", "1002", "1003"}, rows(list));
	}
}
