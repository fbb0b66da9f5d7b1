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
import com.peldarex.android.visual.fields.BasicFieldsTest;

import fw.util.MainContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The list field "Status" opens its list; the tapped value is shown, and its item saved when the
 * user moves to the next record.
 */
@RunWith(RobolectricTestRunner.class)
public class ListValuesTest {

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
	public void aValuePickedFromTheListIsSaved() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		View panel = workspace.findViewById(R.id.screenView);
		EditText status = BasicFieldsTest.row(panel, "Status", EditText.class);
		app.press(status);
		app.waitFor("list", () -> ShadowDialog.getLatestDialog() != null);
		app.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.ListView);
		app.waitFor("the statuses", () -> list.getCount() == 3);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getAdapter().getItemId(2));
		app.idle();
		assertFalse(dialog.isShowing());
		assertEquals("Closed", status.getText().toString());

		Menu menu = ((WorkspaceActivity) workspace).getMenuHandle();
		menu.performIdentifierAction(ActionMenuHelper.RECORD_NEXT_ITEM_ID, 0);
		app.waitFor("record 1002", () -> MainContainer.getInstance().getApplicationController().getCurrentRecord().getID() == 2);
		assertEquals("3", MainContainer.getInstance().getApplicationController().loadRecord(1, false).getFieldValue(105));
	}
}
