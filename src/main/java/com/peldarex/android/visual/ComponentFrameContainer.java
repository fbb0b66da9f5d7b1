/*
 * Android main frame that owns its menu bar and status bar and hands lock state and workspace
 * building to the workspace controller held in MainContainer. buildFrame creates a workspace
 * container and a controller, registers that controller in MainContainer, then builds from the
 * application's current layout and layout state. refreshWorkspace and the lock methods later find
 * that controller through MainContainer, so buildFrame has to run before them.
 */
package com.peldarex.android.visual;

import android.content.Context;

import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.controller.WorkspaceController;
import com.peldarex.android.util.ContextObserver;

import fw.controller.LayoutController_Common;
import fw.controller.WorkspaceControllerCommon;
import fw.object.container.LayoutState;
import fw.object.structure.LayoutSO;
import fw.object.structure.RecordHeaderSO;
import fw.util.AsyncCallback;
import fw.util.MainContainer;
import fw.visual.AbstractMenu;
import fw.visual.AbstractStatusBar;
import fw.visual.MainUI;
import fw.visual.Workspace_Logic;

public class ComponentFrameContainer extends MainUI
{
	private MenuBar menuBar;
	private StatusBar statusBar; 
	
	public ComponentFrameContainer()
	{
		menuBar = new MenuBar ();
		statusBar = new StatusBar ();
	}
	
	/**
	 * Reports locked only when a controller and its workspace both exist and the workspace says it
	 * is locked; in every other case it returns false.
	 */
	public boolean isLocked()
	{
		WorkspaceControllerCommon wController = MainContainer.getInstance().getWorkspaceController();
		if (wController != null)
		{
			Workspace_Logic workspace = wController.getWorkspace();
			if (workspace != null && workspace.isLocked())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Applies the lock in two independent places: the workspace model, when one exists, and the
	 * current context, when it is a WorkspaceActivity. Either step is skipped on its own if its
	 * target is missing.
	 */
	public void setLocked(boolean value)
	{
		WorkspaceControllerCommon wcController = MainContainer.getInstance().getWorkspaceController();
		if (wcController != null)
		{
			Workspace_Logic workspace = wcController.getWorkspace();
			if (workspace != null)
			{
				workspace.setLocked(value);
			}
		}
		
		Context context = ContextObserver.getCurrentContext();
		if (context instanceof WorkspaceActivity)
		{
			WorkspaceActivity act = (WorkspaceActivity)context;
			act.setLocked(value);
		}
	}
	
	public boolean isInitiator()
	{
		return false;
	}
	
	public void setInitiator(boolean value)
	{
		
	}
	
	public void setBusy(boolean busy)
	{
		
	}
	
	public boolean isBusy() {
		return false;
	}
	
	public void saveFrameState()
	{
		
	}
	
	public void loadFrameState(boolean centre)
	{
		
	}

	protected void onNextPreviousRecordChange(RecordHeaderSO prevHeaderSO, RecordHeaderSO nextHeaderSO)
	{
		
	}

	/**
	 * The new controller replaces any controller already registered in MainContainer before the
	 * build starts. The callback is passed through to buildWorkspace.
	 */
	public void buildFrame(AsyncCallback callback)
	{			
		WorkspaceContainer workspaceContainer = new WorkspaceContainer();
		WorkspaceController wcController = new WorkspaceController(workspaceContainer);
		MainContainer.getInstance().setWorkspaceController(wcController);
		
		LayoutController_Common layoutController = MainContainer.getInstance().getApplicationController().getLayoutController();
		
		wcController.buildWorkspace(layoutController.getCurrentLayout(), layoutController.getCurrentLayoutState(), callback);
	}

	public AbstractStatusBar getStatusbar()
	{
		return statusBar;
		
	}

	public void setAppname(String appName)
	{
	
	}

	public AbstractMenu getMenubar()
	{
		return menuBar;
	}

	/**
	 * Expects a controller already registered by buildFrame, because wc is not checked for null.
	 * The controller is told about the layout change before the workspace is rebuilt with the new
	 * layout and state.
	 */
	public void refreshWorkspace(LayoutSO layout, LayoutState state)
	{		
		WorkspaceControllerCommon wc = MainContainer.getInstance().getWorkspaceController();
		wc.layoutChanged(layout);
		wc.buildWorkspace(layout, state);			
	}
	
	public void saveWorkspaceState(LayoutState state)
	{
		
	}

}
