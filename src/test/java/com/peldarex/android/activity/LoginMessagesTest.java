/*
 * Logs in once so the device has a user, then starts the login activity again and makes three bad
 * attempts. Each attempt is checked against the toast text from the app's string resources. The
 * last check expects no activity left in the application's queue of started activities.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * On a device that has synchronised, a wrong password, an unknown user name and an empty form
 * each keep the login form and show the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginMessagesTest {

	@Rule
	public final AppDriver app = new AppDriver();

	private String attempt(Activity login, String user, String password) throws Exception {
		// The toast count taken before the attempt lets the wait tell a new message from an
		// earlier one even when the text repeats, as it does for the last two attempts.
		int shown = ShadowToast.shownToastCount();
		app.type(login.findViewById(R.id.username), user);
		app.type(login.findViewById(R.id.password), password);
		app.press(login.findViewById(R.id.login));
		app.waitFor("the message", () -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void wrongPasswordUnknownUserAndEmptyFormGiveTheirMessages() throws Exception {
		app.login("jdoe", "secret");
		Activity login = app.launch();

		assertEquals(login.getString(R.string.login_incorrect_password), attempt(login, "jdoe", "wrong"));
		assertEquals(login.getString(R.string.login_incorrect_user), attempt(login, "nobody", "secret"));
		// An empty form gets the same message as an unknown user.
		assertEquals(login.getString(R.string.login_incorrect_user), attempt(login, "", ""));
		assertNull(shadowOf(app.application).getNextStartedActivity());
	}
}
