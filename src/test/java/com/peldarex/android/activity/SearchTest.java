/*
 * Drives the search feature end to end through the AppDriver rule, always taking the dialog to
 * work on from ShadowDialog.getLatestDialog, so each step acts on whatever dialog the previous
 * press left showing. The single test runs the predefined search first, then builds a new search
 * in SearchActivity. In that editor it survives a recreation of the activity, edits the criterion
 * twice, adds a sort and runs the search. The selected, criterion and pick helpers read the
 * application controller's record headers, render the editor's first row, and tap through choice
 * dialogs. The order of steps matters because later asserts rely on state left by earlier ones,
 * such as record 1001 staying selected.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.widget.search.SearchValueWidget;

import fw.controller.ApplicationController_Common;
import fw.object.structure.FieldSortSO;
import fw.object.structure.RecordHeaderSO;
import fw.util.MainContainer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Search from the action bar: the application's predefined search "Open inspections" runs at once;
 * a new search built in the editor (a criterion, edited twice, a sort order, "add to current
 * selection") shows its hits to pick from, and the picked record is added to the current selection.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void predefinedSearchThenNewSearchAppendsPickedRecord() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		// The search menu opens a list dialog whose row 0 is "New search" and row 1 the predefined
		// search; the asserts pin that order because the clicks below go by position.
		app.clickOptionsMenuItem(workspace, ActionMenuHelper.SEARCH_MENU_ITEM_ID);
		ListView searches = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("New search", searches.getAdapter().getItem(0));
		assertEquals("Open inspections", searches.getAdapter().getItem(1));
		// Position 1 runs "Open inspections" at once with no editor; the wait polls until exactly
		// one visible header is selected, which must be record 1001.
		searches.performItemClick(null, 1, 1);
		app.waitFor("the predefined search", () -> selected().size() == 1);
		assertEquals("1001", selected().get(0));

		// Row 0, "New search", starts SearchActivity; its intent is built into an
		// ActivityController so the test can recreate the activity later.
		app.clickOptionsMenuItem(workspace, ActionMenuHelper.SEARCH_MENU_ITEM_ID);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		ActivityController<SearchActivity> editorScreen = Robolectric.buildActivity(SearchActivity.class, app.waitForNextActivity()).setup();
		app.waitFor("the search editor", () -> !app.busy());

		// the list of several values for "Site name", then the phone is turned: the rebuilt list
		// has no values to show, so it closes
		app.press(editorScreen.get().findViewById(R.id.search_btn_add_new));
		// The add button opens the criteria dialog; pick taps its parameter row 2 and chooses
		// "Site name" from the list that row opens.
		AlertDialog criteria = (AlertDialog) ShadowDialog.getLatestDialog();
		pick(AppDriver.find(criteria.getWindow().getDecorView(), ListView.class), 2, "Site name");
		app.press(criteria.getButton(DialogInterface.BUTTON_POSITIVE));
		// After Next, the value dialog holds a SearchValueWidget; its last child opens the
		// several-values list, which lives as a fragment tagged "multipleValuesDialog" in the
		// editor's fragment manager.
		SearchValueWidget widget = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SearchValueWidget.class);
		app.press(widget.getChildAt(widget.getChildCount() - 1));
		assertNotNull(editorScreen.get().getSupportFragmentManager().findFragmentByTag("multipleValuesDialog"));
		// recreate rebuilds the activity as turning the phone would; after idle, the new instance
		// must have no such fragment, so the list closed instead of coming back empty.
		editorScreen.recreate();
		app.idle();
		assertNull(editorScreen.get().getSupportFragmentManager().findFragmentByTag("multipleValuesDialog"));

		// editorScreen.get() is read only after the recreation, because the earlier instance is
		// gone; every later lookup goes through this new instance.
		SearchActivity editor = editorScreen.get();
		Spinner action = (Spinner) editor.findViewById(R.id.search_action);
		// Position 2 of the action spinner is "Add to current selection"; this is why record 1001
		// from the predefined search is still selected at the end.
		assertEquals("Add to current selection", action.getItemAtPosition(2));
		action.setSelection(2);
		app.idle();

		// criterion: field "Site name" (its default comparison "equal to"), value "Weir"
		app.press(editor.findViewById(R.id.search_btn_add_new));
		criteria = (AlertDialog) ShadowDialog.getLatestDialog();
		pick(AppDriver.find(criteria.getWindow().getDecorView(), ListView.class), 2, "Site name");
		app.press(criteria.getButton(DialogInterface.BUTTON_POSITIVE));
		AlertDialog value = (AlertDialog) ShadowDialog.getLatestDialog();
		app.type(AppDriver.find(value.getWindow().getDecorView(), EditText.class), "Weir");
		app.press(value.getButton(DialogInterface.BUTTON_POSITIVE));
		// The editor's list shows each criterion as comparison followed by value, so the default
		// comparison and "Weir" read "equal to Weir".
		ListView items = (ListView) editor.findViewById(android.R.id.list);
		assertNotNull(AppDriver.findText(items, "equal to Weir"));

		// editing it: another field, then Cancel, keeps the value
		app.clickListRow(items, 0);
		// Tapping row 0 reopens the criteria dialog for that criterion; choosing another field and
		// then the negative button must leave the stored criterion unchanged.
		criteria = (AlertDialog) ShadowDialog.getLatestDialog();
		pick(AppDriver.find(criteria.getWindow().getDecorView(), ListView.class), 2, "Inspection date");
		app.press(criteria.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("equal to Weir", criterion(items));

		// editing it: Next, Back, Next, then the value "River weir" is taken
		app.clickListRow(items, 0);
		// Positive goes on to the value dialog, negative there goes back, positive goes on again;
		// the latest dialog is read afresh after each press because each step shows a different
		// one.
		app.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		app.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
		app.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		value = (AlertDialog) ShadowDialog.getLatestDialog();
		app.type(AppDriver.find(value.getWindow().getDecorView(), EditText.class), "River weir");
		app.press(value.getButton(DialogInterface.BUTTON_POSITIVE));
		// "River weir" replaced "Weir" even after the Next, Back, Next round trip.
		assertEquals("equal to River weir", criterion(items));

		// sort: "Inspection date" descending
		app.press(editor.findViewById(R.id.search_btn_sort));
		// The sort button opens the list of sort orders, and new_sort_btn in it opens a second
		// dialog for one order, whose parameter row 1 is the field and row 2 the direction.
		AlertDialog sorts = (AlertDialog) ShadowDialog.getLatestDialog();
		app.press(sorts.getWindow().getDecorView().findViewById(R.id.new_sort_btn));
		AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView sortParams = AppDriver.find(sort.getWindow().getDecorView(), ListView.class);
		pick(sortParams, 1, "Inspection date");
		pick(sortParams, 2, "descending");
		app.press(sort.getButton(DialogInterface.BUTTON_POSITIVE));
		// The sorts reference is kept because the latest dialog is now the single-order one; OK
		// goes to that one first, then to the list.
		app.press(sorts.getButton(DialogInterface.BUTTON_POSITIVE));

		app.press(editor.findViewById(R.id.search_btn_run));
		SearchResultActivity results = (SearchResultActivity) app.show(app.waitForNextActivity());
		// The result row is the parent of the "River weir" text, and record number 1002 in the
		// same row ties the hit to that record.
		View row = (View) AppDriver.findText(results.getWindow().getDecorView(), "River weir").getParent();
		assertNotNull(AppDriver.findText(row, "1002"));
		// Ticking the row's CheckBox picks the record and the "OK" text confirms it; after that
		// both the results screen and the editor finish.
		app.press(AppDriver.find(row, CheckBox.class));
		app.press(AppDriver.findText(results.getWindow().getDecorView(), "OK"));

		app.waitFor("the search editor to close", editor::isFinishing);
		assertTrue(results.isFinishing());
		// 1001 stays selected and 1002 is added, in the order the visible headers list them.
		assertEquals(List.of("1001", "1002"), selected());
		// The record list's first sorting field is the one chosen in the sort dialog: backend ID
		// INSPECTION_DATE, direction DESCENDING.
		FieldSortSO order = (FieldSortSO) appController().getRecordList().getSortingFields().get(0);
		assertEquals("INSPECTION_DATE", order.getFieldBackendID());
		assertEquals(FieldSortSO.DESCENDING, order.getDirection());
	}

	/**
	 * The application controller held by the MainContainer singleton, read both by selected and by
	 * the final sort check.
	 */
	private static ApplicationController_Common appController() {
		return MainContainer.getInstance().getApplicationController();
	}

	/** The record numbers of the selected records. */
	private static List<String> selected() {
		// Walks the headers returned by getVisibleRecordHeaders(true) and keeps each selected
		// one's external record ID, so the list keeps header order and is empty when nothing is
		// selected.
		List<String> numbers = new ArrayList<String>();
		for (Object header : appController().getVisibleRecordHeaders(true)) {
			if (((RecordHeaderSO) header).isSelected()) {
				numbers.add(((RecordHeaderSO) header).getExternalRecordIDString());
			}
		}
		return numbers;
	}

	/** The text of the first criterion in the search editor's list. */
	private static String criterion(ListView items) {
		// The row view for position 0 is built straight from the adapter with no convertView, so
		// its text can be read even if the ListView has not laid out its children.
		return ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.criteria)).getText().toString();
	}

	/** Taps the parameter row of a criteria or sort dialog and the choice with the given text. */
	private void pick(ListView parameters, int row, String choice) {
		// Tapping the parameter row opens a choice list; the loop compares each adapter item's
		// toString with the wanted text, taps the first match and idles so the choice is applied
		// before the caller goes on.
		parameters.performItemClick(null, row, row);
		app.idle();
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			if (choice.equals(choices.getAdapter().getItem(i).toString())) {
				choices.performItemClick(null, i, i);
				app.idle();
				return;
			}
		}
		// A missing choice fails the test here, instead of leaving the earlier value in place
		// without notice.
		throw new AssertionError("No choice " + choice);
	}
}
