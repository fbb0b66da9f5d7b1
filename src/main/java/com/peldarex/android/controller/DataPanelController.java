/*
 * Adapts the shared DataPanelController_Common to Android. It builds DataPanelContainer views,
 * logs an analytics event when the screen changes, shows mandatory-field errors in a framework
 * dialog and opens the navigation panel for a GPS field. The panel factories ignore parent and
 * constraints, which only reach the super constructor. Screen display events run only after the
 * panel's view components exist.
 */
package com.peldarex.android.controller;

import com.peldarex.android.util.analytics.Analytics;
import com.peldarex.android.visual.DataPanelContainer;

import fw.action.Framework;
import fw.action.GPSFieldWrapper;
import fw.action.GPSUnitWrapper;
import fw.action.IField;
import fw.controller.DataPanelController_Common;
import fw.hotkey.HotKeyManager;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.container.ViewState;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.LockObject;
import fw.util.Logger;
import fw.visual.DataPanel_Logic;

import java.util.List;

public class DataPanelController extends DataPanelController_Common {
	
	public DataPanelController(HotKeyManager hotKeyManager, Object parent, Object constraints, LockObject lockObject,
			RecordSO recordSO, ScreenSO currentScreen, List screenSOs, long rootNativeID, boolean removeRemoveButton, ViewState viewState) {
		
		super(hotKeyManager, parent, constraints, lockObject, recordSO, currentScreen, screenSOs, rootNativeID, removeRemoveButton, viewState);
		
	}

	public void clearAllHotkeyHandlers() {

		//No applicable Hot Key Manager.
	}
	
	protected DataPanel_Logic _createDataPanel(Object parent, Object constraints, ScreenSO currentScreen, List screenSOs, boolean showRemoveButton, ViewState relatedTabToSelect) {
			
		//No Parent panel in Android client.
		return new DataPanelContainer(this, currentScreen, screenSOs, showRemoveButton, relatedTabToSelect);

	}

	/**
	 * Builds the panel the same way as the other factory, then binds it to the given one-to-one
	 * instance before returning it.
	 */
	protected DataPanel_Logic _createDataPanel(Object parent, Object constraints, ScreenSO currentScreen, List screenSOs, boolean showRemoveButton, OneToOneInstance currentInstance, ViewState relatedTabToSelect) {

		DataPanelContainer dataPanel = new DataPanelContainer(this, currentScreen, screenSOs, showRemoveButton, relatedTabToSelect);
		dataPanel.setInstance(currentInstance);
		return dataPanel;
	}

	/**
	 * Chooses the GPS feature for the navigation panel. By default it is the record's stored
	 * feature for this field, looked up by record id, user id, field id and instance id. When the
	 * field wrapper has a navigation point, that point's attribute decides instead: its parent
	 * feature if it has one, otherwise a new feature with -1 ids that holds just that attribute.
	 */
	public void navButtonPressed(FieldSO gpsField) {

		GPSFieldWrapper gpsFieldWr = null;
		IField field = getDataPanelWrapper().getField(gpsField.getId());
		if(field instanceof GPSFieldWrapper) {
			gpsFieldWr = (GPSFieldWrapper)field;
		}
		
		boolean okToShow = true;
        
        // The instance id stays 0 unless the current instance is many-to-one.
        long id = 0;
		if(currentInstance instanceof ManyToOneInstance){
			id = ((ManyToOneInstance)currentInstance).getInstanceId();
		}
        GPSFeatureSO showThis = currentRecordSO.getGPSFeatureSO(currentRecordSO.getID(),currentRecordSO.getUserID(),gpsField.getId(),id);
        if ((gpsFieldWr != null) && (gpsFieldWr.getNavigationPoint() != null)) {
        	GPSFeatureAttributeSO attr = ((GPSUnitWrapper) gpsFieldWr.getNavigationPoint()).getAttributeSO();
	        if (attr.getParent() != null)
	        	showThis = attr.getParent();
	        else {
				showThis = new GPSFeatureSO(-1, -1, gpsField.getId(), -1);
				showThis.addFeature(attr);
	        }
        }
        
        if (okToShow) _popNavPanel(gpsField, showThis);
        
	}

	protected boolean _checkMandatoryFields() {
		
		// A null message passes; otherwise the error is shown with the current screen's name as
		// the second argument, and false blocks the caller.
		String errorMsg = checkMandatoryFields();
		
		if (errorMsg != null) {
			Framework.getInstance().showErrorDialog(errorMsg, getCurrentScreen().getName());
			return false;
		}
		else {
			return true;
		}

	}
	

	public boolean setCurrentScreen(ScreenSO screenSO, boolean countScreenVisit, boolean throwExWhenInvalid, boolean userInitiated) {
		
		// Screens are compared by reference, so only a switch from an existing screen to a
		// different object is logged; the first screen and reselecting the same one are not. The
		// change itself and the result come from the super class.
		if(getCurrentScreen() != null && getCurrentScreen() != screenSO) {
			Analytics.logEvent(Analytics.Events.General, "Change Screen");
		}
		return super.setCurrentScreen(screenSO, countScreenVisit, throwExWhenInvalid, userInitiated);
	}

	/**
	 * Checks that the data panel and its components exist before running the ON_DISPLAY events in the super class.
	 */
	public void onScreenDisplay(){
		if (getDataPanel()!=null && getDataPanel().getComponent()!=null && getDataPanel().getComponent().getComponent()!=null) {
			super.onScreenDisplay();
		} else {
			// When any link in the chain is null, the display events are skipped and the log names
			// the screen and its backend id.
			Logger.error("Unable to execute ON_DISPLAY (SCREEN & FIELD) events on screen '"+super.getCurrentScreen().getName()+"' ["+super.getCurrentScreen().getBackendID()+"], the components are null...");
		}
	}
	
}
