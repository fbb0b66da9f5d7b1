package com.peldarex.android.visual.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.fields.ListField;

import fw.object.attribute.ListAttribute;
import fw.util.ApplicationConstants;
import fw.util.MainContainer;
import fw.util.json.JSON;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The list field "Status" opens its list, drilled down two levels and back up one level at a time;
 * the tapped value is shown, removed and picked again by its index, and its item saved when the
 * user moves to the next record.
 */
@RunWith(RobolectricTestRunner.class)
public class ListValuesTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void aValuePickedFromTheListIsSaved() throws Exception {
		ListAttribute drillDown = new ListAttribute();
		drillDown.setNavigationType(ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_NESTED);
		try (Connection server = app.openServerDatabase()) {
			PreparedStatement ps = server.prepareStatement("UPDATE FIELDS SET BUILD_PROPERTIES = ? WHERE FIELD_ID = 105");
			ps.setBytes(1, JSON.serialize(drillDown).getBytes(StandardCharsets.UTF_8));
			ps.executeUpdate();
			// "In progress" holds "Pipe", which holds "Weld".
			server.createStatement().executeUpdate("INSERT INTO LIST_DATA (LIST_DATA_ID, LISTS_ID, BACKEND_ID, PARENT_ID, SORT_ORDER, "
					+ "LEVEL, ACTIVE) VALUES (901, 1, 'PIPE', 2, 1, 1, TRUE), (902, 1, 'WELD', 901, 1, 2, TRUE)");
			server.createStatement().executeUpdate("INSERT INTO LIST_DATA_LANGUAGES (LIST_DATA_ID, LANGUAGE_ID, VALUE, DESCRIPTION) "
					+ "VALUES (901, 1, 'Pipe', 'Pipe'), (902, 1, 'Weld', 'Weld')");
		}
		Activity workspace = app.login("jdoe", "secret");
		View panel = workspace.findViewById(R.id.screenView);
		EditText status = AppDriver.findInFieldRow(panel, "Status", EditText.class);
		ListView pipe = drillInto((ListView) app.openListField(status).findViewById(R.id.ListView), 3, 1);
		ListView weld = drillInto(pipe, 1, 0);
		app.waitFor("the welds", () -> weld.getCount() == 1);
		// Back from "Pipe" goes to "In progress", back from there to the top.
		app.press(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.backButton));
		ListView back = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
		app.waitFor("the pipes", () -> back.getCount() == 1);
		assertEquals("Pipe", ((TextView) back.getAdapter().getView(0, null, back).findViewById(R.id.list_item)).getText().toString());
		app.press(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.backButton));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.ListView);
		app.waitFor("the statuses", () -> list.getCount() == 3);
		app.clickListRow(list, 2);
		assertFalse(dialog.isShowing());
		assertEquals("Closed", status.getText().toString());
		ListField field = (ListField) MainContainer.getInstance().getWorkspaceController().findDataPanelController(10, 0, false)
				.getDataPanel().getDataPanel().findField(105);
		// Removing the first selected item clears the value and reopens the list.
		field.removeListItem(0);
		app.idle();
		assertEquals("", status.getText().toString());
		ListView reopened = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
		app.waitFor("the statuses again", () -> reopened.getCount() == 3);
		field.selectListItem(2);
		assertEquals("Closed", status.getText().toString());

		Menu menu = ((WorkspaceActivity) workspace).getMenuHandle();
		app.moveToRecord(menu, ActionMenuHelper.RECORD_NEXT_ITEM_ID, 2);
		assertEquals("3", AppDriver.loadStoredRecord(1).getFieldValue(105));
	}

	/** Waits for the count of items in the list, taps the row and gives the list of its children. */
	private ListView drillInto(ListView list, int count, int row) throws Exception {
		app.waitFor("the items", () -> list.getCount() == count);
		app.clickListRow(list, row);
		app.waitFor("the children", () -> ShadowDialog.getLatestDialog().findViewById(R.id.ListView) != list);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
	}
}
