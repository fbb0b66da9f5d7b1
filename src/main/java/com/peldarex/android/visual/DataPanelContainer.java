/*
 * Wraps one DataPanel behind the DataPanel_Logic interface. Most calls pass straight to the inner
 * panel, and the component it exposes is that panel's fragment. Calls that change the displayed
 * instances, fields or editability are handed to the UI thread of the current Activity. The lock
 * and initiator setters update both the inherited state and the inner panel, while isInitiator
 * reads only the inner panel.
 */
package com.peldarex.android.visual;

import android.app.Activity;

import com.peldarex.android.util.ContextObserver;

import fw.controller.DataPanelController_Common;
import fw.controller.IDataPanelScreenComboBoxListener;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.container.ViewState;
import fw.object.structure.ScreenSO;
import fw.visual.DataPanel_Generic;
import fw.visual.DataPanel_Logic;
import fw.visual.ICustomScreenDialog;
import fw.visual.IViewComponent;

import java.util.List;
import java.util.Vector;

public class DataPanelContainer extends DataPanel_Logic 
{
	private DataPanel dataPanel;
	
	public DataPanelContainer(DataPanelController_Common dpController,ScreenSO currentScreen,List screens,boolean hasCloseButton, ViewState viewState)
	{
		super(dpController,hasCloseButton, viewState);		
		// The inner panel is built without a current instance; instances arrive later through
		// setInstance or setManyInstances.
		dataPanel=new DataPanel(dpController,currentScreen,screens,hasCloseButton, viewState);
	}
	
	public IViewComponent getComponent() 
	{
		return dataPanel.getPanel();
	}
	
	public void setFocus()
	{
		
	}
	
	public DataPanel_Generic getDataPanel()
	{
		return dataPanel;
	}
	
	public void setCloseButtonListener(ICustomScreenDialog listener)
	{
		
	}
	
	public void updateStateObject()
	{
		dataPanel.updateStateObject();
	}
	
	public void collectFormData()
	{
		dataPanel.collectFormData();
	}
	
	public void setDataPanelScreenComboBoxListener(IDataPanelScreenComboBoxListener listener)
	{
		dataPanel.setDataPanelScreenComboBoxListener(listener);
	}
	
	public void setCurrentScreenForm(ScreenSO so, OneToOneInstance currentInstance, boolean showScreen)
	{
		dataPanel.setCurrentScreenForm(so, currentInstance, showScreen);
	}

	public void setCurrentScreenList(ScreenSO so)
	{
		dataPanel.setCurrentScreenList(so);
	}

	public ScreenSO getCurrentScreen() 
	{
		return dataPanel.getCurrentScreen();
	}
	
	public void setManyInstances(final Vector instances)
	{		
		// The current context must be an Activity, or this cast throws. runOnUiThread runs the
		// update at once when already on the UI thread and queues it otherwise, so callers on
		// other threads return before the instances are shown.
		Activity context = (Activity) ContextObserver.getCurrentContext();
		context.runOnUiThread(new Runnable() {
			
	        public void run() {	    
	        	dataPanel.setManyInstances(instances);
	        }
	    });
		
	}
	
	public void instanceSelected(ManyToOneInstance instance, boolean manyScreen, boolean showScreen, boolean newInstance)
	{
		dataPanel.instanceSelected(instance, manyScreen, showScreen, newInstance);
	}

	@Override
	public void setInstance(final OneToOneInstance instance) 
	{
		Activity context = (Activity) ContextObserver.getCurrentContext();
		// Same UI-thread hand-off as setManyInstances, so a caller on another thread sees the
		// instance applied only after this returns.
		context.runOnUiThread(new Runnable() {
			
	        public void run() {	    
	        	dataPanel.setInstance(instance);
	        }
	    });
	}
	
	@Override
	public void refreshInstance(final OneToOneInstance instance)
	{
		Activity context = (Activity) ContextObserver.getCurrentContext();
		context.runOnUiThread(new Runnable() {
			
	        public void run() {	    
	    		dataPanel.refreshInstance(instance);
	        }
	    });		
	}
	
	@Override
    public void onFieldsDisplay(final boolean massUpdate)
    {	
		Activity context = (Activity) ContextObserver.getCurrentContext();
		context.runOnUiThread(new Runnable() {
			public void run() {	    
				dataPanel.onFieldsDisplay(massUpdate);
			}
	    });	
    }
	
	/**
	 * Runs on the caller's thread, unlike setEditable: first the inherited lock state, then the
	 * inner panel.
	 */
	public void setLocked(boolean value)
	{
		super.setLocked(value);
		dataPanel.setLocked(value);
	}
	
	public void setInitiator(boolean value)
	{
		super.setInitiator(value);
		dataPanel.setInitiator(value);
	}
	
	public boolean isInitiator()
	{
		return dataPanel.isInitiator();
	}
	
	/**
	 * The inherited and the inner editable state are both set inside the posted runnable, so off
	 * the UI thread the inherited flag also changes only once the runnable runs.
	 * DataPanelContainer.super reaches the DataPanel_Logic method from inside the anonymous class.
	 */
	public void setEditable(final boolean value)
	{
		Activity context = (Activity) ContextObserver.getCurrentContext();
		context.runOnUiThread(new Runnable() {
			public void run() {
				DataPanelContainer.super.setEditable(value);
				dataPanel.setEditable(value);
			}
		});
	}
}
