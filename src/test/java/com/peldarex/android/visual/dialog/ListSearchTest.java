/*
 * Drives the app under Robolectric to check a list field that offers search. From the workspace's
 * second screen it opens a list and adds a record with New, then opens the Severity list dialog.
 * It waits for three values, searches for a pattern and expects one match. The match is tapped
 * with dispatched touch events instead of a row-click helper, and OK must write it into the field.
 */
package com.peldarex.android.visual.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.visual.widget.PagedScreenView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A list field with search navigation (a new defect's severity) opens the searchable list; a
 * value pattern narrows it, and the tapped value is taken into the field.
 */
@RunWith(RobolectricTestRunner.class)
public class ListSearchTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void searchingTheListNarrowsItAndTheTappedValueIsTaken() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		PagedScreenView pages = (PagedScreenView) workspace.findViewById(R.id.screenView);
		app.scrollToScreen(pages, 1);
		app.press(AppDriver.findText(pages, "Open"));
		Activity many = app.show(app.waitForNextActivity());
		app.press(AppDriver.findText(many.getWindow().getDecorView(), "New"));
		View form = many.getWindow().getDecorView();
		EditText severity = AppDriver.findInFieldRow(form, "Severity", EditText.class);
		AlertDialog dialog = app.openListField(severity);
		ListView items = (ListView) dialog.findViewById(R.id.list_view);
		// The search below starts only once the dialog's list reports all three severities.
		app.waitFor("the severities", () -> items.getCount() == 3);
		((EditText) dialog.findViewById(R.id.srcValue)).setText("hi");
		app.press(dialog.findViewById(R.id.srcButton));
		// The list view is looked up again after the search, so the count comes from whatever list
		// the dialog shows now.
		ListView found = (ListView) dialog.findViewById(R.id.list_view);
		assertEquals(1, found.getCount());
		// The tap goes to the parent of the text view showing High, which is the row itself.
		tap((View) AppDriver.findText(found, "High").getParent());
		app.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("High", severity.getText().toString());
	}

	/** A finger taps the view, and the tap is confirmed once no second one follows. */
	private void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// Both events carry down time t and hit the view's centre; the UP follows 50 ms after the
		// DOWN.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		// Advancing the main looper's clock by one second runs the delayed work that the touch
		// handling posted, before OK is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
