/*
 * Enters one value in each basic field kind on the first record's first screen, and in two grid
 * cells on its second screen. It then moves to the next record, which stores the first, and checks
 * the stored record by field id. Last, it goes back to the first record and checks that the views
 * show the values again. Grid entries are found by cell, which looks for a FieldLabel child, while
 * the other fields are found through their field row.
 */
package com.peldarex.android.visual.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.peldarex.android.AppDriver;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.widget.PagedScreenView;

import fw.object.structure.RecordSO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Entry of the basic field kinds on the first record's two screens, saved when the user moves
 * to the next record and read back from the database through the app's controller.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicFieldsTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void entriesAreSavedAndReadBack() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		View panel = workspace.findViewById(com.peldarex.android.R.id.screenView);

		app.enterAndLeave(AppDriver.findInFieldRow(panel, "Site name", EditText.class), "South gate");
		app.enterAndLeave(AppDriver.findInFieldRow(panel, "Temperature", EditText.class), "18.5");
		SeekBar slider = AppDriver.findInFieldRow(panel, "Pressure", SeekBar.class);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(slider);
		// The progress is set between start and stop of tracking, as a drag would set it; the
		// checks below expect 40, not 38.
		slider.setProgress(38);
		drag.onStopTrackingTouch(slider);
		// idle lets posted work run, so the drag's result reaches the field before the next
		// gesture.
		app.idle();
		// A tap on the thumb, now on 40, leaves it there.
		drag.onStartTrackingTouch(slider);
		drag.onStopTrackingTouch(slider);
		app.idle();
		// The + button is searched in the parent of the Visitors entry; two presses lead to the
		// stored value 2.
		ViewGroup counter = (ViewGroup) AppDriver.findInFieldRow(panel, "Visitors", EditText.class).getParent();
		app.press(AppDriver.findText(counter, "+"));
		app.press(AppDriver.findText(counter, "+"));
		// Only Meter is pressed, yet the stored value checked below is PUMP,VALVE,METER, so the
		// other two are already set on this record.
		app.press(AppDriver.findText(AppDriver.findInFieldRow(panel, "Equipment", ViewGroup.class), "Meter"));
		app.press(AppDriver.findText(AppDriver.findInFieldRow(panel, "Condition", ViewGroup.class), "Poor"));

		// Min and Max are on screen index 1, so the pager moves there before their cells are
		// looked up.
		app.scrollToScreen((PagedScreenView) panel, 1);
		app.enterAndLeave(cell(panel, "Min"), "5");
		app.enterAndLeave(cell(panel, "Max"), "9");

		Menu menu = ((WorkspaceActivity) workspace).getMenuHandle();
		// Moving to record 2 stores record 1; the checks then read record 1 back by field id, e.g.
		// 100 for the site name and 112 for Max.
		app.moveToRecord(menu, ActionMenuHelper.RECORD_NEXT_ITEM_ID, 2);
		RecordSO stored = AppDriver.loadStoredRecord(1);
		assertEquals("South gate", stored.getFieldValue(100));
		assertEquals("18.5", stored.getFieldValue(101));
		assertEquals("40", stored.getFieldValue(102));
		assertEquals("2", stored.getFieldValue(103));
		assertEquals("PUMP,VALVE,METER", stored.getFieldValue(106));
		assertEquals("POOR", stored.getFieldValue(107));
		assertEquals("5", stored.getFieldValue(111));
		assertEquals("9", stored.getFieldValue(112));

		// Back on record 1 the pager is still on screen 1, so Max is checked before scrolling to
		// screen 0.
		app.moveToRecord(menu, ActionMenuHelper.RECORD_PREVIOUS_ITEM_ID, 1);
		assertEquals("9", cell(panel, "Max").getText().toString());
		app.scrollToScreen((PagedScreenView) panel, 0);
		assertEquals("South gate", AppDriver.findInFieldRow(panel, "Site name", EditText.class).getText().toString());
		// Pressure is read through the EditText in its row, which shows the slider's value as
		// text.
		assertEquals("40", AppDriver.findInFieldRow(panel, "Pressure", EditText.class).getText().toString());
		assertTrue(((CheckBox) AppDriver.findText(panel, "Meter")).isChecked());
		assertTrue(((RadioButton) AppDriver.findText(panel, "Poor")).isChecked());
	}

	/** The entry of the grid cell labelled so. */
	private static EditText cell(View view, String label) {
		// Depth-first search. A group with a FieldLabel child that holds the label's text, and an
		// EditText somewhere below it, yields the EditText that find returns for the whole group.
		// Otherwise each child is searched in turn.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof FieldLabel && AppDriver.findText(group.getChildAt(i), label) != null
						&& AppDriver.find(group, EditText.class) != null) {
					return AppDriver.find(group, EditText.class);
				}
				EditText found = cell(group.getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		// Non-group views and groups without a match give null, so the caller's loop goes on with
		// the next sibling.
		return null;
	}
}
