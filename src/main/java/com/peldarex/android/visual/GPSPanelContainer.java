/*
 * Android GPS panel. The constructor passes listeners, map preferences and data provider to
 * GPSPanel and selects the Google map panel type. _createComponent builds a GPSPanelFragment and
 * wires the panel, data provider and both listeners into it. getComponent returns the inherited
 * mainPanel cast to a view component; dispose and setFocus do nothing, and isDisposed always
 * reports false.
 */
package com.peldarex.android.visual;

import com.peldarex.android.fragment.GPSPanelFragment;

import fw.action.IPanel;
import fw.visual.IViewComponent;
import fw.visual.gps.GPSPanel;
import fw.visual.gps.IGPSMapPanelComponentListener;
import fw.visual.gps.IGPSPanelComponentListener;
import fw.visual.gps.IGPSPanelDataProvider;
import fw.visual.gps.IGPSPanelMain;
import fw.visual.gps.MapPanelPrefs;

/**
 * Android implementation of the GPS panel; its view is provided by a GPSPanelFragment.
 */
public class GPSPanelContainer extends GPSPanel {

	public GPSPanelContainer(IGPSPanelComponentListener listener, MapPanelPrefs pr, IGPSPanelDataProvider dProvider, IGPSMapPanelComponentListener mapListener) {
		super(listener, pr, dProvider, mapListener);
		this.setPanelType(IGPSPanelMain.GOOGLE_MAP);
	}

	@Override
	public IViewComponent getComponent() {
		return (IViewComponent)mainPanel;
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isDisposed() {
		return false;
	}

	@Override	
	public IPanel getWrapper() {
		return gpsPanelWrapper;
	}

	@Override
	public void setFocus() {
	}
	
	@Override
	protected IGPSPanelMain _createComponent(GPSPanel gpsPanel, IGPSPanelDataProvider dataProvider) {
		// The panel and data provider come from the arguments, while the map listener and
		// component listener come from inherited fields rather than parameters.
		IGPSPanelMain gpsPanelmain =  new GPSPanelFragment();
		((GPSPanelFragment)gpsPanelmain).setGPSPanel(gpsPanel);
		((GPSPanelFragment)gpsPanelmain).setGPSPanelDataProvider(dataProvider);
		((GPSPanelFragment)gpsPanelmain).setGPSMapPanelComponentListener(mapListener);
		((GPSPanelFragment)gpsPanelmain).setGPSPanelComponentListener(listener);
		
		return gpsPanelmain;
		
	}

}
