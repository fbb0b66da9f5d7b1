package com.peldarex.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.MapView;
import com.peldarex.android.AppDriver;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.widget.PagedScreenView;

import fw.controller.LayoutController_Common;
import fw.object.structure.LayoutSO;
import fw.util.MainContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Switching between the three layouts of "Inspections" with the Layouts item; the layout left
 * keeps its view state (here: the data panel's screen).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceSwitchLayoutTest {

	@Rule
	public final AppDriver app = new AppDriver();

	/** Layouts: the names the dialog offers, then the one at the position is picked. */
	private String[] openLayout(WorkspaceActivity workspace, int position) throws Exception {
		workspace.getMenuHandle().performIdentifierAction(ActionMenuHelper.LAYOUT_ITEM_ID, 0);
		app.idle();
		ListView layouts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		String[] names = new String[layouts.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = layouts.getItemAtPosition(i).toString();
		}
		layouts.performItemClick(null, position, position);
		app.waitFor("the layout", () -> !app.busy());
		return names;
	}

	@Test
	public void layoutsSwitchAndKeepTheirViewState() throws Exception {
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		View screen = workspace.getWindow().getDecorView();
		LayoutController_Common layouts = MainContainer.getInstance().getApplicationController().getLayoutController();
		LayoutSO inspection = layouts.getCurrentLayout();
		assertEquals("Inspection", inspection.getName());
		// the data panel shows its second screen, "Details"
		AppDriver.find(screen, PagedScreenView.class).smoothScrollToPage(1);
		app.idle();
		assertNotNull(AppDriver.findText(screen, "Attachment"));

		assertArrayEquals(new String[] {"Inspection", "Map", "Files"}, openLayout(workspace, 1));
		assertEquals("Map", layouts.getCurrentLayout().getName());
		assertNotNull(AppDriver.find(screen, MapView.class));
		assertNull(AppDriver.find(screen, PagedScreenView.class));

		openLayout(workspace, 0);
		assertEquals("Inspection", layouts.getCurrentLayout().getName());
		assertNull(AppDriver.find(screen, MapView.class));
		assertNotNull(AppDriver.find(screen, PagedScreenView.class));
		// the state kept for "Inspection": the Details screen (11) in its second cell
		assertEquals(11, layouts.getLayoutState(inspection).getSubLayoutState(0).getViewState(1).getScreenID());
	}
}
