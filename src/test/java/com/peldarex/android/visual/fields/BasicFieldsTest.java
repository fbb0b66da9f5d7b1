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
import com.peldarex.android.visual.FormPanel;
import com.peldarex.android.visual.widget.PagedScreenView;

import fw.object.structure.RecordSO;
import fw.util.MainContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Entry of the basic field kinds on the first record's two screens, saved when the user moves
 * to the next record and read back from the database through the app's controller.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicFieldsTest {

	private final AppDriver app = new AppDriver();

	@Before
	public void setUp() throws Exception {
		app.startServer();
	}

	@After
	public void tearDown() {
		app.stopServer();
	}

	@Test
	public void entriesAreSavedAndReadBack() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		View panel = workspace.findViewById(com.peldarex.android.R.id.screenView);

		enter(row(panel, "Site name", EditText.class), "South gate");
		enter(row(panel, "Temperature", EditText.class), "18.5");
		SeekBar slider = row(panel, "Pressure", SeekBar.class);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(slider);
		slider.setProgress(38);
		drag.onStopTrackingTouch(slider);
		app.idle();
		ViewGroup counter = (ViewGroup) row(panel, "Visitors", EditText.class).getParent();
		app.press(AppDriver.findText(counter, "+"));
		app.press(AppDriver.findText(counter, "+"));
		app.press(AppDriver.findText(row(panel, "Equipment", ViewGroup.class), "Meter"));
		app.press(AppDriver.findText(row(panel, "Condition", ViewGroup.class), "Poor"));

		((PagedScreenView) panel).scrollToPage(1);
		app.idle();
		enter(cell(panel, "Min"), "5");
		enter(cell(panel, "Max"), "9");

		Menu menu = ((WorkspaceActivity) workspace).getMenuHandle();
		menu.performIdentifierAction(ActionMenuHelper.RECORD_NEXT_ITEM_ID, 0);
		app.waitFor("record 1002", () -> current().getID() == 2);
		RecordSO stored = MainContainer.getInstance().getApplicationController().loadRecord(1, false);
		assertEquals("South gate", stored.getFieldValue(100));
		assertEquals("18.5", stored.getFieldValue(101));
		assertEquals("40", stored.getFieldValue(102));
		assertEquals("2", stored.getFieldValue(103));
		assertEquals("PUMP,VALVE,METER", stored.getFieldValue(106));
		assertEquals("POOR", stored.getFieldValue(107));
		assertEquals("5", stored.getFieldValue(111));
		assertEquals("9", stored.getFieldValue(112));

		menu.performIdentifierAction(ActionMenuHelper.RECORD_PREVIOUS_ITEM_ID, 0);
		app.waitFor("record 1001", () -> current().getID() == 1);
		assertEquals("9", cell(panel, "Max").getText().toString());
		((PagedScreenView) panel).scrollToPage(0);
		app.idle();
		assertEquals("South gate", row(panel, "Site name", EditText.class).getText().toString());
		assertEquals("40", row(panel, "Pressure", EditText.class).getText().toString());
		assertTrue(((CheckBox) AppDriver.findText(panel, "Meter")).isChecked());
		assertTrue(((RadioButton) AppDriver.findText(panel, "Poor")).isChecked());
	}

	private static RecordSO current() {
		return MainContainer.getInstance().getApplicationController().getCurrentRecord();
	}

	/** The entry of the grid cell labelled so. */
	public static EditText cell(View view, String label) {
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
		return null;
	}

	/** The first shown view of the type in the row of the field labelled so. */
	public static <T extends View> T row(View panel, String label, Class<T> type) {
		View row = AppDriver.findText(panel, label);
		while (!row.getParent().getClass().getName().startsWith(FormPanel.class.getName())) {
			row = (View) row.getParent();
		}
		return AppDriver.find(row, type);
	}

	/** Types into the field and leaves it, as a tap on the next field does. */
	private void enter(EditText field, String text) {
		field.requestFocus();
		field.setText(text);
		field.clearFocus();
		app.idle();
	}
}
