package com.peldarex.android.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import fw.util.MainContainer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A build whose version name ends in "demo" copies the "demo" asset folder into the app's data
 * folder when it starts, reports the version the name begins with, and then starts from those
 * files.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoAssetsTest {

	private final AppDriver app = new AppDriver();

	@Test
	public void demoBuildStartsFromTheDemoFiles() throws Exception {
		byte[] demo;
		try (InputStream in = app.application.getAssets().open("demo/files/client.ini")) {
			demo = in.readAllBytes();
		}
		// the (non-demo) start has copied nothing
		File settings = new File(app.application.getFilesDir(), "client.ini");
		assertFalse(settings.exists());

		shadowOf(app.application.getPackageManager()).getInternalMutablePackageInfo(app.application.getPackageName()).versionName = "9.0.0.0demo";
		((Client) app.application).onCreate();

		assertArrayEquals(demo, Files.readAllBytes(settings.toPath()));
		assertEquals("9.0.0.0", MainContainer.getInstance().getComponentController().retrieveVersionInfo().toString());
		Activity login = app.launch();
		assertTrue(login.findViewById(R.id.login).isShown());
	}
}
