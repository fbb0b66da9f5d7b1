package com.peldarex.android.controller;

import fw.controller.IGPSFeatureSelectListener;
import fw.gps.GPSPosition;
import fw.object.container.ViewState;
import fw.object.structure.GPSFeatureSO;
import fw.visual.gps.IGPSPanelMain;

public class GPSPanelController extends fw.controller.GPSPanelController
{
	/**
	* Constructor.
	*/
	public GPSPanelController(IGPSFeatureSelectListener featureSelectListener, int fieldID, boolean isPopup, ViewState stateObject)
	{
		super(featureSelectListener, fieldID, isPopup, stateObject);
	}

	
	/**
	 * @{inheritdoc}
	 */
	@Override
	protected void setPanelsLocked(boolean isLocked)
	{
	}
	
	/**
	 * @{inheritdoc}
	 */
	@Override
	protected void _setMode(int mode)
	{
		super._setMode(mode);
	}
	
	/**
	 * @{inheritdoc}
	 */
	@Override
	public void updateCurrentFeature(boolean transfer)
	{
		super.updateCurrentFeature(transfer);

		// Runs after the base update, so the listener sees the new feature.
		notifyActivityListener();
	}

	/**
	* Sets the current feature and moves the map centre to it for panels of type 1.
	* @param feature	Feature to be set.
	*/
	@Override
	protected void _setCurrentFeature (GPSFeatureSO feature)
	{
		super._setCurrentFeature(feature);
		// Centring needs both a feature and a panel. A null feature or panel only sets the
		// feature, and other panel types are never recentred.
		if (feature != null && getPanel() != null)
			if (getPanel().getPanelType() == IGPSPanelMain.GOOGLE_MAP)
			{
				GPSPosition centre = getFeatureCentre(feature);
				// A feature with no computable centre leaves the map where it is.
				if (centre != null)
					setCentre(centre);
			}
	}	
}
