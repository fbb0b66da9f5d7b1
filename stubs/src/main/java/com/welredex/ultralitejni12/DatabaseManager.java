// Stand-in for the database API's entry point (com.welredex.ultralitejni12.DatabaseManager):
// creates and opens databases, which the stand-in keeps in embedded H2 files.
package com.welredex.ultralitejni12;

import android.content.Context;

import com.welredex.ultralitejni12.implementation.ConnectionImpl;

public final class DatabaseManager {

	private DatabaseManager() {
	}

	/**
	 * A configuration for the database file at the given path.
	 */
	public static ConfigFileAndroid createConfigurationFileAndroid(String fileName, Context context) {
		return new ConfigFileAndroid(fileName);
	}

	/**
	 * Creates a new, empty database and connects to it.
	 */
	public static Connection createDatabase(ConfigPersistent config) throws ULjException {
		return ConnectionImpl.open(config, true);
	}

	/**
	 * Connects to an existing database; -954 if there is none.
	 */
	public static Connection connect(ConfigPersistent config) throws ULjException {
		return ConnectionImpl.open(config, false);
	}
}
