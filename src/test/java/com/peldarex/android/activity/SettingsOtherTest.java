/*
 * Logs in from the launch screen with password saving checked and goes through the first-run
 * server screen to reach the workspace, then changes two entries in settings section 2. Each
 * result between activities is handed back by hand with Robolectric's receiveResult. After the
 * screen is left and destroyed, the checks read the application controller's private
 * inactivityThread with ReflectionHelpers. They also read the global settings, LoginHandler and
 * the encrypted storage.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import fw.controller.InactivityTimeoutThread;
import fw.util.LoginHandler;
import fw.util.MainContainer;
import fw.util.Retriever;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Settings from the dashboard, "Other", after a login that saved the password: the version shown,
 * an inactivity timeout of 10 minutes and password saving turned off. Leaving the screen sets the
 * inactivity lock's timeout and forgets the saved password.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsOtherTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void timeoutAndPasswordSavingTakeEffect() throws Exception {
		Activity login = app.launch();
		app.type(login.findViewById(R.id.username), "jdoe");
		app.type(login.findViewById(R.id.password), "secret");
		((CheckBox) login.findViewById(R.id.savePwd)).setChecked(true);
		app.press(login.findViewById(R.id.login));
		Intent first = app.waitForNextActivity();
		PreferenceActivity server = (PreferenceActivity) app.show(first);
		app.typePreference(server, "server.host", "127.0.0.1");
		app.typePreference(server, "server.port", String.valueOf(app.port));
		app.press(server.findViewById(R.id.btn_sync));
		app.waitFor("the first sync", server::isFinishing);
		// The server screen's result code and data are passed to the login activity by hand, which
		// then starts the workspace.
		shadowOf(login).receiveResult(first, shadowOf(server).getResultCode(), shadowOf(server).getResultIntent());
		Activity workspace = app.show(app.waitForNextActivity());
		// Saving is on before the settings change, so the false asserted at the end is the
		// settings screen's doing.
		assertTrue(LoginHandler.isSavePassword());

		ActivityController<?> settings = app.openSettingsSection(workspace, 2);

		ListView preferences = AppDriver.find(settings.get().getWindow().getDecorView(), ListView.class);
		assertNotNull(AppDriver.findText(preferences, "9.0.0.0"));
		// The timeout is typed in minutes: 10 becomes 10 * 60 * 1000 = 600000 ms on the inactivity
		// lock.
		app.clickEnabledPreference(preferences, "client.timeout");
		Dialog dialog = ShadowDialog.getLatestDialog();
		app.type(AppDriver.find(dialog.getWindow().getDecorView(), EditText.class), "10");
		app.press(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
		// Clicking the checked preference turns password saving from on to off.
		app.clickEnabledPreference(preferences, "client.save.login.password");
		settings.get().onBackPressed();
		settings.get().onBackPressed();
		assertTrue(settings.get().isFinishing());
		settings.pause().stop().destroy();

		// inactivityThread is private and read by reflection; it holds 600000 ms while the global
		// settings keep 10 minutes.
		InactivityTimeoutThread lock = ReflectionHelpers.getField(MainContainer.getInstance().getApplicationController(), "inactivityThread");
		assertEquals(10 * 60 * 1000, lock.getTimeout());
		assertEquals(10, MainContainer.getInstance().getGlobalSettingsController().getGlobalSettings().getClientTimeOut());
		assertFalse(LoginHandler.isSavePassword());
		// Turning saving off also removes db.password from the encrypted storage, not only the
		// flag.
		assertNull(Retriever.instance().getEncryptedStorage().getProperty("db.password"));
	}
}
