package com.peldarex.android.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.peldarex.android.AppDriver;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;

import fw.controller.EventsLoader;
import fw.util.Retriever;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An event jar and an ON_APPLICATION_OPEN_AFTER action put on the server reach the
 * device with the next sync; the jar is stored in fw/bin/lib and given to the DexFileClassLoader,
 * and the event reaches ActionManager, which asks that loader for the event class.
 */
@RunWith(RobolectricTestRunner.class)
public class EventJarsTest {

	private static final String EVENT_CLASS = "com.example.events.AfterSync";

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void syncBringsTheEventJarAndTheEventReachesItsLoader() throws Exception {
		try (Connection server = app.openServerDatabase()) {
			PreparedStatement ps = server.prepareStatement("INSERT INTO ACTIONS (ACTION_ID, APPLICATION_ID, ACTION_NAME, CLASS_NAME, "
					+ "ENABLE_FLAG, SORT_ORDER) VALUES (901, 1, 'Synchronized', ?, TRUE, 1)");
			ps.setString(1, EVENT_CLASS);
			ps.executeUpdate();
			server.createStatement().executeUpdate("INSERT INTO ACTION_RELATIONSHIPS (ACTION_RELATIONSHIP_ID, ACTION_ID, APPLICATION_ID, "
					+ "ITEM_ID, ITEM_TYPE, SYSTEM_EVENT, SORT_ORDER) VALUES (901, 901, 1, -1, 0, 'ON_APPLICATION_SYNC_AFTER', 1)");
		}
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		byte[] jar = eventJar();
		try (Connection server = app.openServerDatabase()) {
			PreparedStatement ps = server.prepareStatement("INSERT INTO EVENT_JARS (EVENT_JAR_ID, GROUP_ID, TYPE, JAR_FILE_NAME, "
					+ "JAR_FILE, TIMESTAMP_UPDATED, UPDATE_FLAG) VALUES (901, 1, 1, 'inspections.jar', ?, ?, TRUE)");
			ps.setBytes(1, jar);
			ps.setTimestamp(2, new Timestamp(System.currentTimeMillis() + 1000));
			ps.executeUpdate();
			server.createStatement().executeUpdate("INSERT INTO EVENT_JARS (EVENT_JAR_ID, GROUP_ID, TYPE, JAR_FILE_NAME, JAR_FILE, TIMESTAMP_UPDATED, "
					+ "UPDATE_FLAG) SELECT 902, GROUP_ID, TYPE, 'blocked.jar', JAR_FILE, TIMESTAMP_UPDATED, UPDATE_FLAG FROM EVENT_JARS");
		}
		// a directory standing at blocked.jar's path makes that jar's save fail
		new File(Retriever.instance().getAppDataDirectory(), "fw/bin/lib/blocked.jar").mkdirs();
		List<String> errors = AppDriver.collectErrors();

		workspace.getMenuHandle().performIdentifierAction(ActionMenuHelper.SYNC_ITEM_ID, 0);
		Intent reload = app.waitForNextActivity();
		assertEquals(WorkspaceActivity.class.getName(), reload.getComponent().getClassName());

		File stored = new File(Retriever.instance().getAppDataDirectory(), "fw/bin/lib/inspections.jar");
		assertArrayEquals(jar, Files.readAllBytes(stored.toPath()));
		// the jar was handed to the DexFileClassLoader, which made a DexClassLoader with this output directory for it
		assertTrue(new File(Retriever.instance().getAppDataDirectory(), "dex/inspections").isDirectory());
		assertTrue(EventsLoader.getInstance().getEventsClassLoader() instanceof DexFileClassLoader);
		// the jar that could not be saved was not handed to it
		assertFalse(new File(Retriever.instance().getAppDataDirectory(), "dex/blocked").exists());
		// ON_APPLICATION_SYNC_AFTER reached ActionManager, which asked the events class loader for the event class
		assertTrue(errors.toString(), errors.contains("ClassNotFound " + EVENT_CLASS));
	}

	/** A jar as the server's admin would upload it: the custom logo (and, for a phone, classes.dex). */
	private static byte[] eventJar() throws Exception {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream out = new JarOutputStream(bytes)) {
			out.putNextEntry(new JarEntry("com/peldarex/activity/logo.png"));
			out.write(png.toByteArray());
			out.closeEntry();
		}
		return bytes.toByteArray();
	}
}
