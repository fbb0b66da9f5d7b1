/*
 * Receives user actions from a GPS map panel: button presses, map clicks given in original
 * coordinates, edit, navigate and view mode changes, and edit type, filter and map type choices.
 * It also centres the map and reports the zoom level. GPSPanel delegates its view-state refresh
 * and its state-object assignment to this listener.
 */
package fw.visual.gps;

import fw.gps.GPSPosition;
import fw.object.container.ViewState;

public interface IGPSPanelComponentListener {

	public int getZoom();
	
	public void cancelButtonClicked();
	public void deleteButtonClicked();
	public void backButtonClicked();
	public void addButtonClicked();
	public void okButtonClicked();
	
	public void clickEvent(double xOrig, double yOrig);

	public void editTypeSelected(int type);
	public void completeCBClicked(boolean complete);
	public void clearSearch();
	public void viewFilterSelected(String filterString);

	public void setMapType(int type);
	public void setViewFilter(int index);

	public void editModeSelected();
	public void navigateModeSelected();
	public void viewModeSelected();

	
	public void setMapCenter();
	public void setMapCenter(GPSPosition pos);

	
	/************/
	
	public void updateViewState();
	public void setViewStateObject(ViewState state);
	public void setMultiSelectEnabled(boolean enabled);
	
}
