package com.peldarex.android.activity.listpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;

import fw.controller.LayoutController_Common;
import fw.object.container.ListState;
import fw.util.MainContainer;
import fw.util.xml.XmlLayoutHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the list panel's columns from its menu: a hidden column ticked and dragged to the
 * front, a shown one unticked, saved; the list panel shows them so, and the stored list state
 * keeps them for the next start. Changes that are cancelled are not kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPanelColumnSelectionActivityTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void chosenColumnsAreShownInTheirOrderAndKept() throws Exception {
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		assertTrue(workspace.getMenuHandle().performIdentifierAction(R.id.ic_menu_set_columns, 0));
		Intent request = app.waitForNextActivity();
		Activity columns = app.show(request);
		ListView list = (ListView) columns.findViewById(android.R.id.list);
		assertEquals("Record", list.getItemAtPosition(0).toString());
		assertEquals("Min (Min)", list.getItemAtPosition(11).toString());
		assertFalse(list.isItemChecked(11));

		// untick Pressure, tick the hidden Min and drag it onto Inspection date's place
		click(list, 3);
		list.setSelection(5);
		app.idle();
		click(list, 11);
		app.dragRow(list, row(list, 11), row(list, 5), list.getWidth() / 2f);
		assertEquals("Min (Min)", list.getItemAtPosition(5).toString());
		assertTrue(list.isItemChecked(5));
		assertFalse(list.isItemChecked(3));
		app.press(columns.findViewById(R.id.lp_save));
		assertTrue(columns.isFinishing());
		shadowOf(workspace).receiveResult(request, shadowOf(columns).getResultCode(), null);
		app.idle();

		assertEquals(Arrays.asList("Record", "Site name", "Temperature", "Visitors", "Min (Min)", "Inspection date", "Status", "Equipment",
				"Condition"), headers(workspace));

		// untick Site name, drag Temperature onto Min's place, cancel: nothing changes
		assertTrue(workspace.getMenuHandle().performIdentifierAction(R.id.ic_menu_set_columns, 0));
		request = app.waitForNextActivity();
		columns = app.show(request);
		list = (ListView) columns.findViewById(android.R.id.list);
		assertEquals("Site name", list.getItemAtPosition(1).toString());
		click(list, 1);
		app.dragRow(list, row(list, 2), row(list, 4), list.getWidth() / 2f);
		assertEquals("Temperature", list.getItemAtPosition(4).toString());
		app.press(columns.findViewById(R.id.lp_cancel));
		assertTrue(columns.isFinishing());
		shadowOf(workspace).receiveResult(request, shadowOf(columns).getResultCode(), null);
		app.idle();

		// the system saves the workspace's state when the user leaves it; the next start reads it
		new Instrumentation().callActivityOnSaveInstanceState(workspace, new Bundle());
		LayoutController_Common layouts = MainContainer.getInstance().getApplicationController().getLayoutController();
		ListState kept = XmlLayoutHelper.getInstance().loadLayoutsState(MainContainer.getInstance().getApplicationController().getCurrentApp(),
				layouts.getLayouts()).getListViewState();
		assertEquals(Boolean.TRUE, kept.getVisible("111"));
		assertEquals(kept.getTableIndex("103") + 1, kept.getTableIndex("111"));
		assertEquals(kept.getTableIndex("111") + 1, kept.getTableIndex("104"));
		assertEquals(Boolean.FALSE, kept.getVisible("102"));
		assertEquals(Boolean.TRUE, kept.getVisible("100"));
	}

	private void click(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		app.idle();
	}

	/** The shown row of the position. */
	private static View row(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertEquals(list.getItemAtPosition(position).toString(), ((TextView) row).getText().toString());
		return row;
	}

	/** The list panel's column headers, from the left. */
	private static List<String> headers(WorkspaceActivity workspace) {
		List<String> headers = new ArrayList<>();
		collect(workspace.findViewById(R.id.table_header_view), headers);
		return headers;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
