/*
 * Shows framework workspaces on Android and opens data panel screens as popup fragments.
 * _addSplitPanel places a split panel, plus the frame's status bar when there is one, in a
 * vertical layout that becomes the current activity's content, and builds the panel after that.
 * showCustomScreenPopup can create and select an instance first. It then drops any registered
 * popup view for the same screen and selected instance, registers the new one, and shows the
 * fragment. When a popup fragment detaches, every registered popup view reloads its data. Several
 * of the base-class hooks are empty here.
 */
package com.peldarex.android.visual;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.peldarex.android.fragment.DataPanelFragment;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.MultiSplitPanel;

import fw.action.visual.Size;
import fw.controller.DataPanelController_Common;
import fw.controller.WorkspaceControllerCommon;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.util.MainContainer;
import fw.util.StatsUtil;
import fw.visual.AbstractStatusBar;
import fw.visual.DataPanel_Logic;
import fw.visual.IMultiSplitPanel;
import fw.visual.Workspace_Logic;
import fw.visual.dialog.IOkCancelDlg;

import java.util.Iterator;
import java.util.TreeSet;

public class WorkspaceContainer extends Workspace_Logic
{
	/**
	 * Each layout id passed to _addSplitPanel is held once, in ascending order, so a repeated id
	 * leaves the set unchanged.
	 */
	private TreeSet<Integer> layouts = new TreeSet<Integer>(); 
	
	protected WorkspaceContainer(Object p_container, int p_constraints) {
		super(p_container, p_constraints);
	}

	public WorkspaceContainer(Object p_container, Object p_constraints) {
		super(p_container, p_constraints);
	}
	
	public WorkspaceContainer(){
		// An int cannot be null, so this call resolves to the Object, Object constructor.
		this(null, null);
	}

	@Override
	protected void _addSplitPanel(final int layoutID, final IMultiSplitPanel p_item)
	{
		// runOnUiThread runs the block at once on the UI thread and otherwise queues it, so the
		// time printed at the end may or may not include the layout work.
		StatsUtil.setStartTime("WorkspaceContainer.addSplitPanel");
		
		if(layouts.contains(layoutID) == false){
			layouts.add(layoutID);
		}
		
		// The current context must be an Activity or this cast throws.
		final Activity activity = (Activity)ContextObserver.getCurrentContext();
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LinearLayout mainView = new LinearLayout(activity);
				mainView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				mainView.setOrientation(LinearLayout.VERTICAL);
				
				// p_item must be the Android MultiSplitPanel, as newMultiSplitPanel returns;
				// weight 1 lets it take the height the status bar leaves free.
				MultiSplitPanel multiPanel = (MultiSplitPanel)p_item;
				mainView.addView(multiPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				
				AbstractStatusBar status = MainContainer.getInstance().getFrame().getStatusbar();
				if(status != null){
					// A non-null status bar must be this package's StatusBar so its View can be
					// added below the panel.
					View statusBarView = ((StatusBar)status).getView();
					mainView.addView(statusBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				
				activity.setContentView(mainView);
				// build runs only once the panel is already inside the activity's content view.
				p_item.build();
			}
		});

		StatsUtil.printElapsedTime("WorkspaceContainer.addSplitPanel");
	}

	@Override
	protected void _clearPanel()
	{
	}

	@Override
	protected void _buildFinished()
	{
		WorkspaceControllerCommon wController = MainContainer.getInstance().getWorkspaceController();
		if(wController != null){
			// Refreshes the status panel with a null argument after the build; without a workspace
			// controller nothing happens.
			wController.updateStatusPanel(null);
		}
	}

	@Override
	protected void _initVisual(Object container, Object constraints) {
		//nothing to do here
	}

	@Override
	protected void _initVisual(Object container, int constraints) {
		// no need for this here!
	}

	@Override
	public boolean useSingleCellSplitPanels()
	{
		return false;
	}

	@Override
	public IMultiSplitPanel newMultiSplitPanel(boolean singleCell) {
		// singleCell is not read; each call returns a new MultiSplitPanel on the current context.
		return new MultiSplitPanel(ContextObserver.getCurrentContext());
	}

	@Override
	public IOkCancelDlg createCustomScreenPopup(DataPanel_Logic referenceView, Size size) {
		return null;
	
	}


	@Override
	public void showCustomScreenPopup(final DataPanelController_Common dpc, OneToOneInstance newInstance, boolean createInstance, Size size) {

		dpc.setHotKeyHandlers();

		// add a new instance if one was requested
		if (createInstance) {
			FieldSO fs = null;
			// Only a screen of the many-field type passes its parent FieldSO to
			// newManyButtonPressed; any other screen passes null.
			if (dpc.getCurrentScreen().getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD) {
				fs = (FieldSO) dpc.getCurrentScreen().getParent();
			}

			dpc.getDataPanel().getDataPanel().newManyButtonPressed(fs, newInstance);
		}

		// Only a ManyToOneInstance is selected; any other instance is used only for the creation
		// step.
		if (newInstance instanceof ManyToOneInstance) {
			dpc.instanceSelected((ManyToOneInstance) newInstance, true);
		}

		FragmentActivity activity = (FragmentActivity)ContextObserver.getCurrentContext();
		DataPanelFragment frag = (DataPanelFragment)dpc.getDataPanel().getComponent();
				
		//Unregister previously registered views of the same screen and instance
		Iterator iter = getPopUpViews().iterator();
		while(iter.hasNext()){
			Object v = iter.next();
			if(v instanceof DataPanel_Logic){
				DataPanel_Logic l = (DataPanel_Logic)v;
				if(l.getCurrentScreen().getBackendID().equalsIgnoreCase(dpc.getDataPanel().getCurrentScreen().getBackendID()) &&
						l.getDataPanel().getSelectedInstance() == dpc.getDataPanel().getDataPanel().getSelectedInstance()){
					Log.d("FWClient", "Previously registered popup view found for "+dpc.getDataPanel().getCurrentScreen().toString()+". Removing...");
					iter.remove();
				}
			}
		}
		registerPopupScreenView(dpc.getDataPanel());
		
		// When the fragment detaches, every registered DataPanel_Logic view, including ones still
		// open, calls refreshData; the closed view is not unregistered here.
		frag.setDetachListener(new Runnable()
		{
			@Override
			public void run()
			{
				Iterator iter = getPopUpViews().iterator();
				Log.d("FWClient","X:1 Popup for '"+dpc.getCurrentScreen()+"' was closed. "+getPopUpViews().size()+" popups were detected, refreshing all...");
				while(iter.hasNext()){
					Object v = iter.next();
					if(v instanceof DataPanel_Logic){
						DataPanel_Logic l = (DataPanel_Logic)v;
						l.getDataPanel().refreshData();
					}
				}
			}
		});
		frag.show(activity.getSupportFragmentManager(), size);
	
	}

	@Override
	public void repaint()
	{
		
	}

}
