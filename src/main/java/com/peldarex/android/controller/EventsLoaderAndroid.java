/*
 * Adapts the shared events loader to the device: connections come from the single FWConnection
 * instance and are left open after use, and event classes load through a DexFileClassLoader whose
 * parent is this class's loader. Both update hooks report false, though the user-library hook
 * still runs the base logic first.
 */
package com.peldarex.android.controller;

import fw.connection.AConnection;
import fw.connection.ultralitej.FWConnection;
import fw.controller.EventsLoader;
import fw.controller.ILibraryClassLoader;

import java.net.URL;
import java.sql.SQLException;

/**
 * Android implementation of the Events loader.
 */
public class EventsLoaderAndroid extends EventsLoader
{
	/**
	 * A public class instantiator type constructor
	 */
	public EventsLoaderAndroid()
	{
		setIntance(this);
	}

	@Override
	protected AConnection getConnection()
	{
		return FWConnection.getInstance();
	}

	@Override
	protected void closeConnection(AConnection connection)
	{
		// The local connection is kept open.
	}

	@Override
	protected ILibraryClassLoader createEventClassLoader(URL[] libraryURLs)
	{
		return new DexFileClassLoader(libraryURLs, EventsLoaderAndroid.class.getClassLoader());
	}

	@Override
	protected boolean updateEventClasses(boolean reloadAll, AConnection connection) throws SQLException
	{
		return false;
	}

	@Override
	protected boolean updateUserLibraries(boolean firstTime, AConnection connection) throws SQLException
	{
		super.updateUserLibraries(firstTime, connection);

		return false;
	}
}
