package com.peldarex.android.visual.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list field "Status" opens its list; the tapped value is shown, and its item saved when the
 * user moves to the next record.
 */
@RunWith(RobolectricTestRunner.class)
public class ListValuesTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void aValuePickedFromTheListIsSaved() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		View panel = workspace.findViewById(R.id.screenView);
		EditText status = AppDriver.findInFieldRow(panel, "Status", EditText.class);
		AlertDialog dialog = app.openListField(status);
		ListView list = (ListView) dialog.findViewById(R.id.ListView);
		app.waitFor("the statuses", () -> list.getCount() == 3);
		app.clickListRow(list, 2);
		assertFalse(dialog.isShowing());
		assertEquals("Closed", status.getText().toString());

		Menu menu = ((WorkspaceActivity) workspace).getMenuHandle();
		app.moveToRecord(menu, ActionMenuHelper.RECORD_NEXT_ITEM_ID, 2);
		assertEquals("3", AppDriver.loadStoredRecord(1).getFieldValue(105));
	}
}
