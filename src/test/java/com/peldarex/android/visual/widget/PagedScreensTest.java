/*
 * Swipes the data panel's pager back and forth and checks which screen's texts are found. It then
 * empties the mandatory Site name and expects the next swipe to be refused, with a dialog naming
 * the screen and the field.
 */
package com.peldarex.android.visual.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import org.junit.Rule;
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

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void swipingMovesBetweenScreensUnlessAMandatoryFieldIsEmpty() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		PagedScreenView pages = (PagedScreenView) workspace.findViewById(R.id.screenView);
		assertEquals(0, pages.getCurrentPage());

		// A negative direction moves forward to page 1, and a positive one moves back to page 0.
		app.swipe(pages, -1);
		assertEquals(1, pages.getCurrentPage());
		assertNotNull("Details screen shown", AppDriver.findText(pages, "Attachment"));
		// Site name is not found while page 1 is current, so findText sees only that screen's
		// views.
		assertNull(AppDriver.findText(pages, "Site name"));
		app.swipe(pages, 1);
		assertEquals(0, pages.getCurrentPage());
		assertNotNull("General screen shown", AppDriver.findText(pages, "Site name"));

		// The site entry is found by the first record's current value.
		EditText site = (EditText) AppDriver.findText(pages, "North pump station");
		site.requestFocus();
		site.setText("");
		// The swipe is attempted with the mandatory field empty, and the page must stay at 0.
		app.swipe(pages, -1);
		assertEquals("Refused to leave", 0, pages.getCurrentPage());
		assertNotNull(AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"Screen General: these mandatory fields are empty: Site name"));
	}
}
