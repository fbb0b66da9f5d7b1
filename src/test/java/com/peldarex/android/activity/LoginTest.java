package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.app.Client;

import fw.util.MainContainer;
import fw.util.Retriever;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On a device that has synchronised, the right password opens the workspace of the user's
 * application; with "save password" ticked the next start logs in without the form, and shows the
 * form again once the saved password has become wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void rightPasswordOpensTheWorkspaceAndSavedPasswordLogsInAtTheNextStart() throws Exception {
		app.login("jdoe", "secret");

		Activity login = app.launch();
		app.type(login.findViewById(R.id.username), "jdoe");
		app.type(login.findViewById(R.id.password), "secret");
		((CheckBox) login.findViewById(R.id.savePwd)).setChecked(true);
		app.press(login.findViewById(R.id.login));
		Activity workspace = app.show(app.waitForNextActivity());
		assertTrue(workspace instanceof WorkspaceActivity);
		assertEquals("Inspections", MainContainer.getInstance().getApplicationController().getCurrentApp().getApplicationName());

		// the next start of the process: Client is made again from what was stored
		((Client) app.application).onCreate();
		login = app.launch();
		assertNull(login.findViewById(R.id.login));
		workspace = app.show(app.waitForNextActivity());
		assertTrue(workspace instanceof WorkspaceActivity);
		assertNotNull(MainContainer.getInstance().getApplicationController().getCurrentApp());
		assertEquals("Inspections", ((WorkspaceActivity) workspace).getSupportActionBar().getTitle());

		// the saved password is no longer the user's: the next start shows the form again
		Retriever.instance().getEncryptedStorage().setProperty("db.password", "oldsecret");
		Retriever.instance().getEncryptedStorage().save();
		((Client) app.application).onCreate();
		app.launch();
		login = app.show(app.waitForNextActivity());
		assertTrue(login instanceof LoginActivity);
		app.type(login.findViewById(R.id.username), "jdoe");
		app.type(login.findViewById(R.id.password), "secret");
		app.press(login.findViewById(R.id.login));
		assertTrue(app.show(app.waitForNextActivity()) instanceof WorkspaceActivity);
	}
}
