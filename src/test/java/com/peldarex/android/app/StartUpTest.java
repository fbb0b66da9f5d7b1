package com.peldarex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.LoginActivity;
import com.peldarex.android.controller.ApplicationController;
import com.peldarex.android.controller.ComponentController;

import fw.util.MainContainer;
import fw.util.Retriever;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone creates Client from the manifest: the controllers and settings are in place, the log
 * file is written, and the launcher shows the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	private final AppDriver app = new AppDriver();

	@Test
	public void clientWiresTheAppAndTheLauncherShowsTheLoginForm() throws Exception {
		assertTrue(app.application instanceof Client);
		assertTrue(MainContainer.getInstance().getComponentController() instanceof ComponentController);
		assertTrue(MainContainer.getInstance().getApplicationController() instanceof ApplicationController);
		// settings from the assets: the plain ones and the encrypted database settings
		assertEquals("peldarex.log", Retriever.instance().getStorage().getProperty("logger.file.name"));
		assertTrue(Retriever.instance().getEncryptedStorage().getProperty("db.name") != null);
		File log = new File(Client.getInstance().getExternalStorage(), "peldarex.log");
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Analytics support enabled"));

		Activity login = app.launch();
		assertTrue(login instanceof LoginActivity);
		assertTrue(login.findViewById(R.id.username).isShown());
		assertTrue(login.findViewById(R.id.password).isShown());
		assertTrue(login.findViewById(R.id.login).isShown());
	}
}
