package com.peldarex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings storage lives in the SharedPreferences that RetrieverImpl names after the ini file:
 * the seeding ini is kept at once, later changes only once saved, and a new storage reads them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidStorageTest {

	@Test
	public void keepsSavedSettingsInSharedPreferences() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("peldarex.ini", Context.MODE_PRIVATE);
		AndroidStorage storage = new AndroidStorage(prefs);
		storage.load(new ByteArrayInputStream("logger.file.name=peldarex.log\nmenuItem.3.select=true\n".getBytes("ISO-8859-1")));

		storage.setIntProperty("menuItem.3.order", 2);
		storage.removeProperty("menuItem.3.select");
		AndroidStorage unsaved = new AndroidStorage(prefs);
		assertEquals("peldarex.log", unsaved.getProperty("logger.file.name"));
		assertEquals("true", unsaved.getProperty("menuItem.3.select"));
		assertNull(unsaved.getProperty("menuItem.3.order"));

		storage.save();
		AndroidStorage reread = new AndroidStorage(prefs);
		assertEquals("peldarex.log", reread.getProperty("logger.file.name"));
		assertEquals(2, reread.getIntProperty("menuItem.3.order", 999));
		assertNull(reread.getProperty("menuItem.3.select"));
	}
}
