/*
 * Search controller for Android. The constructor registers the two search commands with the
 * command manager, and getSearchPerformer supplies a device SearchPerformer. Work passed to
 * invokeLater runs through runOnUiThread of the current activity, and no server search performer
 * is provided.
 */
package com.peldarex.android.controller;

import android.app.Activity;

import com.peldarex.android.command.CommandManager;
import com.peldarex.android.command.ExecuteSearchCommand;
import com.peldarex.android.command.ProcessSearchesCommandAndroid;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.SearchPerformer;

import fw.controller.IApplicationController;
import fw.controller.SearchController_Common;
import fw.query.ServerQueryPerformer_Logic;
import fw.util.SearchPerformer_Logic;

/**
 * Controller for searches.
 */
public class SearchController extends SearchController_Common
{
	/**
	 * Mobile implementation of the search performer
	 */
	private SearchPerformer searchPerformer = null;

	/**
	 * Constructor.
   * @param _appController	Reference to the Application controller.
	 */
	public SearchController(IApplicationController _appController)
	{
		super(_appController);

    // Search commands are registered here rather than in initializeCommands.
		CommandManager cManager = (CommandManager) fw.command.CommandManager.Instance();
		cManager.addCommand("SEARCHES_COMMAND", ProcessSearchesCommandAndroid.class);
		cManager.addCommand("USER_SEARCH_COMMAND", ExecuteSearchCommand.class);
	}

	/**
	 * Reserved
	 */
	@Override
  public ServerQueryPerformer_Logic getServerSearchPerformer()
  {
  	return null;
  }

	/**
   * @{inheritDoc}
   */
	@Override
	public SearchPerformer_Logic getSearchPerformer()
	{
		// Built on the first call from the controller's appController and kept in the field, so
		// every later call returns that same performer.
		if(searchPerformer == null)
			searchPerformer = new SearchPerformer(appController);
		return searchPerformer;
	}	

  @Override
  protected void invokeLater(Runnable runnable)
  {
		// With no current activity, the runnable is dropped without running and without any
		// report.
		Activity currentActivity = (Activity) ContextObserver.getCurrentContext();
		if (currentActivity != null)
      currentActivity.runOnUiThread(runnable);
  }
}
