package com.peldarex.android.visual.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Swipes through a record's screens in the data panel; leaving a screen with an empty mandatory
 * field is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedScreensTest {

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
	public void swipingMovesBetweenScreensUnlessAMandatoryFieldIsEmpty() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		PagedScreenView pages = (PagedScreenView) workspace.findViewById(R.id.screenView);
		assertEquals(0, pages.getCurrentPage());

		swipe(pages, -1);
		assertEquals(1, pages.getCurrentPage());
		assertNotNull("Details screen shown", AppDriver.findText(pages, "Attachment"));
		assertNull(AppDriver.findText(pages, "Site name"));
		swipe(pages, 1);
		assertEquals(0, pages.getCurrentPage());
		assertNotNull("General screen shown", AppDriver.findText(pages, "Site name"));

		EditText site = (EditText) AppDriver.findText(pages, "North pump station");
		site.requestFocus();
		site.setText("");
		swipe(pages, -1);
		assertEquals("Refused to leave", 0, pages.getCurrentPage());
		assertNotNull(AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"Screen General: these mandatory fields are empty: Site name"));
	}

	/** A finger moves across most of the page: -1 to the left (next page), 1 to the right. */
	private void swipe(View view, int direction) {
		// The user's finger comes a moment later, once the form has scrolled to its focused field.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		float from = view.getWidth() / 2f - direction * view.getWidth() * 0.4f;
		float to = view.getWidth() / 2f + direction * view.getWidth() * 0.4f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
		app.idle();
	}
}
