/*
 * Logs jdoe in and checks which panels the window holds under each of the three layouts in the
 * Layouts dialog. Position 0 is active at login and shows the list and the paged data panel.
 * Position 1 shows a map with no list or data panel. Position 2 shows a view pager and the status
 * line. Each switch goes through openLayout, so the assertions after it see the rebuilt views.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.MapView;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.widget.PagedScreenView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The workspace grid of "Inspections" built from its layouts: a list panel above a data panel
 * with the status line, a map panel, a file panel.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceGridTest {

	@Rule
	public final AppDriver app = new AppDriver();

	/**
	 * Opens the Layouts dialog from the action menu and idles so the dialog exists before
	 * ShadowDialog.getLatestDialog reads it. It then clicks the row at the position, passing the
	 * position as the id too, and waits until the app is no longer busy, since the panels are
	 * built after the click.
	 */
	private void openLayout(WorkspaceActivity workspace, int position) throws Exception {
		workspace.getMenuHandle().performIdentifierAction(ActionMenuHelper.LAYOUT_ITEM_ID, 0);
		app.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
		app.waitFor("the layout", () -> !app.busy());
	}

	@Test
	public void layoutsBuildTheirPanels() throws Exception {
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		View screen = workspace.getWindow().getDecorView();

		// "Inspection": the list of jdoe's records above the data panel's first screen
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// jdoe has three records; the status line checked below reports the same count, with 1001
		// as the current record.
		assertEquals(3, list.getCount());
		assertNotNull(AppDriver.findText(list, "River weir"));
		assertNotNull(AppDriver.findText(screen, "Condition"));
		PagedScreenView data = AppDriver.find(screen, PagedScreenView.class);
		assertNotNull(AppDriver.findText(data, "Site name"));
		assertNotNull(AppDriver.findText(data, "North pump station"));
		assertNotNull(AppDriver.findText(screen, "3 of 3 records, record 1001"));

		openLayout(workspace, 1);
		assertNotNull(AppDriver.find(screen, MapView.class));
		// The lookups run on the same decor view, so null here means the Map layout's views
		// contain no data panel or list.
		assertNull(AppDriver.find(screen, PagedScreenView.class));
		assertNull(AppDriver.find(screen, ListView.class));

		openLayout(workspace, 2);
		assertNotNull(screen.findViewById(R.id.viewPager));
		assertNull(AppDriver.find(screen, MapView.class));
		// After two switches the status line still names record 1001, so the current record is
		// unchanged by changing layouts.
		assertNotNull(AppDriver.findText(screen, "3 of 3 records, record 1001"));
	}
}
