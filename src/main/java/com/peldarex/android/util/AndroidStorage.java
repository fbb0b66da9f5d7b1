package com.peldarex.android.util;

import android.content.SharedPreferences;

import fw.util.Storage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;

/**
 * Storage kept in SharedPreferences instead of a file. The stored values are read when the storage
 * is made and then used in memory like any Storage; save writes them all back as strings. Loading
 * from a stream (the ini asset that seeds empty preferences) is written back at once.
 */
public class AndroidStorage extends Storage {

	private SharedPreferences preferences;

	public AndroidStorage(SharedPreferences preferences) {
		this.preferences = preferences;
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			setProperty(entry.getKey(), String.valueOf(entry.getValue()));
		}
	}

	@Override
	public void load(InputStream is) throws IOException {
		super.load(is);
		save();
	}

	/**
	 * Replaces the preferences with the current properties, so removed properties are dropped too.
	 * Written synchronously, because the process may be killed right after a save.
	 */
	@Override
	public void save() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		for (Enumeration<?> names = propertyNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			editor.putString(name, getProperty(name));
		}
		editor.commit();
	}
}
