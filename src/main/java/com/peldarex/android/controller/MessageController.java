package com.peldarex.android.controller;

import fw.controller.IRunnableWithProgress;
import fw.controller.msg.MessageControllerCommon;
import fw.data.IMessageDataProvider;
import fw.util.LockObject;

public class MessageController extends MessageControllerCommon
{
	@Override
	protected void createSubscriptions()
	{
	}

	@Override
	protected void clearDeletedHeaders()
	{
	}

	/**
	 * The runnable is never run, so work passed here is dropped.
	 */
	@Override
	public void execute(IRunnableWithProgress runnableWithProgress, boolean fork, boolean cancellable) throws Exception
	{
		// Nothing to do for android.
	}

	@Override
	protected void showErrorDialog(String message, String title)
	{
		// Nothing to do for android.
	}

	@Override
	public IMessageDataProvider getDataProvider()
	{
		// Always null, so callers must handle a missing data provider.
		return null;
	}

	/**
	 * Check if first time a syncronization will be performed.
	 */
	@Override
	public boolean isSyncFirstTime()
	{
		// Always reports that this is not the first sync.
		return false;
	}

	/**
	 * No sync lock is used on android.
	 * @return null
	 */
	@Override
	public LockObject initSyncLock()
	{
		return null;
	}
}
