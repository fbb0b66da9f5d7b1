package com.peldarex.android.visual.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import com.actionbarsherlock.view.Menu;
import com.android.internal.widget.DialogTitle;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;

import fw.action.Framework;
import fw.action.visual.IDateFieldComponent;
import fw.object.structure.RecordSO;

import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The date field opens the date dialog (date only, as its mask says); the picked date is shown,
 * and saved when the user moves to the next record. A date-and-time field keeps the picked date
 * and time whichever tab is open at OK, and shows them again when reopened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DateTimeTest.RealTabHost.class, DateTimeTest.RealTabSpec.class})
public class DateTimeTest {

	/**
	 * Robolectric's own TabHost shadow looks the tab widget up in the activity's content, so it
	 * finds none in a dialog; these shadows shadow nothing and let TabHost and its tab specs run
	 * as on a phone.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void aDatePickedInTheDialogIsSaved() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		View panel = workspace.findViewById(R.id.screenView);
		TextView date = (TextView) panel.findViewById(R.id.field_date);
		app.press(date);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View content = dialog.getWindow().getDecorView();
		assertEquals("Select Date", AppDriver.find(content, DialogTitle.class).getText().toString());
		assertNull("date only: no time tab", AppDriver.findText(content, "Time"));
		AppDriver.find(content, DatePicker.class).updateDate(2026, 2, 7);
		app.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("07/03/2026", date.getText().toString());

		Menu menu = ((WorkspaceActivity) workspace).getMenuHandle();
		app.moveToRecord(menu, ActionMenuHelper.RECORD_NEXT_ITEM_ID, 2);
		RecordSO stored = AppDriver.loadStoredRecord(1);
		assertEquals("2026-03-07", new SimpleDateFormat("yyyy-MM-dd").format(stored.getDateValue(104, 0)));

		// A date-and-time field of event code: the date picked on the Date tab is kept when OK is
		// pressed with the Time tab open.
		IDateFieldComponent when = Framework.getInstance().getComponentFactory().newDateField(IDateFieldComponent.DISPLAY_FULL);
		View field = new AlertDialog.Builder(workspace).setView((View) when.getContainer()).show().findViewById(R.id.field_date);
		app.idle();
		app.press(field);
		AlertDialog both = (AlertDialog) ShadowDialog.getLatestDialog();
		AppDriver.find(both.getWindow().getDecorView(), DatePicker.class).updateDate(2025, 10, 20);
		app.press(((TabHost) both.findViewById(R.id.DateTabHost)).getTabWidget().getChildTabViewAt(1));
		TimePicker time = AppDriver.find(both.getWindow().getDecorView(), TimePicker.class);
		time.setHour(16);
		time.setMinute(45);
		app.press(both.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2025-11-20 16:45", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(when.getDateValue()));
		// opened again, the dialog shows the stored date and time, and OK keeps them
		app.press(field);
		app.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2025-11-20 16:45", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(when.getDateValue()));
	}
}
