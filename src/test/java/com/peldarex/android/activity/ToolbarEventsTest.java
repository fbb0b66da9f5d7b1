package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.util.ActionMenuHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The toolbar events menu of the workspace lists the sample application's events under their
 * group and runs the one chosen: the app looks its class up among the event jars' classes. Those
 * are compiled dex on a phone and the sample has none, so the run ends at that lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarEventsTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void chosenEventIsRun() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		Menu menu = new RoboMenu(workspace);
		workspace.onCreatePanelMenu(0, menu);
		workspace.onPreparePanel(0, null, menu);
		((RoboMenuItem) menu.findItem(ActionMenuHelper.TOOLBAR_EVENTS_ITEM_ID)).click();
		app.idle();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View decor = dialog.getWindow().getDecorView();
		ExpandableListView events = AppDriver.find(decor, ExpandableListView.class);
		assertEquals(1, events.getExpandableListAdapter().getGroupCount());
		assertNotNull(AppDriver.findText(decor, "Checks"));
		events.performItemClick(null, 0, 0);
		app.idle();
		assertNotNull(AppDriver.findText(decor, "Check pressure"));
		assertNotNull(AppDriver.findText(decor, "Close inspection"));

		ShadowLog.clear();
		events.performItemClick(null, 1, 1);
		app.idle();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("ClassNotFound com.example.inspections.CheckPressure")));
	}
}
