/*
 * Logs in and calls the framework's showScreenPopup and then showManyScreenPopup, as event code
 * would. Each time it takes the latest dialog and checks that it is showing and carries the
 * expected texts: first Details and Attachment, then Defects and the instance Cracked seal.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.peldarex.android.AppDriver;

import fw.action.Framework;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Screen popups as event code asks for them through the framework: the screen "Details" of the
 * current record, then the many-to-one screen "Defects" with its instances.
 */
@RunWith(RobolectricTestRunner.class)
public class ManyScreenPopupTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void eventCodeOpensScreenAndManyScreenPopups() throws Exception {
		app.login("jdoe", "secret");

		Framework.getInstance().showScreenPopup("DETAILS");
		// The popup is read as the latest dialog only after idling, since the call may show it
		// later on the main thread.
		app.idle();
		Dialog details = ShadowDialog.getLatestDialog();
		assertTrue(details.isShowing());
		View content = details.getWindow().getDecorView();
		assertNotNull(AppDriver.findText(content, "Details"));
		assertNotNull(AppDriver.findText(content, "Attachment"));
		// Dismissed and idled so that the next latest-dialog read picks up the Defects popup, not
		// this one.
		details.dismiss();
		app.idle();

		// The arguments after the screen name are null, true, false and false; only the showing
		// dialog and its texts are checked.
		Framework.getInstance().showManyScreenPopup("DEFECTS", null, true, false, false);
		app.idle();
		Dialog defects = ShadowDialog.getLatestDialog();
		assertTrue(defects.isShowing());
		assertNotNull(AppDriver.findText(defects.getWindow().getDecorView(), "Defects"));
		assertNotNull(AppDriver.findText(defects.getWindow().getDecorView(), "Cracked seal"));
	}
}
