/*
 * Registers an event action on the server whose class the app is expected not to find, then logs
 * in. It opens the many-to-one screen from screen 1 of the workspace and drives ManyActivity's
 * list through adding, editing and deleting instances. A cancelled delete shows that the event
 * still fires, seen as a ClassNotFound entry among the collected errors. After leaving the
 * activity and moving to the next record, record 1 is loaded back from storage. Field 120 is then
 * read from every instance not marked deleted. The tap and longPress helpers send raw touch events
 * and advance the main looper's clock between them.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.widget.PagedScreenView;

import fw.object.structure.ManyToOneSO;
import fw.object.structure.RecordSO;
import fw.util.MainContainer;

import java.sql.Connection;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The many-to-one field "Defects" opens its instances in ManyActivity: two new ones (New, Next,
 * OK), one edited (double tap, OK), one deleted (long press, Delete, OK) after a cancelled try
 * that still runs the screen's ON_INSTANCE_SELECTED_AFTER; the record then holds them in the
 * database.
 */
@RunWith(RobolectricTestRunner.class)
public class ManyToOneTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void instancesAreAddedEditedDeletedAndSaved() throws Exception {
		try (Connection server = app.openServerDatabase()) {
			// Action 901 names a class the app is expected not to load; its ClassNotFound error is
			// how the test sees the event run.
			server.createStatement().executeUpdate("INSERT INTO ACTIONS (ACTION_ID, APPLICATION_ID, ACTION_NAME, CLASS_NAME, "
					+ "ENABLE_FLAG, SORT_ORDER) VALUES (901, 1, 'Defect picked', 'com.example.events.DefectPicked', TRUE, 1)");
			// ITEM_ID 12 is the many screen read by findScreenSO(12) at the end; this row ties
			// action 901 to that screen's ON_INSTANCE_SELECTED_AFTER.
			server.createStatement().executeUpdate("INSERT INTO ACTION_RELATIONSHIPS (ACTION_RELATIONSHIP_ID, ACTION_ID, APPLICATION_ID, "
					+ "ITEM_ID, ITEM_TYPE, SYSTEM_EVENT, SORT_ORDER) VALUES (901, 901, 1, 12, 1, 'ON_INSTANCE_SELECTED_AFTER', 1)");
		}
		Activity workspace = app.login("jdoe", "secret");
		PagedScreenView pages = (PagedScreenView) workspace.findViewById(R.id.screenView);
		app.scrollToScreen(pages, 1);
		app.press(AppDriver.findText(pages, "Open"));
		Intent intent = app.waitForNextActivity();
		assertEquals(ManyActivity.class.getName(), intent.getComponent().getClassName());
		Activity many = app.show(intent);
		View screen = many.getWindow().getDecorView();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// One instance to start with, Cracked seal, which is edited below.
		assertEquals(1, list.getCount());

		app.press(AppDriver.findText(screen, "New"));
		app.enterAndLeave(AppDriver.findInFieldRow(screen, "Defect", EditText.class), "Leaking valve");
		// Next keeps the typed instance and clears the field for another, so two are added before
		// OK: 1 + 2 = 3 rows.
		app.press(AppDriver.findText(screen, "Next"));
		assertEquals("", AppDriver.findInFieldRow(screen, "Defect", EditText.class).getText().toString());
		app.enterAndLeave(AppDriver.findInFieldRow(screen, "Defect", EditText.class), "Loose bolt");
		app.press(AppDriver.findText(screen, "OK"));
		assertEquals(3, list.getCount());

		View cracked = (View) AppDriver.findText(screen, "Cracked seal").getParent();
		// Two taps in a row, each followed by 100 ms of idling, make the double tap that opens the
		// instance for editing.
		tap(cracked);
		tap(cracked);
		app.enterAndLeave(AppDriver.findInFieldRow(screen, "Defect", EditText.class), "Seal replaced");
		app.press(AppDriver.findText(screen, "OK"));

		View leaking = (View) AppDriver.findText(screen, "Leaking valve").getParent();
		longPress(leaking);
		// Row 1 of the long-press menu is Delete, as the second try checks explicitly.
		app.clickListRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
		// The list is taken before the cancel and read after it, so it must take in errors
		// reported later.
		List<String> errors = AppDriver.collectErrors();
		app.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
		// Cancelling the confirmation keeps all three rows.
		assertEquals(3, list.getCount());
		// ON_INSTANCE_SELECTED_AFTER ran after the cancelled delete: ActionManager asked for its class.
		assertTrue(errors.toString(), errors.contains("ClassNotFound com.example.events.DefectPicked"));

		longPress(leaking);
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("Delete", menu.getAdapter().getItem(1).toString());
		app.clickListRow(menu, 1);
		app.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		// Confirming removes Leaking valve: 3 - 1 = 2 rows.
		assertEquals(2, list.getCount());
		assertNull(AppDriver.findText(screen, "Leaking valve"));

		many.onBackPressed();
		assertTrue(many.isFinishing());
		// The workspace comes back to the front.
		app.bringToFront(workspace);
		Menu actions = ((WorkspaceActivity) workspace).getMenuHandle();
		// Record 1 is read back from storage only after moving away from it to record 2.
		app.moveToRecord(actions, ActionMenuHelper.RECORD_NEXT_ITEM_ID, 2);
		RecordSO stored = AppDriver.loadStoredRecord(1);
		// The return value is not kept; getManyToOneSOs on stored is read right after this call.
		stored.getManyScreenInstances(MainContainer.getInstance().getApplicationController().getCurrentApp().findScreenSO(12));
		// A TreeSet sorts the values, so the expected string is in alphabetical order whatever
		// order the instances were stored in.
		Set<Object> defects = new TreeSet<>();
		for (Object level : stored.getManyToOneSOs()) {
			for (Object instance : ((ManyToOneSO) level).getManyToOneSOs()) {
				// Instances marked deleted are skipped; field 120 holds the Defect text typed on
				// the screen.
				if (!((ManyToOneSO) instance).isMarkedDeleted()) {
					defects.add(((ManyToOneSO) instance).findOneToOneSO(120).getDataValue());
				}
			}
		}
		// With Leaking valve deleted and Cracked seal edited, the remaining values are Loose bolt
		// and Seal replaced.
		assertEquals("[Loose bolt, Seal replaced]", defects.toString());
	}

	/** A finger held down for a second. */
	private void longPress(View view) {
		// Both events share the down time t; the up event is stamped a second later to match the
		// idled time.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Advancing the main looper's clock by a second while the finger is down lets the
		// long-press timeout pass before the up event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		app.idle();
	}

	/** A short tap of a finger. */
	private void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The up event comes 50 ms after the down, far short of the one-second hold used for a
		// long press.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// The 100 ms idle runs the work the tap posted to the main looper before the next event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
