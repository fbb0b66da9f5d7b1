/*
 * Specialises the shared layout controller for Android. It registers the three layout commands
 * with the command manager and treats a layout as a component layout when it is a micro-client
 * layout. Before the base class switches layouts, it logs an analytics event; menu listener setup
 * is left empty.
 */
package com.peldarex.android.controller;

import com.peldarex.android.command.CommandManager;
import com.peldarex.android.command.ProcessLayoutsCommand;
import com.peldarex.android.command.RetrieveLayoutsStateCommand;
import com.peldarex.android.command.SaveLayoutsStateCommand;
import com.peldarex.android.util.analytics.Analytics;

import fw.controller.ApplicationController_Common;
import fw.controller.IProgressMonitor;
import fw.controller.LayoutController_Common;
import fw.object.structure.LayoutSO;

/**
 * Controller concerned with layouts
 */
public class LayoutController extends LayoutController_Common
{
	public LayoutController(ApplicationController_Common _appController)
	{
		super(_appController);
	}	
	
	/**
	 * @{inheritdoc}
	 */
	@Override
	public void initializeCommands()
	{
		CommandManager cManager = (CommandManager) CommandManager.Instance();
		cManager.addCommand("LAYOUT_COMMAND", ProcessLayoutsCommand.class);
		cManager.addCommand("RETRIEVE_LAYOUTS_STATE_COMMAND", RetrieveLayoutsStateCommand.class);		
		cManager.addCommand("SAVE_LAYOUTS_STATE_COMMAND", SaveLayoutsStateCommand.class);		
	}

	/**
	 * Sets up menu listeners
	 */
	@Override
	public void setupMenuListeners()
	{
	}

	/**
	 * @{inheritdoc}
	 */
	@Override
	protected boolean isComponentLayout(LayoutSO layout)
	{
		return layout.isMicroClientLayout();
	}

	/**
	 * @{inheritdoc}
	 */
	@Override
	public boolean setCurrentLayout(LayoutSO layout, IProgressMonitor monitor)
	{
		// Logs only when a layout is already current and the new one is a different object. The
		// first layout set, or the same instance set again, logs nothing; the comparison is by
		// reference, not equals.
		if ((getCurrentLayout() != null) && (getCurrentLayout()) != layout)
	    {
			Analytics.logEvent(Analytics.Events.General, "Change Layout");
	    }

		return super.setCurrentLayout(layout, monitor);		
	}
}
