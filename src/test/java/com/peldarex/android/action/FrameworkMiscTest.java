package com.peldarex.android.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.peldarex.android.AppDriver;

import fw.action.Framework;
import fw.action.IFramework;
import fw.action.IUser;
import fw.util.ApplicationConstants;
import fw.util.EncryptedStorage;
import fw.util.Retriever;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The other calls of the framework API: the user logged in, a language of the sample data and a
 * field's name in it, a persistent property kept in the app's settings file, a session attribute,
 * and the calls that do nothing on Android (data export, serial port).
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkMiscTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void userLanguagePropertiesAndAttributes() throws Exception {
		app.login("jdoe", "secret");
		IFramework framework = Framework.getInstance();

		IUser user = framework.getUser();
		assertEquals("jdoe", user.getName());
		assertEquals("John", user.getFirstName());
		assertEquals("Doe", user.getLastName());
		assertEquals("Field Team", user.getGroupName());
		assertEquals("Deutsch", framework.getLanguage("de").getName());
		assertEquals("Name", framework.getCurrentApp().getFieldDefinition("SITE_NAME").getName("Deutsch"));

		framework.setPersistentProperty("lastRoute", "North loop");
		assertEquals("North loop", framework.getPersistentProperty("lastRoute"));
		EncryptedStorage saved = new EncryptedStorage(new File(Retriever.instance().getAppDataDirectory(), "client.ini").getPath(),
				ApplicationConstants.ABC);
		assertEquals("North loop", saved.getProperty("framework.lastRoute"));

		Object route = new Object();
		framework.setAttribute("route", route);
		assertSame(route, framework.getAttribute("route"));
		framework.setAttribute("route", null);
		assertNull(framework.getAttribute("route"));

		assertNull(framework.newSerialPortWrapper());
		try {
			framework.getDataExport().exportData(new int[] {1}, new File("export.csv"));
			fail("export is not implemented on Android");
		} catch (Exception expected) {
			assertEquals("DataExportWrapper.exportData() not implemented!", expected.getMessage());
		}
	}
}
