/*
 * Sets the group's CLIENT_TIMEOUT to 1 in the server database before logging in, then waits for
 * the workspace to lock and show its password dialog. A wrong password must bring up a new dialog
 * with a different message while the component controller stays locked. The right password must
 * close that dialog and unlock the controller. The helpers share the AppDriver rule:
 * waitForPasswordDialog polls for the dialog, message reads its text, and enter types a password
 * and presses OK.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import fw.controller.ComponentController_Common;
import fw.util.MainContainer;

import java.sql.Connection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * With an inactivity timeout of one minute in the group's settings, the workspace locks a minute
 * after the login and asks for the password; a wrong one asks again, the right one unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class InactivityLockTest {

	@Rule
	public final AppDriver app = new AppDriver();

	private AlertDialog waitForPasswordDialog(AlertDialog previous) throws Exception {
		// The poll gives up after twice AppDriver.WAIT_MS of wall-clock time and then fails with
		// "No password dialog".
		long end = System.currentTimeMillis() + 2 * AppDriver.WAIT_MS;
		while (System.currentTimeMillis() < end) {
			// Idling first lets pending main-thread work, such as showing the dialog, run before
			// the latest dialog is read.
			app.idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// A match must differ from previous, be showing and hold the password field; passing
			// the dialog just answered keeps a retry from being mistaken for it, while null
			// accepts any dialog.
			if (dialog != null && dialog != previous && dialog.isShowing() && dialog.findViewById(R.id.login_password) != null) {
				return dialog;
			}
			// Sleeps 50 ms of real time between polls so the timeout can elapse.
			Thread.sleep(50);
		}
		throw new AssertionError("No password dialog");
	}

	private String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.login_message)).getText().toString();
	}

	private void enter(AlertDialog dialog, String password) {
		app.type(dialog.findViewById(R.id.login_password), password);
		app.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void workspaceLocksAfterTheTimeoutAndTheRightPasswordUnlocksIt() throws Exception {
		// the group's inactivity timeout on the server: one minute
		try (Connection server = app.openServerDatabase()) {
			// Exactly one GROUP_PROPERTIES row must change.
			assertEquals(1, server.createStatement().executeUpdate("UPDATE GROUP_PROPERTIES SET CLIENT_TIMEOUT = 1"));
		}
		app.login("jdoe", "secret");
		ComponentController_Common component = MainContainer.getInstance().getComponentController();
		assertFalse(component.isComponentLocked());

		AlertDialog locked = waitForPasswordDialog(null);
		assertTrue(component.isComponentLocked());
		assertEquals("The application was locked after a period of inactivity. Enter your password to continue.", message(locked));

		enter(locked, "wrong");
		AlertDialog again = waitForPasswordDialog(locked);
		assertEquals("The password is incorrect. Enter your password to continue.", message(again));
		assertTrue(component.isComponentLocked());

		enter(again, "secret");
		// Checked right after the press, with no polling.
		assertFalse(again.isShowing());
		assertFalse(component.isComponentLocked());
	}
}
