/*
 * Checks two per-field icons in the first screen's rows. The tip icon opens a dialog with the tip
 * text, and its neutral button starts a view intent for the link. The note icon opens a notepad
 * whose text becomes record 1's note for field 101 once the user moves to record 2. After the
 * GENERAL data panel is made not editable through Framework, the reopened notepad has a disabled
 * entry and a hidden OK.
 */
package com.peldarex.android.visual.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;

import fw.action.Framework;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tip icon of "Site name" shows its tip and opens its link; the note icon of "Temperature"
 * opens the notepad, and the note written there is saved with the record; once the data panel is
 * not editable, the notepad can't be changed or saved.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTipsTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void aTipIsShownWithItsLinkAndANoteIsSaved() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		View panel = workspace.findViewById(R.id.screenView);

		// The tip icon is the ImageView that find returns within the parent of the Site name
		// label.
		app.press(AppDriver.find((View) AppDriver.findText(panel, "Site name").getParent(), ImageView.class));
		AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Name of the inspected site", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
		app.press(tip.getButton(DialogInterface.BUTTON_NEUTRAL));
		Intent link = shadowOf(workspace).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.com/sites", link.getDataString());

		// Two levels above the Temperature entry is its row, and the row's child at index 1 is
		// pressed as the note icon.
		ViewGroup temperature = (ViewGroup) AppDriver.findInFieldRow(panel, "Temperature", EditText.class).getParent().getParent();
		app.press(temperature.getChildAt(1));
		AlertDialog notepad = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) notepad.findViewById(R.id.notefield)).setText("Measured in the shade");
		// OK takes the note into the field; it reaches the database only with the record move
		// below.
		app.press(notepad.getButton(DialogInterface.BUTTON_POSITIVE));

		Menu menu = ((WorkspaceActivity) workspace).getMenuHandle();
		app.moveToRecord(menu, ActionMenuHelper.RECORD_NEXT_ITEM_ID, 2);
		assertEquals("Measured in the shade", AppDriver.loadStoredRecord(1).getNoteValue(101, 0));

		// The same icon is pressed again after this, so the new notepad shows the panel's changed
		// editability.
		Framework.getInstance().findDataPanel("GENERAL").setEditable(false);
		app.press(temperature.getChildAt(1));
		AlertDialog locked = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(locked.findViewById(R.id.notefield).isEnabled());
		// The OK button is expected to be GONE, not merely disabled, so the locked dialog offers
		// no way to save.
		assertEquals(View.GONE, locked.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
	}
}
