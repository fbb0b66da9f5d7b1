package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ListView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.util.ActionMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Customising the action bar: the items ticked in ActionBarMenuActivity show on the bar of the
 * reloaded workspace in the order they are dragged to, ahead of the list panel's items; the others
 * go to the overflow menu. A screen of 640dp has room for more than three items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h900dp")
public class ActionBarMenuTest {

	@Rule
	public final AppDriver app = new AppDriver();

	/** The ids of the items shown on the action bar, left to right (the overflow button has none). */
	private static List<Integer> bar(Activity activity) {
		ViewGroup bar = AppDriver.find(activity.getWindow().getDecorView(), ActionMenuView.class);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i).getId() != View.NO_ID) {
				ids.add(bar.getChildAt(i).getId());
			}
		}
		return ids;
	}

	private static void tick(ListView list, int itemId) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((ActionMenuItem) list.getItemAtPosition(i)).getId() == itemId) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, itemId);
				return;
			}
		}
		throw new AssertionError("No item " + itemId);
	}

	@Test
	public void chosenItemsShowOnTheBar() throws Exception {
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		assertEquals(Arrays.asList(ActionMenuHelper.SYNC_ITEM_ID, ActionMenuHelper.LAYOUT_ITEM_ID, ActionMenuHelper.RECORD_LIST_ITEM_ID),
				bar(workspace).subList(0, 3));

		workspace.getMenuHandle().performIdentifierAction(ActionMenuHelper.ACTIONBAR_MENU_ITEM_ID, 0);
		Intent customise = app.waitForNextActivity();
		Activity menu = app.show(customise);
		ListView list = (ListView) menu.findViewById(android.R.id.list);
		assertEquals(8, list.getCount());
		assertEquals(3, list.getCheckedItemIds().length);
		tick(list, ActionMenuHelper.LAYOUT_ITEM_ID);
		tick(list, ActionMenuHelper.SEARCH_MENU_ITEM_ID);
		// a long press picks Search (row 7) up and drops it on the top row; each row keeps its tick
		app.dragRow(list, list.getChildAt(7), list.getChildAt(0), 10);
		assertEquals(Arrays.asList(true, true, false, true), Arrays.asList(list.isItemChecked(0), list.isItemChecked(1),
				list.isItemChecked(2), list.isItemChecked(3)));
		app.press(menu.findViewById(R.id.menu_save));
		assertTrue(menu.isFinishing());

		shadowOf(workspace).receiveResult(customise, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertTrue(workspace.isFinishing());
		WorkspaceActivity reloaded = (WorkspaceActivity) app.show(app.waitForNextActivity());
		List<Integer> bar = bar(reloaded);
		assertEquals(Arrays.asList(ActionMenuHelper.SEARCH_MENU_ITEM_ID, ActionMenuHelper.SYNC_ITEM_ID, ActionMenuHelper.RECORD_LIST_ITEM_ID),
				bar.subList(0, 3));
		assertFalse(bar.contains(ActionMenuHelper.LAYOUT_ITEM_ID));
		assertTrue(reloaded.getMenuHandle().findItem(ActionMenuHelper.LAYOUT_ITEM_ID).isVisible());
	}
}
